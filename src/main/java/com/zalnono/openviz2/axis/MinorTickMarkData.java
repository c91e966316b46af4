package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

// *********************************************************************
// MinorTickMarkData
// *********************************************************************
class MinorTickMarkData
{

    /** Copyright */
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    // Data
    protected double _firstValue; // The first minor tick mark value.
    /**
     * Defaults to 0 until setNumber is called. Nothing here rejects a negative count.
     */
    protected int _number; // The number of minor tick marks.
    protected double _step; // The period between minor tick marks.
    /**
     * Null until setFirstCurrencyValue is called, so getFirstCurrencyValue may return null.
     * BigDecimal is immutable, so sharing the reference cannot change the stored value.
     */
    protected BigDecimal _firstCurrencyValue; // The first currency value.
    /**
     * Null until setCurrencyStep is called. The double and BigDecimal fields are set
     * independently, and nothing here keeps each pair in agreement.
     */
    protected BigDecimal _currencyStep; // The currency period between minor tick marks.

    // *****************************************************************
    // getFirstValue
    // *****************************************************************
    /**
     * The first minor tick mark value
     *
     @return double  The first value
     */
    final double getFirstValue()
    {
        return _firstValue;
    }

    // *****************************************************************
    // setFirstValue
    // *****************************************************************
    /**
     * The first minor tick mark value
     *
     @param firstValue  The first value
     */
    final void setFirstValue(double firstValue)
    {
        _firstValue = firstValue;
    }

    // *****************************************************************
    // getFirstCurrencyValue
    // *****************************************************************
    /**
     * The first minor tick mark currency value
     *
     @return BigDecimal  The first value
     */
    final BigDecimal getFirstCurrencyValue()
    {
        return _firstCurrencyValue;
    }

    // *****************************************************************
    // setFirstCurrencyValue
    // *****************************************************************
    /**
     * The first minor tick mark currency value
     *
     @param firstCurrencyValue  The first value
     */
    final void setFirstCurrencyValue(BigDecimal firstCurrencyValue)
    {
        _firstCurrencyValue = firstCurrencyValue;
    }

    // *****************************************************************
    // getNumber
    // *****************************************************************
    /**
     * The number of minor tick marks
     *
     @return int  The number
     */
    final int getNumber()
    {
        return _number;
    }

    // *****************************************************************
    // setNumber
    // *****************************************************************
    /**
     * The number of minor tick marks
     *
     @param number  The number
     */
    final void setNumber(int number)
    {
        _number = number;
    }

    // *****************************************************************
    // getStep
    // *****************************************************************
    /**
     * The period between minor tick marks
     *
     @return double  The step
     */
    final double getStep()
    {
        return _step;
    }

    // *****************************************************************
    // setStep
    // *****************************************************************
    /**
     * The period between minor tick marks
     *
     @param step  The step
     */
    final void setStep(double step)
    {
        // Any double is stored, including zero, negative or NaN.
        _step = step;
    }

    // *****************************************************************
    // getCurrencyStep
    // *****************************************************************
    /**
     * The currency period between minor tick marks
     *
     @return BigDecimal  The step
     */
    final BigDecimal getCurrencyStep()
    {
        return _currencyStep;
    }

    // *****************************************************************
    // setCurrencyStep
    // *****************************************************************
    /**
     * The currency period between minor tick marks
     *
     @param step  The step
     */
    final void setCurrencyStep(BigDecimal step)
    {
        // Stored as given, null included.
        _currencyStep = step;
    }

} // MinorTickMarkData
