/*
 * Holds a display status for each of the twelve edges of the workbox, plus visible, hidden and
 * blocking statuses, for the scales of one axis direction. A reset by ScalesPropertyEnum restores
 * them.
 */
package com.zalnono.openviz2.axis;

/**
 * Which scales of one axis direction a 3D axis system shows, edge by edge of the workbox.
 */
public interface IScales
{
	public AxisElementStatusEnum getVisible();
	public void setVisible(AxisElementStatusEnum visible);
	public AxisElementStatusEnum getHidden();
	public void setHidden(AxisElementStatusEnum hidden);
	public AxisElementStatusEnum getBlocking();
	public void setBlocking(AxisElementStatusEnum blocking);
	/**
	 * The four top edges come first, then the four bottom edges. The four upright edges are named
	 * by the two faces that meet there.
	 */
	public AxisElementStatusEnum getTopLeft();
	public void setTopLeft(AxisElementStatusEnum topLeft);
	public AxisElementStatusEnum getTopRight();
	public void setTopRight(AxisElementStatusEnum topRight);
	public AxisElementStatusEnum getTopFront();
	public void setTopFront(AxisElementStatusEnum topFront);
	public AxisElementStatusEnum getTopBack();
	public void setTopBack(AxisElementStatusEnum topBack);
	public AxisElementStatusEnum getBottomLeft();
	public void setBottomLeft(AxisElementStatusEnum bottomLeft);
	public AxisElementStatusEnum getBottomRight();
	public void setBottomRight(AxisElementStatusEnum bottomRight);
	public AxisElementStatusEnum getBottomFront();
	public void setBottomFront(AxisElementStatusEnum bottomFront);
	public AxisElementStatusEnum getBottomBack();
	public void setBottomBack(AxisElementStatusEnum bottomBack);
	public AxisElementStatusEnum getFrontLeft();
	public void setFrontLeft(AxisElementStatusEnum frontLeft);
	public AxisElementStatusEnum getFrontRight();
	public void setFrontRight(AxisElementStatusEnum frontRight);
	public AxisElementStatusEnum getLeftBack();
	public void setLeftBack(AxisElementStatusEnum leftBack);
	public AxisElementStatusEnum getRightBack();
	public void setRightBack(AxisElementStatusEnum rightBack);
	public void resetProperty(ScalesPropertyEnum property);
}
