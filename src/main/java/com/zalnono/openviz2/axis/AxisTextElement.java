package com.zalnono.openviz2.axis;

/**
 * The display status setter that IAxisText shares with the axis groups: a group switches the
 * axis text of each axis it holds on or off through this type.
 */
public interface AxisTextElement
{
	public void setElement(AxisElementStatusEnum element);
}
