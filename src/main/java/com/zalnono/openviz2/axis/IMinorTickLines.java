package com.zalnono.openviz2.axis;

import java.awt.Color;

/**
 * Properties of the minor tick lines, the grid lines drawn across the workbox at the minor tick marks.
 */
public interface IMinorTickLines extends MinorTickLinesElement
{
	public Color getColor();
	public void setColor(Color color);
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum colorStyle);
	public int getStyle();
	public void setStyle(int style);
	public double getWidth();
	public void setWidth(double width);
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum element);
	public void resetProperty(MinorTickLinesPropertyEnum property);
}
