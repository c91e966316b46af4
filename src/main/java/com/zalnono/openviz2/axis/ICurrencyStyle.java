package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

public interface ICurrencyStyle
{
    /**
     * Gets whether this style is currently enabled.
     *
     * @return  boolean
     *
     */
    public boolean getEnabled();
    /**
     * Sets whether this style should be currently enabled.
     *
     * @param   enabled
     *              boolean
     *
     */
    public void setEnabled(boolean enabled);
    /**
     * Gets the number of places to display after the decimal point.
     *
     * @return  int
     *
     */
    public int getLabelDecimalPlaces();
    /**
     * Sets the number of places to display after the decimal point.
     *
     * @param   decimalPlaces
     *              int
     *
     */
    public void setLabelDecimalPlaces(int decimalPlaces);
    /**
     * Gets power of 10 to use in calculating label values.
     *    
     * @return  int
     *    
     */
    public int getLabelPower();
    /**
     * Sets power of 10 to use in calculating label values.
     *    
     * @param   power
     *              int
     *    
     */
    public void setLabelPower(int power);
    /**
     * Gets the currency symbol to use (such as $).
     *    
     * @return  String
     *    
     */
    public String getLabelCurrencySymbol();
    /**
     * Sets the currency symbol to use (such as $).
     *    
     * @param   currencySymbol
     *              String
     *    
     */
    public void setLabelCurrencySymbol(String currencySymbol);
    /**
     * Gets the decimal point (such as '.').
     *    
     * @return  String
     *    
     */
    public String getLabelDecimalPoint();
    /**
     * Sets the decimal point (such as '.').
     *    
     * @param   decimalPoint
     *              String
     *    
     */
    public void setLabelDecimalPoint(String decimalPoint);
    /**
     * Gets the text for a negative sign (such as '-').
     *    
     * @return  String
     *    
     */
    public String getLabelNegativeSign();
    /**
     * Sets the text for a negative sign (such as '-').
     *    
     * @param   negativeSign
     *              String
     *    
     */
    public void setLabelNegativeSign(String negativeSign);
    /**
     * Gets the grouping size (3 for thousands, 6 for millions, etc.)
     *    
     * @return  int
     *    
     */
    public int getLabelGroupingSize();
    /**
     * Sets the grouping size (3 for thousands, 6 for millions, etc.)
     *    
     * @param   groupingSize
     *              int
     *    
     */
    public void setLabelGroupingSize(int groupingSize);
    /**
     * Gets the spacer (,) to use between groups (3 digits).
     *    
     * @return  String
     *    
     */
    public String getLabelGroupingSpacer();
    /**
     * Sets the spacer (,) to use between groups (3 digits).
     *    
     * @param   groupingSpacer
     *              String
     *    
     */
    public void setLabelGroupingSpacer(String groupingSpacer);
    /**
     * Gets whether a zero should be displayed in front of the decimal point, on values 
     *      less than one.
     *    
     * @return  boolean
     *    
     */
    public boolean getLabelLeadingZero();
    /**
     * Sets whether a zero should be displayed in front of the decimal point, on values 
     *      less than one.
     *    
     * @param   leadingZero
     *              boolean
     *    
     */
    public void setLabelLeadingZero(boolean leadingZero);
    /**
     * Gets the format to use for positive currency values. Enter a combination of the 
     *     following flags to display the desired positive currency values.
     * <br>(1 = Currency symbol, 2 = positive value, 4 = positive sign, 8 = parenthesis)
     *    
     * @return  String
     *    
     */
    public String getLabelPositiveFormat();
    /**
     * Sets the format to use for positive currency values. Enter a combination of the 
     *     following flags to display the desired positive currency values.
     * <br>(1 = Currency symbol, 2 = positive value, 4 = positive sign, 8 = parenthesis)
     *    
     * @param   positiveFormat
     *              String
     *    
     */
    public void setLabelPositiveFormat(String positiveFormat);
    /**
     * Gets the format to use for negative currency values. Any positive values entered 
     *     for this property are ignored. Enter a combination of the following flags to 
     *     display the desired negative currency values. 
     * <br>(1 =  Currency symbol, 2 = negative value, 4 = negative sign, 8 = parenthesis)
     *    
     * @return  String
     *    
     */
    public String getLabelNegativeFormat();
    /**
     * Sets the format to use for negative currency values. Any positive values entered 
     *     for this property are ignored. Enter a combination of the following flags to 
     *     display the desired negative currency values. 
     * <br>(1 =  Currency symbol, 2 = negative value, 4 = negative sign, 8 = parenthesis)
     *    
     * @param   negativeFormat
     *              String
     *    
     */
    public void setLabelNegativeFormat(String negativeFormat);
    /**
     * Gets the value to use in multipying the labels before displaying them 
     *          
     * @return  BigDecimal
     */
    public BigDecimal getLabelScaleFactor();
    /**
     * Sets the value to use in multipying the labels before displaying them 
     *          
     * @param   scaleFactor
     *              BigDecimal
     */
    public void setLabelScaleFactor(BigDecimal scaleFactor);
    /**
     * Restore defaults to all properties.
     */
    public void resetAll();
    /**
     * Restore defaults to a specified property.
     */
    public void resetProperty(CurrencyStylePropertyEnum property);
}
