/*
 * Declares setters for a line pattern index and an AWT line color.
 */
package com.zalnono.openviz2.fw.base;

import java.awt.Color;

public interface ILineAttributes {
    public void setLinePatternIndex(int linePatternIndex);
    public void setLineColor(Color lineColor);
}
