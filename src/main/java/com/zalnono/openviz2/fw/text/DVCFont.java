package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.ImageMaker;

import java.awt.Toolkit;

/**
 *    The DVCFont class represents a font. It is composed of a family name, style,
 * point size, weight and orientation.
 * @see			TextProperty
 *
 */
public final class DVCFont
{
	 private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Weights are plain integers; isBold treats anything at or above WEIGHT_BOLD as bold.
     */
    public static final int WEIGHT_NORMAL	= 400;
    public static final int WEIGHT_BOLD	= 700;
    
    public static final String DEFAULT_NAME = "Helvetica";
    public static final FontStyleEnum DEFAULT_STYLE = FontStyleEnum.NORMAL;
    public static final double DEFAULT_SIZE = 18.0;
    public static final int DEFAULT_WEIGHT = WEIGHT_NORMAL;

    private String fontName;
    private FontStyleEnum style;
    private double size;
    private int weight;
    double orientation;	// In degrees

/**
 *    Constructs a DVCFont using default values.
 */
    public DVCFont() {
	this.fontName = DEFAULT_NAME;
	this.style = DEFAULT_STYLE;
	this.size = DEFAULT_SIZE;
	this.weight = DEFAULT_WEIGHT;
	this.orientation = 0.0;
    }

/**
 *    Constructs a DVCFont using the given values.
 *    @param	fontName	The font name
 *    @param	style		The font style
 *    @param	size		The size of the font measured in points
 *					(1/72 inch). Must be greater than 0.
 *    @param	weight		The font weight. Must be greater than 0.
 *    @param	orientation	The orientation of the font in degrees
 */
    public DVCFont(String fontName, FontStyleEnum style, double size, int weight, double orientation) {
	// Only this constructor checks size and weight; the setters and the default constructor take
	// values as given.
	Debug.assert_(size > 0.0);
	Debug.assert_(weight > 0);
	this.fontName = fontName;
	this.style = style;
	this.size = size;
	this.weight = weight;
	this.orientation = orientation;
    }

/**
 *    Constructs a DVCFont using values from a TextProperty object.
 */
	public DVCFont(TextProperty property) {
		// Values from the property pass through the same positivity checks.
		this(
			property.getFontName(),
			property.getFontStyle(),
			property.getFontSize(),
			property.getFontWeight(),
			property.getTextRotation()
		);
	}

	/**
 *    Returns the font name.
 */
    
    public String getName() {
    	return fontName;
    }
/**
 *    Sets the font name.
 */
	public void setName(String fontName) {
		this.fontName = fontName;
	}

    public FontStyleEnum getStyle() {
	return style;
    }

	public void setStyle(FontStyleEnum style) {
		this.style = style;
	}

	public double getSize() {
	return size;
    }

	public void setSize(double size) {
		this.size = size;
	}

    public int getWeight() {
	return weight;
    }

	public void setWeight(int weight) {
		this.weight = weight;
	}

/**
 *    Returns the orientation angle.
 */
    public double getOrientation() {
	return orientation;
    }

/**
 *    Sets the orientation angle.
 */
	public void setOrientation(double orientation) {
		this.orientation = orientation;
	}

/**
 *    Is this font bold?
 */
    public boolean isBold() {
	return weight >= WEIGHT_BOLD;
    }

/**
 *    Returns the font size, in pixels.
 */
    public double getSizePixels() {
    	return pointsToPixels(size);
    }

    /**
     * A negative value means not yet computed; the ratio is computed on first use and then reused
     * for every call.
     */
    private static double pixelsPerPoint = -1.0;
/**
 *    Convert point size to pixel size.
 */
    public static double pointsToPixels(double points) {
	if (pixelsPerPoint < 0.0) {
	    int dpi;
	    try {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// getScreenResolution can throw, for example in a headless environment; ImageMaker then
		// supplies the dpi.
		dpi = toolkit.getScreenResolution();
	    }
	    catch (Exception e) {
		// Toolkit.getScreenResolution() may not be available; use the default.
		dpi = ImageMaker.getScreenResolutionDefault();
	    }
	    // A point is 1/72 inch, so at 96 dpi one point is 1.333 pixels and 18 points become 24
	    // pixels.
	    pixelsPerPoint = ((double)dpi) / 72.0;
	}
	return points * pixelsPerPoint;
    }

} // class DVCFont
