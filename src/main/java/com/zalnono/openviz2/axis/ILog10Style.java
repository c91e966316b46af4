package com.zalnono.openviz2.axis;

/**
 * Major tick marks and labels of a numeric axis with a base 10 logarithmic scale.
 */
public interface ILog10Style
{
	public AxisLog10Enum getMajorTickMarkPattern();
	public void setMajorTickMarkPattern(AxisLog10Enum value);
	public double getMajorTickMarkStep();
	public void setMajorTickMarkStep(double value);
	public double getMajorTickMarkReference();
	public void setMajorTickMarkReference(double value);
	public AxisLog10Enum getLabelPattern();
	public void setLabelPattern(AxisLog10Enum value);
	public void resetProperty(Log10StylePropertyEnum value);
}
