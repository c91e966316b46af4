/*
 * Tracks explicit label and unit settings for a numbers style that may stand for seconds, minutes,
 * hours or years. Each setter uses the inherited _timeElement, fixed by the constructor, to choose
 * one flag and value pair, stores the status there, then hands it to the inherited setter. The
 * package getters expose all eight pairs. For any one instance, only the pairs for its own element
 * can become set, so the rest stay false and null.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

class AxisSystemDateTimeNumbersStyle extends DateTimeNumbersStyle {

	protected AxisSystemDateTimeNumbersStyle(
		AxisTimeElementEnum element)
	{
		super(element);
	}

	//
	// Overrides that also record the values that were explicitly set.

	public final synchronized void setLabelElement(
		AxisElementStatusEnum	status)
	{
		// The chain checks the four supported elements in turn. For an element outside it, such as
		// DAY, nothing is recorded, though the inherited setter still runs.
		if (_timeElement == AxisTimeElementEnum.SECOND) {
			_secondElementSet = true;
			_secondElement = status;
		} else if (_timeElement == AxisTimeElementEnum.MINUTE) {
			_minuteElementSet = true;
			_minuteElement = status;
		} else if (_timeElement == AxisTimeElementEnum.HOUR) {
			_hourElementSet = true;
			_hourElement = status;
		} else if (_timeElement == AxisTimeElementEnum.YEAR) {
			_yearElementSet = true;
			_yearElement = status;
		}
		super.setLabelElement(status);
	}

	public final synchronized void setUnitElement(
		AxisElementStatusEnum	status)
	{
		// The unit flags are kept apart from the label flags. Setting the label of an HOUR style
		// leaves _hourUnitSet false until this method is called.
		if (_timeElement == AxisTimeElementEnum.SECOND) {
			_secondUnitSet = true;
			_secondUnit = status;
		} else if (_timeElement == AxisTimeElementEnum.MINUTE) {
			_minuteUnitSet = true;
			_minuteUnit = status;
		} else if (_timeElement == AxisTimeElementEnum.HOUR) {
			_hourUnitSet = true;
			_hourUnit = status;
		} else if (_timeElement == AxisTimeElementEnum.YEAR) {
			_yearUnitSet = true;
			_yearUnit = status;
		}
		super.setUnitElement(status);
	}

	//
	// Available to package only

	boolean isSecondElementSet() {
		return(_secondElementSet);
	}
		
	AxisElementStatusEnum getSecondElement() {
		return(_secondElement);
	}
		
	boolean isMinuteElementSet() {
		return(_minuteElementSet);
	}
		
	AxisElementStatusEnum getMinuteElement() {
		return(_minuteElement);
	}
		
	boolean isHourElementSet() {
		return(_hourElementSet);
	}
		
	AxisElementStatusEnum getHourElement() {
		return(_hourElement);
	}
		
	boolean isYearElementSet() {
		return(_yearElementSet);
	}
		
	AxisElementStatusEnum getYearElement() {
		return(_yearElement);
	}
		
	boolean isSecondUnitSet() {
		return(_secondUnitSet);
	}
		
	AxisElementStatusEnum getSecondUnit() {
		return(_secondUnit);
	}
		
	boolean isMinuteUnitSet() {
		return(_minuteUnitSet);
	}
		
	AxisElementStatusEnum getMinuteUnit() {
		return(_minuteUnit);
	}
		
	boolean isHourUnitSet() {
		return(_hourUnitSet);
	}
		
	AxisElementStatusEnum getHourUnit() {
		return(_hourUnit);
	}
		
	boolean isYearUnitSet() {
		return(_yearUnitSet);
	}
		
	AxisElementStatusEnum getYearUnit() {
		return(_yearUnit);
	}
		
	//
	// Instance data values (attributes)
	protected boolean _secondElementSet = false;
	/**
	 * Stays null until the matching setter runs. Check the flag above it first, since passing a
	 * null status also sets the flag.
	 */
	protected AxisElementStatusEnum _secondElement;
	protected boolean _minuteElementSet = false;
	protected AxisElementStatusEnum _minuteElement;
	protected boolean _hourElementSet = false;
	protected AxisElementStatusEnum _hourElement;
	protected boolean _yearElementSet = false;
	protected AxisElementStatusEnum _yearElement;

	protected boolean _secondUnitSet = false;
	protected AxisElementStatusEnum _secondUnit;
	protected boolean _minuteUnitSet = false;
	protected AxisElementStatusEnum _minuteUnit;
	protected boolean _hourUnitSet = false;
	protected AxisElementStatusEnum _hourUnit;
	protected boolean _yearUnitSet = false;
	protected AxisElementStatusEnum _yearUnit;
}
