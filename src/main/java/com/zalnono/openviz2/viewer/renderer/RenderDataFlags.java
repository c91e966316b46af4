package com.zalnono.openviz2.viewer.renderer;

/**
 * A self-contained class consisting of boolean flags
 * for each of several different RenderContext or AbstractCellSet properties.
 */
public class RenderDataFlags {

  private static final String copyright = "Copyright 1997-2000 Example Software";

	// Color
	private boolean color;
	// Normal
	private boolean normal;
	// Text
	private boolean text;
  // Glyph scale
	private boolean glyphScale;
  // Glyph orientation
	private boolean glyphOrientation;
  // Glyph secondary orientation
	private boolean glyphSecondaryOrientation;
	// Texture index
	private boolean textureIndex;
	// Text up vector
	private boolean textUpVector;
	// Text baseline vector
	private boolean textBaselineVector;
	// Text rotation
	private boolean textRotation;
	// Text alignment vector
	private boolean textAlignmentVector;
	// Image map area
	private boolean imageMapArea;
  // Glyph
  private boolean glyph;
	// SVG format
	private boolean svgFormat;
	// Line width
	private boolean lineWidth;
	// Line pattern
	private boolean linePattern;


/**
 * Create a new RenderDataFlags
 *
 */
public RenderDataFlags() {
	// All sixteen flags start cleared, so testAny is false until a setter runs.
	color = false;
	normal = false;
	text = false;
  glyphScale = false;
  glyphOrientation = false;
	glyphSecondaryOrientation = false;
	textureIndex = false;
	textUpVector = false;
	textBaselineVector = false;
	textRotation = false;
	textAlignmentVector = false;
	imageMapArea = false;
  glyph = false;
	svgFormat = false;
	lineWidth = false;
	linePattern = false;
}


/**
 * The test any routine checks the flags in the class,
 * and returns true if any of them has been set,
 * otherwise false.
 *
 *
 */
public boolean testAny() {
	// Check each of the flags
	if (!color && !normal && !text && !glyphScale && !glyphOrientation 
      && !glyphSecondaryOrientation
			&&	!textureIndex && !textUpVector && !textBaselineVector 
			&& !textRotation && !textAlignmentVector && !imageMapArea
			&& !glyph && !svgFormat && !lineWidth && !linePattern )
		return false;
	// True if at least one of the sixteen flags is set. A new flag must be added to the
	// constructor and to this test, or testAny will miss it.
	return true;
}


/**
 * Test the color flag
 *
 */
public boolean testColor() {
	return color;
}


/**
 * Test the normal flag
 *
 */
public boolean testNormal() {
	return normal;
}


/**
 * Test the text flag
 *
 */
public boolean testText() {
	return text;
}


/**
 * Test the glyph scale flag
 *
 */
public boolean testGlyphScale() {
	return glyphScale;
}

/**
 * Test the glyph flag
 *
 */
public boolean testGlyph() {
	return glyph;
}


/**
 * Test the glyph orientation flag
 *
 */
public boolean testGlyphOrientation() {
	return glyphOrientation;
}


/**
 * Test the glyph secondary orientation flag
 *
 */
public boolean testGlyphSecondaryOrientation() {
	return glyphSecondaryOrientation;
}

/**
 * Test the texture index flag
 *
 */
public boolean testTextureIndex() {
	return textureIndex;
}


/**
 * Test the text up vector flag
 *
 */
public boolean testTextUpVector() {
	return textUpVector;
}


/**
 * Test the text baseline vector flag
 *
 */
public boolean testTextBaselineVector() {
	return textBaselineVector;
}


/**
 * Test the text rotation flag
 *
 */
public boolean testTextRotation() {
	return textRotation;
}


/**
 * Test the text alignment vector flag
 *
 */
public boolean testTextAlignmentVector() {
	return textAlignmentVector;
}


/**
 * Test the image map area flag
 *
 */
public boolean testImageMapArea() {
	return imageMapArea;
}


/**
 * Test the svg format flag
 *
 */
public boolean testSVGFormat() {
	return svgFormat;
}

/**
 * Test the line width flag
 *
 */
public boolean testLineWidth() {
	return lineWidth;
}


/**
 * Test the line pattern flag.
 */
public boolean testLinePattern() {
	return linePattern;
}


/**
 * Sets the color flag
 *
 */
public void setColor() {
	color = true;
}


/**
 * Set the normal flag
 *
 */
public void setNormal() {
	normal = true;
}


/**
 * Set the text flag
 *
 */
public void setText() {
	text = true;
}


/**
 * Set the glyph scale flag
 *
 */
public void setGlyphScale() {
	glyphScale = true;
}


/**
 * Set the glyph flag
 *
 */
public void setGlyph() {
	glyph = true;
}

/**
 * Set the glyph orientation flag
 *
 */
public void setGlyphOrientation() {
	glyphOrientation = true;
}


/**
 * Set the glyph secondary orientation flag
 *
 */
public void setGlyphSecondaryOrientation() {
	glyphSecondaryOrientation = true;
}


/**
 * Set the texture index flag
 *
 */
public void setTextureIndex() {
	textureIndex = true;
}


/**
 * Set the text up vector flag
 *
 */
public void setTextUpVector() {
	textUpVector = true;
}


/**
 * Set the text baseline vector flag
 *
 */
public void setTextBaselineVector() {
	textBaselineVector = true;
}


/**
 * Set the text rotation flag
 *
 */
public void setTextRotation() {
	textRotation = true;
}


/**
 * Set the text alignment vector flag
 *
 */
public void setTextAlignmentVector() {
	textAlignmentVector = true;
}


/**
 * Sets the image map area flag
 *
 */
public void setImageMapArea() {
	imageMapArea = true;
}


/**
 * Sets the svg format flag
 *
 */
public void setSVGFormat() {
	svgFormat = true;
}


/**
 * Set the line width flag
 *
 */
public void setLineWidth() {
	lineWidth = true;
}


/**
 * Set the line pattern flag. Setters only ever set true, so repeated calls have no further effect.
 */
public void setLinePattern() {
	linePattern = true;
}




/**
 * Clears the color flag
 *
 */
public void clearColor() {
	color = false;
}


/**
 * Clear the normal flag
 *
 */
public void clearNormal() {
	normal = false;
}


/**
 * Clear the text flag
 *
 */
public void clearText() {
	text = false;
}


/**
 * Clear the glyph scale flag
 *
 */
public void clearGlyphScale() {
	glyphScale = false;
}

/**
 * Clear the glyph flag
 *
 */
public void clearGlyph() {
	glyph = false;
}


/**
 * Clear the glyph orientation flag
 *
 */
public void clearGlyphOrientation() {
	glyphOrientation = false;
}


/**
 * Clear the glyph secondary orientation flag
 *
 */
public void clearGlyphSecondaryOrientation() {
	glyphSecondaryOrientation = false;
}


/**
 * Clear the texture index flag
 *
 */
public void clearTextureIndex() {
	textureIndex = false;
}


/**
 * Clear the text up vector flag
 *
 */
public void clearTextUpVector() {
	textUpVector = false;
}


/**
 * Clear the text baseline vector flag
 *
 */
public void clearTextBaselineVector() {
	textBaselineVector = false;
}


/**
 * Clears the text rotation flag
 *
 */
public void clearTextRotation() {
	textRotation = false;
}


/**
 * Clear the text alignment vector flag
 *
 */
public void clearTextAlignmentVector() {
	textAlignmentVector = false;
}


/**
 * Clears the image map area flag
 *
 */
public void clearImageMapArea() {
	imageMapArea = false;
}


/**
 * Clears the svg format flag
 *
 */
public void clearSVGFormat() {
	svgFormat = false;
}


/**
 * Clears the line width flag
 *
 */
public void clearLineWidth() {
	lineWidth = false;
}

/**
 * Clears the line Pattern flag
 *
 */
public void clearLinePattern() {
	// Clearing an already clear flag has no effect.
	linePattern = false;
}

}
