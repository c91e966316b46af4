/*
 * Declares read access to currency formatting settings: decimal places, grouping size and spacer,
 * leading zero, decimal point, currency symbol, negative sign, and separate positive and negative
 * format strings.
 */
package com.zalnono.openviz2.fw.base;

public interface ICurrencyFormat {
    public int getDecimalPlaces();
    public int getGroupingSize();
    public boolean getLeadingZero();
    public String getDecimalPoint();
    public String getCurrencySymbol();
    public String getNegativeSign();
    public String getGroupingSpacer();
    public String getPositiveFormat();
    public String getNegativeFormat();
}
