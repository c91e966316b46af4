/*
 * Declares setters for how text is shown: a billboard size mode, font size and text scale as
 * doubles, horizontal and vertical alignment, justification, a rotation as a double, and baseline
 * and up vectors each given as a PointFloat3.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.PointFloat3;

public interface ITextAttributes {
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum value);
    public void setFontSize(double value);
    public void setTextScale(double value);
    public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum value);
    public void setTextJustification(TextJustificationEnum value);
    public void setTextVerticalAlignment(TextVerticalAlignmentEnum value);
    public void setTextRotation(double value);
    public void setTextBaselineVector(PointFloat3 value);
    public void setTextUpVector(PointFloat3 value);
}
