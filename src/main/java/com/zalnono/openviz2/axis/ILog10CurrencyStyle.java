package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 * Major tick marks and labels of a currency axis with a base 10 logarithmic scale; the values are BigDecimal.
 */
public interface ILog10CurrencyStyle
{
	public AxisLog10Enum getMajorTickMarkPattern();
	public void setMajorTickMarkPattern(AxisLog10Enum value);
	public BigDecimal getMajorTickMarkStep();
	public void setMajorTickMarkStep(BigDecimal value);
	public BigDecimal getMajorTickMarkReference();
	public void setMajorTickMarkReference(BigDecimal value);
	public AxisLog10Enum getLabelPattern();
	public void setLabelPattern(AxisLog10Enum value);
	public void resetProperty(Log10CurrencyStylePropertyEnum value);
}
