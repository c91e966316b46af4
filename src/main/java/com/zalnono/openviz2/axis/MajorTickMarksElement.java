package com.zalnono.openviz2.axis;

/**
 * The display status setter that IMajorTickMarks shares with the axis groups: a group switches the
 * major tick marks of each axis it holds on or off through this type.
 */
public interface MajorTickMarksElement
{
	public void setElement(AxisElementStatusEnum element);
}
