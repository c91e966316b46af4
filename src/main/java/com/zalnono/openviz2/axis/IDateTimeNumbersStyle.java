/*
 * Get and set pairs for the labels and unit of a numbered date-time element, with a reset by
 * DateTimeNumbersStylePropertyEnum. IDateTimeStyle returns one for seconds, minutes, hours and
 * years.
 */
package com.zalnono.openviz2.axis;

/**
 * Labels and units of a date-time element that is labelled with numbers (years, hours, minutes, seconds).
 */
public interface IDateTimeNumbersStyle
{
	public double getLabelSize();
	public void setLabelSize(double labelSize);
	public AxisElementStatusEnum getLabelElement();
	public void setLabelElement(AxisElementStatusEnum labelElement);
	public AxisElementEndsEnum getLabelEnds();
	public void setLabelEnds(AxisElementEndsEnum labelEnds);
	/**
	 * This style has no label names, so the level format alone describes its labels.
	 */
	public java.lang.String getLabelLevelFormat();
	public void setLabelLevelFormat(java.lang.String labelLevelFormat);
	public double getUnitSize();
	public void setUnitSize(double unitSize);
	public AxisElementStatusEnum getUnitElement();
	public void setUnitElement(AxisElementStatusEnum unitElement);
	public java.lang.String getUnitName();
	public void setUnitName(java.lang.String unitName);
	public void resetProperty(DateTimeNumbersStylePropertyEnum enumProperty);
}
