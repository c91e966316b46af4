package com.zalnono.openviz2.axis;

/**
 * Which scales of the X direction a 2D axis system shows.
 */
public interface IXScales
{
	public AxisElementStatusEnum getLeft();
	public void setLeft(AxisElementStatusEnum status);
	public AxisElementStatusEnum getRight();
	public void setRight(AxisElementStatusEnum status);
	public AxisElementStatusEnum getBottom();
	public void setBottom(AxisElementStatusEnum status);
	public AxisElementStatusEnum getTop();
	public void setTop(AxisElementStatusEnum status);
	public void resetProperty(XScalesPropertyEnum property);
}
