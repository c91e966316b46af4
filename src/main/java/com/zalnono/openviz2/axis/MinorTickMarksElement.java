package com.zalnono.openviz2.axis;

/**
 * The display status setter that IMinorTickMarks shares with the axis groups: a group switches the
 * minor tick marks of each axis it holds on or off through this type.
 */
public interface MinorTickMarksElement
{
	public void setElement(AxisElementStatusEnum element);
}
