/*
 * Declares one setter for an AWT point color.
 */
package com.zalnono.openviz2.fw.base;

import java.awt.Color;

public interface IPointAttributes {
    public void setPointColor(Color ptColor);
}
