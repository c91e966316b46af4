/*
 * Exposes the X, Y and Z axis settings of a 3D workbox: a settable orientation per axis, read-only
 * access to scales, tick lines and scene groups, and one reset keyed by
 * ThreeDAxisSystemPropertyEnum.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
 * The properties of an axis system that apply to a 3D workbox.
 */
public interface I3DAxisSystem
{
	public Axis3DOrientationEnum getXOrientation();
	public void setXOrientation(Axis3DOrientationEnum xOrientation);
	public Axis3DOrientationEnum getYOrientation();
	public void setYOrientation(Axis3DOrientationEnum yOrientation);
	public Axis3DOrientationEnum getZOrientation();
	public void setZOrientation(Axis3DOrientationEnum zOrientation);
	/**
	 * All three axes share the IScales type here, whereas the 2D system returns separate IXScales
	 * and IYScales types.
	 */
	public IScales getXScales();
	public IScales getYScales();
	public IScales getZScales();
	/**
	 * Unlike the 2D system, where tick lines are a status value with a setter, tick lines here
	 * come back as ITickLines objects and this interface has no setter for them.
	 */
	public ITickLines getXTickLines();
	public ITickLines getYTickLines();
	public ITickLines getZTickLines();
	public IGroupSceneNode getXAxisGroup();
	public INumericAxisGroup getXNumericAxisGroup();
	public IDiscreteAxisGroup getXDiscreteAxisGroup();
	public IDateTimeAxisGroup getXDateTimeAxisGroup();
	public IGroupSceneNode getYAxisGroup();
	public INumericAxisGroup getYNumericAxisGroup();
	public IDiscreteAxisGroup getYDiscreteAxisGroup();
	public IDateTimeAxisGroup getYDateTimeAxisGroup();
	public IGroupSceneNode getZAxisGroup();
	public INumericAxisGroup getZNumericAxisGroup();
	public IDiscreteAxisGroup getZDiscreteAxisGroup();
	public IDateTimeAxisGroup getZDateTimeAxisGroup();
	public void resetProperty(ThreeDAxisSystemPropertyEnum property);
}
