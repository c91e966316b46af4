/*
 * Wraps the custom-period style so that each call to setLabelElement or setUnitElement stores the
 * status and a set flag before passing it to the inherited setter. The package getters then let
 * other axis-system code tell an explicitly set value from one never touched.
 */
package com.zalnono.openviz2.axis;

class AxisSystemDateTimeCustomPeriodsStyle extends DateTimeCustomPeriodsStyle {

	protected AxisSystemDateTimeCustomPeriodsStyle() {
	}

	//
	// Overrides that also record the values that were explicitly set.

	public final synchronized void setLabelElement(
		AxisElementStatusEnum	status)
	{
		// The flag, not a null check on the value, marks the setting as explicit, so passing null
		// still counts as set.
		_customPeriodElementSet = true;
		_customPeriodElement = status;
		super.setLabelElement(status);
	}

	public final synchronized void setUnitElement(
		AxisElementStatusEnum	status)
	{
		_customPeriodUnitSet = true;
		_customPeriodUnit = status;
		super.setUnitElement(status);
	}

	//
	// Available to package only

	boolean isCustomPeriodElementSet() {
		return(_customPeriodElementSet);
	}
		
	AxisElementStatusEnum getCustomPeriodElement() {
		return(_customPeriodElement);
	}
		
	boolean isCustomPeriodUnitSet() {
		return(_customPeriodUnitSet);
	}
		
	AxisElementStatusEnum getCustomPeriodUnit() {
		return(_customPeriodUnit);
	}
		
	//
	// Instance data values (attributes)
	protected boolean _customPeriodElementSet = false;
	protected AxisElementStatusEnum _customPeriodElement;
	protected boolean _customPeriodUnitSet = false;
	protected AxisElementStatusEnum _customPeriodUnit;
}
