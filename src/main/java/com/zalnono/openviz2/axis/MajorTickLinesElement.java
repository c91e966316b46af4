package com.zalnono.openviz2.axis;

/**
 * The display status setter that IMajorTickLines shares with the axis groups: a group switches the
 * major tick lines of each axis it holds on or off through this type.
 */
public interface MajorTickLinesElement
{
	public void setElement(AxisElementStatusEnum element);
}
