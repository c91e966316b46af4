/*
 * Stores each label and unit status passed to this designators style, with a flag showing it was
 * set, then forwards the call to the inherited setter. The stored fields are named for weeks and
 * are filled whatever time element the constructor received.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

class AxisSystemDateTimeDesignatorsStyle extends DateTimeDesignatorsStyle {

	protected AxisSystemDateTimeDesignatorsStyle(
		AxisTimeElementEnum element)
	{
		super(element);
	}

	//
	// Overrides that also record the values that were explicitly set.

	public final synchronized void setLabelElement(
		AxisElementStatusEnum	status)
	{
		_WeekElementSet = true;
		_WeekElement = status;
		super.setLabelElement(status);
	}

	public final synchronized void setUnitElement(
		AxisElementStatusEnum	status)
	{
		// Nothing in this class clears the flag, so it stays true once set.
		_WeekUnitSet = true;
		_WeekUnit = status;
		super.setUnitElement(status);
	}

	//
	// Available to package only

	boolean isWeekElementSet() {
		return(_WeekElementSet);
	}
		
	AxisElementStatusEnum getWeekElement() {
		return(_WeekElement);
	}
		
	boolean isWeekUnitSet() {
		return(_WeekUnitSet);
	}
		
	AxisElementStatusEnum getWeekUnit() {
		return(_WeekUnit);
	}
		
	//
	// Instance data values (attributes)
	protected boolean _WeekElementSet = false;
	protected AxisElementStatusEnum _WeekElement;
	protected boolean _WeekUnitSet = false;
	protected AxisElementStatusEnum _WeekUnit;
}
