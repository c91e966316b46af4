package com.zalnono.openviz2.axis;

/**
 * The display status setter that IAxisUnit shares with the axis groups: a group switches the
 * axis unit of each axis it holds on or off through this type.
 */
public interface AxisUnitElement
{
	public void setElement(AxisElementStatusEnum element);
}
