/*
 * Holds a display status for each of the six walls of the workbox, plus behind and blocking
 * statuses, for the tick lines of one axis direction. A reset by TickLinesPropertyEnum restores
 * them.
 */
package com.zalnono.openviz2.axis;

/**
 * Which tick lines of one axis direction a 3D axis system shows, wall by wall.
 */
public interface ITickLines
{
	public AxisElementStatusEnum getBehind();
	public void setBehind(AxisElementStatusEnum status);
	public AxisElementStatusEnum getBlocking();
	public void setBlocking(AxisElementStatusEnum status);
	/**
	 * The statuses are AxisElementStatusEnum values, the type NumericAxisBase compares with
	 * INCLUDE to decide whether an element is drawn.
	 */
	public AxisElementStatusEnum getLeft();
	public void setLeft(AxisElementStatusEnum status);
	public AxisElementStatusEnum getRight();
	public void setRight(AxisElementStatusEnum status);
	public AxisElementStatusEnum getTop();
	public void setTop(AxisElementStatusEnum status);
	public AxisElementStatusEnum getBottom();
	public void setBottom(AxisElementStatusEnum status);
	public AxisElementStatusEnum getFront();
	public void setFront(AxisElementStatusEnum status);
	public AxisElementStatusEnum getBack();
	public void setBack(AxisElementStatusEnum status);
	public void resetProperty(TickLinesPropertyEnum property);
}
