package com.zalnono.openviz2.axis;

/**
 * The display status setter that IMinorTickLines shares with the axis groups: a group switches the
 * minor tick lines of each axis it holds on or off through this type.
 */
public interface MinorTickLinesElement
{
	public void setElement(AxisElementStatusEnum element);
}
