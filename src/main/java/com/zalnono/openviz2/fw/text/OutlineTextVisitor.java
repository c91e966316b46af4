/*
 * Turns formatted text into flattened glyph outlines held in flat arrays. Vertices are the outline
 * points with y negated and z set to zero, strips holds the first vertex index of each contour,
 * and chars holds the first strip index of each glyph. Each glyph also gets a flag telling whether
 * a color change starts at it, and the new colors are collected in order. The strip, char, color
 * and flag getters close the pending run by appending end markers, so they are read after all text
 * has been delivered.
 */
package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;

public class OutlineTextVisitor implements IParseTextVisitor
{
    private TextExtentsVector extents;
    private FontRenderContext renderContext;
    private TextJustificationEnum justification;
    private float x = 0;
    private float y = 0;
    private int lineIndex = 0;
    private float startX = 0;
    private Font font;
    private int maxWidth;
    private ArrayPointFloat3 vertices;
    private ArrayInt strips;
    private ArrayInt chars;
    private int yOffset;
    /**
     * Set once any glyph has been emitted since the last closeRun, so the end markers are appended
     * only once.
     */
    private boolean runPending;
    
    // Color info
    boolean colorPending;
    NullMask colorChangedFlags;
    ArrayColor colors;

    public OutlineTextVisitor(TextExtentsVector extents,
	 FontRenderContext renderContext, TextJustificationEnum justification)
    {
	this.extents = extents;
	this.renderContext = renderContext;
	this.justification = justification;
	maxWidth = this.extents.getMaxWidth();
	vertices = new ArrayPointFloat3(new Dimensions(0));
	strips = new ArrayInt(new Dimensions(0));
	chars = new ArrayInt(new Dimensions(0));
	runPending = false;
	if (this.justification == TextJustificationEnum.START) {
	    x = 0;
	}
	else if (this.justification == TextJustificationEnum.MIDDLE) {
	    // Float arithmetic keeps half units: maxWidth 100 and a 61-wide line give x = 19.5 for
	    // MIDDLE.
	    x = (maxWidth - this.extents.getWidth(lineIndex)) / 2f;
	}
	else if (this.justification == TextJustificationEnum.END) {
	    x = maxWidth - this.extents.getWidth(lineIndex);
	}
	
	// Color info
	colorPending = false;
	colorChangedFlags = new NullMask(new Dimensions(0));
	colors = new ArrayColor(new Dimensions(0));
    }

    public ArrayPointFloat3 getVertices()
    {
	return vertices;
    }

    /**
     * Example: one glyph with contours of 4 and 3 points gives chars [0, 2] and strips [0, 4, 7].
     * Glyph i then owns strips chars[i] to chars[i+1]-1, and strip j owns vertices strips[j] to
     * strips[j+1]-1.
     */
    public ArrayInt getStrips()
    {
	closeRun();
	return strips;
    }

    public ArrayInt getChars()
    {
	closeRun();
	return chars;
    }

	public ArrayColor getColors()
	{
		closeRun();
		return colors;
	}

	public NullMask getColorChangedFlags()
	{
		closeRun();
		return colorChangedFlags;
	}
	
	public void handleRun(String run)
    {
    	float drawY = y + yOffset;
	PointFloat2 loc = new PointFloat2(x, drawY);
	PointFloat2 newLoc = loc;
	// TBD: what about multibyte characters?  See Java API doc for java.lang.Character
	// java.lang.Character.isHighSurrogate(char) and java.lang.Character.isLowSurrogate(char).
	for (int i = 0; i < run.length(); i++) {
	    chars.pushBack(strips.getNumValues());
		// There is one flag per glyph, and it is true only for the first glyph after a setColor.
		colorChangedFlags.pushBack(colorPending);
		colorPending = false;
	    newLoc = outlineGlyph(font, renderContext, run.charAt(i), newLoc,
	    	 vertices, strips);
	}
	// The pen advances by the summed advance widths of the run's glyphs.
	x += newLoc.getValue(0) - loc.getValue(0);
	runPending = true;
    }

    public void handleBreak()
    {
	y += extents.getDescent(lineIndex);
	lineIndex++;
	// Because outlineGlyph negates y, moving y down here places the next line lower in the output.
	// All lines share the same arrays, with no end marker between them.
	y += extents.getAscent(lineIndex);
	if (justification == TextJustificationEnum.START) {
	    x = startX;
	}
	else if (justification == TextJustificationEnum.MIDDLE) {
	    x = startX + (maxWidth - extents.getWidth(lineIndex)) / 2f;
	}
	else if (justification == TextJustificationEnum.END) {
	    x = startX + maxWidth - extents.getWidth(lineIndex);
	}
    }

    public void handleRef(int cp)
    {
    	PointFloat2 loc = new PointFloat2(x, y + yOffset);
	PointFloat2 newLoc = loc;
	chars.pushBack(strips.getNumValues());
	colorChangedFlags.pushBack(colorPending);
	colorPending = false;	
	newLoc = outlineGlyph(font, renderContext, cp, newLoc,
		vertices, strips);
	x += newLoc.getValue(0) - loc.getValue(0);
	runPending = true;
    }

    public void setFont(Font f)
    {
	font = f;
    }

    public void setSize(float size)
    {
    }

	public void setYOffset(int yOffset)
	{
		this.yOffset = yOffset;
	}
	
    public void setColor(Color color)
    {
    	// Repeated color changes before the next glyph overwrite the last pushed color, so colors
    	// holds exactly one entry per true flag.
    	if(colorPending) {
			int numValues = colors.getNumValues();
			colors.setValue(numValues-1, color);
    	} else {
			colorPending = true;		
			colors.pushBack(color);
    	}
    }
    
    public void setStyle(int style)
    {
    }
    
    public void setFamily(String family)
    {
    }

    public void startPush()
    {
    }
    
    public void endPush()
    {
    }

    public void pop()
    {
    }

    private PointFloat2 outlineGlyph(java.awt.Font font,
	 FontRenderContext renderContext, int charCode, PointFloat2 location,
	 ArrayPointFloat3 vertices, ArrayInt strips)
    {
	char chars[] = new char[1];
	chars[0] = (char)charCode;
	if (Character.isValidCodePoint(charCode))
	    chars = Character.toChars(charCode);
	GlyphVector gv = font.createGlyphVector(renderContext, chars);
	Shape shape = gv.getOutline(location.getValue(0), location.getValue(1));
	boolean inContour = false;
	// Curves are flattened into line segments with a flatness of 2.5 outline units, so the
	// iterator yields only move, line and close segments.
	FlatteningPathIterator iterator = new FlatteningPathIterator(
	     shape.getPathIterator(null), 2.5);
	while (!iterator.isDone()) {
	    float coords[] = new float[2];
	    int type = iterator.currentSegment(coords);
	    // A move starts a new contour, so the next point opens a new strip.
	    if (type == PathIterator.SEG_MOVETO) {
		inContour = false;
	    }
	    // Close segments add no vertex; the contour's end is implied by the start of the next
	    // strip or by the final marker.
	    if (type != PathIterator.SEG_CLOSE) {
	    	if (!inContour) {
		    strips.pushBack(vertices.getNumValues());
		    inContour = true;
		}
		// AWT outlines grow y downward; negating it makes y grow upward in the output.
		vertices.pushBack(new PointFloat3(coords[0], -coords[1], 0));
	    }
	    iterator.next();
	}
	// The glyph's logical width is its advance, and it is returned as the pen position for the
	// next glyph.
	float endX = (float)gv.getLogicalBounds().getWidth();
	return new PointFloat2(location.getValue(0) + endX,
	     location.getValue(1));
    }

    /**
     * Closes the current run of glyphs, if one is pending, by appending the
     * current strip count to the chars array and the current vertex count
     * to the strips array. If no run is pending, nothing happens.
     */
    private void closeRun()
    {
	if (runPending) {
	    chars.pushBack(strips.getNumValues());
	    strips.pushBack(vertices.getNumValues());
	    runPending = false;
	}
    }
}
