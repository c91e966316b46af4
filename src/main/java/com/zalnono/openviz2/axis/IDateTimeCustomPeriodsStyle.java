/*
 * Get and set pairs for the labels and unit of custom periods, listed getters first, with a reset
 * by DateTimeCustomPeriodsStylePropertyEnum.
 */
package com.zalnono.openviz2.axis;

/**
 * Labels and units of the custom periods of a date-time axis.
 */
public interface IDateTimeCustomPeriodsStyle
{
	public double getLabelSize();
	public AxisElementStatusEnum getLabelElement();
	public AxisElementEndsEnum getLabelEnds();
	public String getLabelLevelFormat();
	/**
	 * The label names come as an array, which the numbers style has no counterpart of.
	 */
	public String[] getLabelNames();
	public double getUnitSize();
	public AxisElementStatusEnum getUnitElement();
	public String getUnitName();
	public void setLabelSize(double val);
	public void setLabelElement(AxisElementStatusEnum val);
	public void setLabelEnds(AxisElementEndsEnum val);
	public void setLabelLevelFormat(String val);
	public void setLabelNames(String[] val);
	public void setUnitSize(double val);
	public void setUnitName(String val);
	public void setUnitElement(AxisElementStatusEnum val);
	public void resetProperty(DateTimeCustomPeriodsStylePropertyEnum pe);
}
