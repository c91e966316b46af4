package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 * Mutable record for one axis element with no validation. Every setter stores its argument as
 * given, null included.
 */
class AxisElementData {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	protected AxisElementEnum _element;
	protected int _number;
	/**
	 * _value and _currencyValue are independent: setting one never updates the other, so readers
	 * must know which one was filled in.
	 */
	protected double  _value;
	protected String _string;
	protected int _index;
	/**
	 * Split the same way as the value: _decade and _currencyDecade are stored separately, and both
	 * start at 10.
	 */
	protected double  _decade;
	protected BigDecimal _currencyValue;
	protected BigDecimal _currencyDecade;

    /**
     * Default constructor
     */
	protected AxisElementData () {
		// By default this is a LABEL element at number 0 and index 0. _string and _currencyValue
		// start null, so their getters return null until set.
		_element = AxisElementEnum.LABEL;
		_number = 0;
		_value = 0.0;
		_currencyValue = null;
		_index = 0;
		_decade = 10.0;
		// valueOf(10) has scale 0 and equals the 10.0 held in _decade.
		_currencyDecade = BigDecimal.valueOf(10);
	}

    /**
     * Retrieves the enumerator identifying the axis element
     *
     * @return Enumerator that indicates the axis element type
     */
	final AxisElementEnum getElement()			{ return _element; }
    /**
     * Sets the enumerator identifying the axis element
     *
     * @param element Enumerator that indicates the axis element type
     */
	final void setElement(AxisElementEnum element)	{ _element = element; }

    /**
     * Retrieves the index identifying the point on the axis
     *
     * @return The number that indicates the axis point
     */
	final int getNumber()			{ return _number; }
    /**
     * Sets the index identifying the point on the axis
     *
     * @param number The number that indicates the axis point
     */
	final void setNumber(int number)	{ _number = number; }

    /**
     * Retrieves the value of the axis element at this location
     *
     * @return The value of current axis element
     */
	final double getValue()			{ return _value; }
    /**
     * Sets the value of the axis element at this location
     *
     * @param value The value of current axis element
     */
	final void setValue(double value)	{ _value = value; }
    /**
     * Sets the value of the axis element at this location
     *
     * @param currencyValue Value of the axis element to set as a <code>BigDecimal</code>
     */
	final void setCurrencyValue(BigDecimal currencyValue)	{ _currencyValue = currencyValue; }
    /**
     * Retrieves the value of the axis element at this location
     *
     * @return Current axis element value as <code>BigDecimal</code>
     */
	final BigDecimal getCurrencyValue()			{ return _currencyValue; }

    /**
     * Retrieves the label
     *
     * @return Current axis label
     */
	final String getString()			{ return _string; }
    /**
     * Sets the label
     *
     * @param string Axis label to set
     */
	final void setString(String string)	{ _string = string; }

    /**
     * Retrieves the index into the arrays that represent axle ticks, major ticks, minor ticks, labels, units and text
     *
     * @return Current axle tick index
     */
	final int getIndex()			{ return _index; }
    /**
     * Sets the index into the arrays that represent axle ticks, major ticks, minor ticks, labels, units and text
     *
     * @param index Identifies the index for the axle, major tick, minor tick, label, unit and text arrays
     */
	final void setIndex(int index)	{ _index = index; }

    /**
     * Retrives how often labels should be drawn (every 'n' decades)
     *
     * @return Number of decades
     */
	final double getDecade()			{ return _decade; }
    /**
     * Sets how often labels should be drawn (every 'n' decades)
     *
     * @param decade The number of decades to specify this attribute
     */
	final void setDecade(double decade)	{ _decade = decade; }
    /**
     * Retrives how often labels should be drawn (every 'n' decades)
     *
     * @return Current label decade value as <code>BigDecimal</code>
     */
	final BigDecimal getCurrencyDecade()			{ return _currencyDecade; }
    /**
     * Sets how often labels should be drawn (every 'n' decades)
     *
     * @param currencyDecade The number of decades to specify this axis label attribute
     */
	final void setCurrencyDecade(BigDecimal currencyDecade)	{ _currencyDecade = currencyDecade; }
}
