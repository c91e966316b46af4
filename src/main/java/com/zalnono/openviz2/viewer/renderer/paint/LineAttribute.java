/*
 * Holds a line's colour, width and style, fixed when the object is constructed and read back
 * through getters only.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

public class LineAttribute {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private Color color;
    
    private float lineWidth;
    
    private int lineStyle;

    // constructor
    public LineAttribute(Color defaultColor, double defaultLineWidth, int defaultLineStyle) {
        color = defaultColor;
        // The width is narrowed from double to float, so it is stored at float precision.
        lineWidth = (float) defaultLineWidth;
        lineStyle = defaultLineStyle;
    }

    // get methods

    public Color getColor() { return color; }

    public float getLineWidth() { return lineWidth; }

    public int getLineStyle() { return lineStyle; }

}
