package com.zalnono.openviz2.axis;

import java.awt.Color;

/**
 * Properties of the major tick lines, the grid lines drawn across the workbox at the major tick marks.
 */
public interface IMajorTickLines extends MajorTickLinesElement
{
	public Color getColor();
	public void setColor(Color value);
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum value);
	public int getStyle();
	public void setStyle(int value);
	public double getWidth();
	public void setWidth(double value);
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum value);
	public AxisElementEndsEnum getEnds();
	public void setEnds(AxisElementEndsEnum value);
	public void resetProperty(MajorTickLinesPropertyEnum value);
}
