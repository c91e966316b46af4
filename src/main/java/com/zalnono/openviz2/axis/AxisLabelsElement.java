package com.zalnono.openviz2.axis;

/**
 * The display status setter that IAxisLabels shares with the axis groups: a group switches the
 * labels (of the whole axis or of one hierarchical depth) of each axis it holds on or off through this type.
 */
public interface AxisLabelsElement
{
	public void setElement(AxisElementStatusEnum element);
}
