/*
 * Declares the label settings for a discrete axis: fitting, rotation, maximum length, ellipsis
 * string and format, each resettable through resetProperty.
 */
package com.zalnono.openviz2.axis;

public interface IDiscreteStyle
{
	public AxisLabelFittingEnum getLabelFitting();
	public void setLabelFitting(AxisLabelFittingEnum labelFitting);
	
	public void setLabelRotation(AxisLabelRotationEnum labelRotation);
	public AxisLabelRotationEnum getLabelRotation();
	
	/**
	 * The maximum length is an int and is paired with the ellipsis string.
	 */
	public int getMaxLabelLength();
	public void setMaxLabelLength(int length);
	
	public String getLabelEllipsis();
	public void setLabelEllipsis(String ellipsis);
	
	public String getLabelFormat();
	public void setLabelFormat(String format);

	void resetProperty(DiscreteStylePropertyEnum property);
}
