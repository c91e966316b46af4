/*
 * Get and set pairs for the labels and unit of a named date-time element, with a reset by
 * DateTimeNamesStylePropertyEnum. IDateTimeStyle returns one for days, one for months and one for
 * quarters.
 */
package com.zalnono.openviz2.axis;

/**
 * Labels and units of a date-time element that is labelled with names (quarters, months, days).
 */
public interface IDateTimeNamesStyle
{
	public double getLabelSize();
	public void setLabelSize(double size);
	public AxisElementStatusEnum getLabelElement();
	public void setLabelElement(AxisElementStatusEnum e);
	public AxisElementEndsEnum getLabelEnds();
	public void setLabelEnds(AxisElementEndsEnum e);
	public String getLabelLevelFormat();
	public void setLabelLevelFormat(String fmt);
	/**
	 * The label names are held as an array, which the numbers style has no counterpart of.
	 */
	public String[] getLabelNames();
	public void setLabelNames(String[] labels);
	public double getUnitSize();
	public void setUnitSize(double size);
	public AxisElementStatusEnum getUnitElement();
	public void setUnitElement(AxisElementStatusEnum e);
	public String getUnitName();
	public void setUnitName(String name);
	public void resetProperty(DateTimeNamesStylePropertyEnum tp);
}
