package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 * Class defining the major tick mark object data
 */
class MajorTickMarkData
{
    /**
     * @uml.property name="_value"
     */
    protected double               _value;
    /**
     * @uml.property name="_currencyValue"
     */
    protected BigDecimal           _currencyValue = null;
    /**
     * @uml.property name="_length"
     */
    protected double               _length;
    /**
     * @uml.property name="_currencyLength"
     */
    protected BigDecimal           _currencyLength;
    /**
     * @uml.property name="_tickMarkWidth"
     */
    protected double               _tickMarkWidth;
    /**
     * @uml.property name="_tickLineWidth"
     */
    protected double               _tickLineWidth;
    /**
     * @uml.property name="_yOffset"
     */
    protected double               _yOffset		   = 0.0;
    /**
     * @uml.property name="_include"
     */
    protected boolean              _include		   = true;
    /**
     * @uml.property name="_shared"
     */
    protected boolean              _shared		   = true;
    /**
     * @uml.property name="_shortened"
     */
    protected boolean _shortened;
    /**
     * @uml.property name="direction"
     */
    AxisDirectionEnum              direction	   = AxisDirectionEnum.Y;
    /**
     * @uml.property name="_numIntermediateColors"
     */
    protected int                  _numIntermediateColors = 0;

    /**
     * Leaves every field at its declared default: value, both lengths' double form and both widths
     * 0, offset 0, direction Y, included and shared true, shortened false, no intermediate colors,
     * and both currency fields null.
     */
    MajorTickMarkData() {
    }

    /**
     * @return Returns the _value.
     * @uml.property name="_value"
     */
    final double getValue()
    {
        return  _value;
    }
    /**
     * Sets the _value.
     *
     * @param value The value to set.
     */
    final void setValue(double value) {
        // Setters store values as given, with no validation, and nothing here is synchronized, so
        // one instance should be filled and read on one thread or under one outside lock.
        _value = value;
    }

    /**
     * @return Returns the _currencyValue.
     * @uml.property name="_currencyValue"
     */
    final BigDecimal getCurrencyValue() {
        // Null until setCurrencyValue is called, so callers must check before using it.
        return  _currencyValue;
    }
    /**
     * Sets the _currencyValue.
     *
     * @param value The currency value to set.
     */
    final void setCurrencyValue(BigDecimal value) {
        // BigDecimal is immutable, so keeping the caller's reference cannot let the stored value
        // change later.
        _currencyValue = value;
    }
    /**
     * @return Returns the _length.
     * @uml.property name="_length"
     */
    final double getLength()
    {
        return  _length;
    }
    /**
     * Sets the _length.
     *
     * @param length The length to set.
     */
    final void setLength(double length)
    {
        _length = length;
    }

    /**
     * @return Returns the _currencyLength.
     * @uml.property name="_currencyLength"
     */
    final BigDecimal getCurrencyLength() {
        // Also null until set, since the field has no initializer.
        return  _currencyLength;
    }
    /**
     * Sets the _currencyLength.
     *
     * @param length The currency length to set.
     */
    final void setCurrencyLength(BigDecimal length) {
        _currencyLength = length;
    }
    /**
     * @return Returns the _tickMarkWidth.
     * @uml.property name="_tickMarkWidth"
     */
    final double getTickMarkWidth() {
        return  _tickMarkWidth;
    }
    /**
     * Sets the _tickMarkWidth.
     *
     * @param width The tick mark width to set.
     */
    final void setTickMarkWidth(double width) {
        _tickMarkWidth = width;
    }
    /**
     * @return Returns the _tickLineWidth.
     * @uml.property name="_tickLineWidth"
     */
    final double getTickLineWidth()
    {
        return  _tickLineWidth;
    }
    /**
     * Sets the _tickLineWidth.
     *
     * @param width The tick line width to set.
     */
    final void setTickLineWidth(double width)
    {
        _tickLineWidth = width;
    }
    /**
     * @return Returns the _yOffset.
     * @uml.property name="_yOffset"
     */
    final double getYOffset()
    {
        return  _yOffset;
    }
    /**
     * Sets the _yOffset.
     *
     * @param offset The offset to set.
     */
    final void setYOffset(double offset)
    {
        _yOffset = offset;
    }
    /**
     * @return Returns the _include.
     * @uml.property name="_include"
     */
    final boolean isInclude()
    {
        return  _include;
    }
    /**
     * Sets the _include flag.
     *
     * @param include The flag to set.
     */
    final void setInclude(boolean include)
    {
        // Starts true, so a tick stays included unless this is called with false.
        _include = include;
    }
    /**
     * @return Returns the _shared.
     * @uml.property name="_shared"
     */
    final boolean isShared() {
        return  _shared;
    }
    /**
     * Sets the _shared flag.
     *
     * @param shared The flag to set.
     */
    final void setShared(boolean shared) {
        // Starts true, like _include.
        _shared = shared;
    }
    /**
     * @return Returns the _shortened.
     * @uml.property name="_shortened"
     */
    final boolean isShortened()
    {
        return  _shortened;
    }
    /**
     * Sets the _shortened flag.
     *
     * @param shortened The flag to set.
     */
    final void setShortened(boolean shortened)
    {
        _shortened = shortened;
    }
    /**
     * @return Returns the direction.
     * @uml.property name="direction"
     */
    final AxisDirectionEnum getDirection()
    {
        // setDirection accepts null, so this can return null after an explicit null set, even
        // though the default is Y.
        return  direction;
    }
    /**
     * Sets the direction.
     *
     * @param direction The direction to set.
     */
    final void setDirection(AxisDirectionEnum direction)
    {
        this.direction = direction;
    }
    /**
     * @return Returns the _numIntermediateColors.
     * @uml.property name="_numIntermediateColors"
     */
    final int getNumIntermediateColors() {
        return  _numIntermediateColors;
    }
    /**
     * Sets the _numIntermediateColors.
     *
     * @param count The number of intermediate colors to set.
     */
    final void setNumIntermediateColors(int count) {
        // Stored as given, so a negative count is not rejected here.
        _numIntermediateColors = count;
    }


    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";
}
