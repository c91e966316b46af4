package com.zalnono.openviz2.axis;

/**
 * The display status setter that IAxle shares with the axis groups: a group switches the
 * axle of each axis it holds on or off through this type.
 */
public interface AxleElement
{
	public void setElement(AxisElementStatusEnum element);
}
