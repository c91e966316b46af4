package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 * Major tick mark layout of a currency axis with a linear scale; the values are BigDecimal.
 */
public interface ILinearCurrencyStyle
{
	public AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout();
	public void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum layout);
	public BigDecimal getMajorTickMarkFirstReference();
	public void setMajorTickMarkFirstReference(BigDecimal firstReference);
	public BigDecimal getMajorTickMarkSecondReference();
	public void setMajorTickMarkSecondReference(BigDecimal secondReference);
	public BigDecimal getMajorTickMarkStep();
	public void setMajorTickMarkStep(BigDecimal step);
	public void resetProperty(LinearCurrencyStylePropertyEnum property);
}
