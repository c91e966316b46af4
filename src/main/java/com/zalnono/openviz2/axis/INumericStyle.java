/*
 * Get and set pairs for number formatting, with a reset by NumericStylePropertyEnum.
 * NumericAxisBase keeps the matching attributes and resets one of them, or all for ALL.
 */
package com.zalnono.openviz2.axis;

/**
 * Number formatting of the labels of a numeric axis.
 */
public interface INumericStyle
{
	public AxisLabelFormatEnum getLabelFormat();
	public void setLabelFormat(AxisLabelFormatEnum value);
	/**
	 * In NumericAxisBase an unset count reads as -1, and the fewest places that show every label
	 * value exactly are used.
	 */
	public int getLabelDecimalPlaces();
	public void setLabelDecimalPlaces(int value);
	public int getLabelPower();
	public void setLabelPower(int value);
	public AxisLabelZeroFractionsEnum getLabelZeroFractions();
	public void setLabelZeroFractions(AxisLabelZeroFractionsEnum value);
	public String getLabelDecimalPoint();
	public void setLabelDecimalPoint(String value);
	public String getLabelPlusSign();
	public void setLabelPlusSign(String value);
	public String getLabelMinusSign();
	public void setLabelMinusSign(String value);
	public String getLabel3DigitSpacer();
	public void setLabel3DigitSpacer(String value);
	/**
	 * In these formats %s stands for the sign, %v for the digits and %% for a percent sign.
	 */
	public String getLabelPositiveFormat();
	public void setLabelPositiveFormat(String value);
	public String getLabelNegativeFormat();
	public void setLabelNegativeFormat(String value);
	public double getLabelScaleFactor();
	public void setLabelScaleFactor(double value);
	public void resetProperty(NumericStylePropertyEnum property);
}
