/*
 * Holds the color and size that points are painted with, both set once by the constructor and only
 * read afterwards.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

public class PointAttribute
{
    /** Copyright notice */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private float pointSize;
    private Color color;

    public PointAttribute(Color color, double pointSize)
    {
        this.color = color;
        // The double size is narrowed to float, so any precision beyond float is lost.
        this.pointSize = (float)pointSize;
    }

    public Color getColor()
    {
        return color;
    }

    public float getPointSize()
    {
        return pointSize;
    }
}
