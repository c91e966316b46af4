package com.zalnono.openviz2.axis;

class AxisSystemDateTimeMasterLabelStyle extends DateTimeMasterLabelStyle {

	/**
	 * The axis system is held so that a label change can ask it for an update.
	 */
	protected AxisSystemDateTimeMasterLabelStyle(
		AxisSystem t_axisSystem)
	{
		_axisSystem = t_axisSystem;
	}

	//
	// Overrides that also record the values that were explicitly set.

	public final synchronized void setLabelElement(
		AxisElementStatusEnum	status)
	{
		_masterLabelElementSet = true;
		_masterLabelElement = status;
		super.setLabelElement(status);
		// Sent only after super has applied the status, so whatever the update triggers reads the
		// new value. Only the master style notifies.
		_axisSystem.sendUpdateNeeded();
	}

	//
	// Available to package only

	boolean isMasterLabelElementSet() {
		return(_masterLabelElementSet);
	}
		
	AxisElementStatusEnum getMasterLabelElement() {
		return(_masterLabelElement);
	}
		
	//
	// Instance data values (attributes)
	protected AxisSystem _axisSystem;

	protected boolean _masterLabelElementSet = false;
	protected AxisElementStatusEnum _masterLabelElement;
}
