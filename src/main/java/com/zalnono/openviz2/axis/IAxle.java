/*
 * Get and set pairs for the axle line, with a reset by AxlePropertyEnum.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

/**
 * Properties of the axle, the line of an axis.
 */
public interface IAxle extends AxleElement
{
	public Color getColor();
	public void setColor(Color color);
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum style);
	public int getStyle();
	public void setStyle(int style);
	/**
	 * NumericAxisBase defaults the width to the smaller of 0.3% of the reference axle length and a
	 * quarter of the label size.
	 */
	public double getWidth();
	public void setWidth(double width);
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum status);
	public void resetProperty(AxlePropertyEnum property);
}
