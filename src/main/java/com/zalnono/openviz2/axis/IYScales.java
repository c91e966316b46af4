package com.zalnono.openviz2.axis;

/**
 * Which scales of the Y direction a 2D axis system shows.
 */
public interface IYScales
{
	public AxisElementStatusEnum getLeft();
	public void setLeft(AxisElementStatusEnum status);
	public AxisElementStatusEnum getRight();
	public void setRight(AxisElementStatusEnum status);
	public AxisElementStatusEnum getBottom();
	public void setBottom(AxisElementStatusEnum status);
	public AxisElementStatusEnum getTop();
	public void setTop(AxisElementStatusEnum status);
	public void resetProperty(YScalesPropertyEnum property);
}
