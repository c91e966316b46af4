/*
 * Tracks explicit label and unit settings for a names style that may stand for days, months or
 * quarters. The constructor's time element, kept in the inherited _timeElement, picks which flag
 * and value pair each setter fills, and the call always goes on to the inherited setter. The
 * package getters return each flag and value. Callers should read only the pair that matches this
 * instance's element, because the other pairs stay false and null.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

class AxisSystemDateTimeNamesStyle extends DateTimeNamesStyle {

	protected AxisSystemDateTimeNamesStyle(
		AxisTimeElementEnum element)
	{
		super(element);
	}

	//
	// Overrides that also record the values that were explicitly set.

	public final synchronized void setLabelElement(
		AxisElementStatusEnum	status)
	{
		// Compared by reference against the enum constants. Any other element, such as WEEK,
		// records nothing but still reaches the superclass setter at the end.
		if (_timeElement == AxisTimeElementEnum.DAY) {
			_DayElementSet = true;
			_DayElement = status;
		} else if (_timeElement == AxisTimeElementEnum.MONTH) {
			_MonthElementSet = true;
			_MonthElement = status;
		} else if (_timeElement == AxisTimeElementEnum.QUARTER) {
			_QuarterElementSet = true;
			_QuarterElement = status;
		}
		super.setLabelElement(status);
	}

	public final synchronized void setUnitElement(
		AxisElementStatusEnum	status)
	{
		// Same dispatch as setLabelElement. For example, an instance built with MONTH sets only
		// _MonthUnitSet and _MonthUnit here.
		if (_timeElement == AxisTimeElementEnum.DAY) {
			_DayUnitSet = true;
			_DayUnit = status;
		} else if (_timeElement == AxisTimeElementEnum.MONTH) {
			_MonthUnitSet = true;
			_MonthUnit = status;
		} else if (_timeElement == AxisTimeElementEnum.QUARTER) {
			_QuarterUnitSet = true;
			_QuarterUnit = status;
		}
		super.setUnitElement(status);
	}

	//
	// Available to package only

	boolean isDayElementSet() {
		return(_DayElementSet);
	}
		
	AxisElementStatusEnum getDayElement() {
		return(_DayElement);
	}
		
	boolean isMonthElementSet() {
		return(_MonthElementSet);
	}
		
	AxisElementStatusEnum getMonthElement() {
		return(_MonthElement);
	}
		
	boolean isQuarterElementSet() {
		return(_QuarterElementSet);
	}
		
	AxisElementStatusEnum getQuarterElement() {
		return(_QuarterElement);
	}
		
	boolean isDayUnitSet() {
		return(_DayUnitSet);
	}
		
	AxisElementStatusEnum getDayUnit() {
		return(_DayUnit);
	}
		
	boolean isMonthUnitSet() {
		return(_MonthUnitSet);
	}
		
	AxisElementStatusEnum getMonthUnit() {
		return(_MonthUnit);
	}
		
	boolean isQuarterUnitSet() {
		return(_QuarterUnitSet);
	}
		
	AxisElementStatusEnum getQuarterUnit() {
		return(_QuarterUnit);
	}
		
	//
	// Instance data values (attributes)
	protected boolean _DayElementSet = false;
	protected AxisElementStatusEnum _DayElement;
	protected boolean _MonthElementSet = false;
	protected AxisElementStatusEnum _MonthElement;
	protected boolean _QuarterElementSet = false;
	protected AxisElementStatusEnum _QuarterElement;

	protected boolean _DayUnitSet = false;
	protected AxisElementStatusEnum _DayUnit;
	protected boolean _MonthUnitSet = false;
	protected AxisElementStatusEnum _MonthUnit;
	protected boolean _QuarterUnitSet = false;
	protected AxisElementStatusEnum _QuarterUnit;
}
