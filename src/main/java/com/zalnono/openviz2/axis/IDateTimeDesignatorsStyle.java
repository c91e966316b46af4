/*
 * Get and set pairs for the labels and unit of weeks, with a reset by
 * DateTimeDesignatorsStylePropertyEnum.
 */
package com.zalnono.openviz2.axis;

/**
 * Labels and units of weeks, which are labelled with designators.
 */
public interface IDateTimeDesignatorsStyle
{
	/**
	 * Label size, status, ends and level format match those of the other date-time element styles.
	 */
	public double getLabelSize();
	public void setLabelSize(double value);
	public AxisElementStatusEnum getLabelElement();
	public void setLabelElement(AxisElementStatusEnum mode);
	public AxisElementEndsEnum getLabelEnds();
	public void setLabelEnds(AxisElementEndsEnum mode);
	public String getLabelLevelFormat();
	public void setLabelLevelFormat(String format);
	/**
	 * Weeks take an array of designators where the names style takes label names.
	 */
	public String[] getLabelDesignators();
	public void setLabelDesignators(String[] designators);
	public double getUnitSize();
	public void setUnitSize(double size);
	public AxisElementStatusEnum getUnitElement();
	public void setUnitElement(AxisElementStatusEnum mode);
	public String getUnitName();
	public void setUnitName(String name);
	public void resetProperty(DateTimeDesignatorsStylePropertyEnum property);
}
