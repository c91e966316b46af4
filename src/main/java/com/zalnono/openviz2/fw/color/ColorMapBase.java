/*
 * Abstract data map that adds a minimum and maximum color, black and white by default, with plain
 * accessors; it passes null to the DataMapBase constructor.
 */
package com.zalnono.openviz2.fw.color;

import com.zalnono.openviz2.fw.base.DataMapBase;

import java.awt.Color;

public abstract class ColorMapBase extends DataMapBase {

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    protected Color _minColor = Color.black;

    protected Color _maxColor = Color.white;

    public ColorMapBase() {
        super(null);
    }

    public Color getMinColor() {
        return _minColor;
    }

    public void setMinColor(Color color) {
        _minColor = color;
    }

    public Color getMaxColor() {
        return _maxColor;
    }

    public void setMaxColor(Color color) {
        _maxColor = color;
    }
}
