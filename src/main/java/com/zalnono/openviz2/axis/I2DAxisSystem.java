/*
 * Exposes the X and Y axis settings of a 2D workbox as getter and setter pairs for tick-line
 * status, read-only access to scales and scene groups, and one reset keyed by an enum constant.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
 * The properties of an axis system that apply to a 2D workbox.
 */
public interface I2DAxisSystem
{
	public AxisElementStatusEnum getXTickLines();
	public void setXTickLines(AxisElementStatusEnum status);
	public AxisElementStatusEnum getYTickLines();
	public void setYTickLines(AxisElementStatusEnum status);
	public IXScales getXScales();
	public IYScales getYScales();
	public void resetProperty(TwoDAxisSystemPropertyEnum property);
	/**
	 * Each axis can be reached as a plain scene group and also through separate numeric, discrete
	 * and date-time group accessors.
	 */
	public IGroupSceneNode getXAxisGroup();
	public INumericAxisGroup getXNumericAxisGroup();
	public IDiscreteAxisGroup getXDiscreteAxisGroup();
	public IDateTimeAxisGroup getXDateTimeAxisGroup();
	public IGroupSceneNode getYAxisGroup();
	public INumericAxisGroup getYNumericAxisGroup();
	public IDiscreteAxisGroup getYDiscreteAxisGroup();
	public IDateTimeAxisGroup getYDateTimeAxisGroup();
}
