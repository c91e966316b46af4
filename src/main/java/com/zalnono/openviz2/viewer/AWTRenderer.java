package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.viewer.renderer.paint.AWTPainter;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;

import java.awt.Image;

/**
 * <p>
 * The AWTRenderer renders graphics objects using the Java Abstract Windowing Toolkit (AWT)
 * through an AWTPainter. It does not use two-pass transparency.
 * </p>
 */
public final class AWTRenderer extends PaintRenderer
{
    /**
     * AWTRenderer adds no state of its own: pattern and stipple tables live in the AWTPainter, and
     * this class checks arguments before passing them on.
     */
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

	/**
	 * default constructor
	 *
	 */
    public AWTRenderer()
	{
		_doesTwoPassTransparency = false;
		// Every other method casts _painter to AWTPainter, so assigning any other painter type
		// would make them throw ClassCastException.
		_painter = new AWTPainter();
	}

    /**
     * Get the number of patterns.
     * @return int
     */
    public int getNumLinePatterns()
    {
        return ((AWTPainter) _painter).getNumLinePatterns();
    }
    /**
     * Set the line pattern.
     * @param index 1-based index of the pattern
     * @param dashes null, or an even number (at least two) of dash lengths
     */
    public void setLinePattern(int index, double[] dashes)
    {
        int n;
        n = ((AWTPainter) _painter).getNumLinePatterns();
        // Indices are 1-based: with n patterns, only 1..n is accepted, so 0 and n+1 are rejected.
        if (index < 1 || index > n)
        {
            throw new Error("Invalid index");
        }
        
        if (dashes != null)
        {
            int len = dashes.length;
            // (len&1)==1 tests for an odd length: lengths 2, 4 and 6 pass, while 0, 1 and 3 fail.
            // A null array skips this check and is passed on unchanged.
            if (len < 2 || (len&1) == 1)
            {
                throw new Error("Invalid pattern");
            }
        }
        ((AWTPainter) _painter).setLinePattern(index, dashes);
    }

    /**
     * Get the number of surface stipples.
     * @return int
     */
    public int getNumSurfaceStipples()
    {
        return ((AWTPainter) _painter).getNumSurfaceStipples();
    }
    /**
     * Set a surface stipple.
     * @param index 1-based index of the stipple
     * @param image the stipple image
     */
    public void setSurfaceStipple(int index, Image image)
    {
        int n;
        n = ((AWTPainter) _painter).getNumSurfaceStipples();
        // Same 1-based range rule as line patterns; the image itself is not checked.
        if (index < 1 || index > n)
        {
            throw new Error("Invalid index");
        }
        ((AWTPainter) _painter).setSurfaceStipple(index, image);
    }

    /**
     * Sets the rotated text mode
     * @param rtme - rotation mode.
     */
    public void setRotatedTextMode(RotatedTextModeEnum rtme)
    {
        // The inherited mode is updated first, then the painter's, so both hold the same mode.
        super.setRotatedTextMode(rtme);
        ((AWTPainter) _painter).setRotatedTextMode(rtme);
    }
}
