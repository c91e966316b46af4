/*
 * Get and set pairs for the content, placement, look and display status of an axis title, with a
 * reset by AxisTextPropertyEnum. In NumericAxisBase the title is the text set here, or else the
 * label of the axis map. Every property left unset there is derived again on each update.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import java.awt.Color;

/**
 * Properties of the axis text, the title of an axis.
 */
public interface IAxisText extends AxisTextElement
{
	/**
	 * With a position unset, NumericAxisBase places the title at the middle of the axle, past the
	 * labels and unit on the side of its justification.
	 */
	public Object getFirstPosition();
	public void setFirstPosition(Object position);
	public Object getSecondPosition();
	public void setSecondPosition(Object position);
	public AxisCoordinateUnitsEnum getFirstPositionUnits();
	public void setFirstPositionUnits(AxisCoordinateUnitsEnum units);
	public AxisCoordinateUnitsEnum getSecondPositionUnits();
	public void setSecondPositionUnits(AxisCoordinateUnitsEnum units);
	public String getText();
	public void setText(String text);
	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
	/**
	 * An unset size follows the laid-out label size. A set one must be at least 1 when sized in
	 * points, and nonzero otherwise.
	 */
	public double getSize();
	public void setSize(double size);
	public double getTextAngle();
	public void setTextAngle(double angle);
	public BillboardTextAngleRangeEnum getRestrictBillboardTextAngle();
	public void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum range);
	public TextHorizontalAlignmentEnum getTextHorizontalAlignment();
	public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment);
	public TextVerticalAlignmentEnum getTextVerticalAlignment();
	public void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment);
	public TextJustificationEnum getTextJustification();
	public void setTextJustification(TextJustificationEnum justification);
	public Color getTextColor();
	public void setTextColor(Color color);
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum colorStyle);
	/**
	 * An unset clearance is a quarter of the text size.
	 */
	public double getClearance();
	public void setClearance(double clearance);
	public String getFontFamily();
	public void setFontFamily(String fontFamily);
	public FontStyleEnum getFontStyle();
	public void setFontStyle(FontStyleEnum fontStyle);
	public FontWeightEnum getFontWeight();
	public void setFontWeight(FontWeightEnum fontWeight);
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum e);
	public void resetProperty(AxisTextPropertyEnum property);
}
