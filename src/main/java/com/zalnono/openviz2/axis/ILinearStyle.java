package com.zalnono.openviz2.axis;

/**
 * Major tick mark layout of a numeric axis with a linear scale.
 */
public interface ILinearStyle
{
	public AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout();
	public void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value);
	public double getMajorTickMarkFirstReference();
	public void setMajorTickMarkFirstReference(double value);
	public double getMajorTickMarkSecondReference();
	public void setMajorTickMarkSecondReference(double value);
	public double getMajorTickMarkStep();
	public void setMajorTickMarkStep(double value);
	public void resetProperty(LinearStylePropertyEnum value);
}
