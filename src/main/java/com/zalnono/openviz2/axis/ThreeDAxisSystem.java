package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
* Axis system interface for use when the axis system is three-dimensional.
*/
class ThreeDAxisSystem implements I3DAxisSystem {

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Stores no property state. Every call forwards to the owning AxisSystem, and synchronized
     * locks only this wrapper, not the parent.
     */
    protected ThreeDAxisSystem(AxisSystem parent) { 
        _parent = parent;
    }

    protected AxisSystem _parent;

	/**
	* Accessor to return the orientation of the primary (X) axis to the viewer.
	*/
	public final synchronized Axis3DOrientationEnum getXOrientation() {
		// Orientation values pass straight through in both directions, with no validation here.
		return _parent.getXOrientation();
	}

	/**
	* Accessor to set the orientation of the primary (X) axis to the viewer.
	*/
	public final synchronized void setXOrientation(Axis3DOrientationEnum xOrientation) {
		_parent.setXOrientation(xOrientation);
	}

	/**
	* Accessor to return the orientation of the secondary (Y) axis to the viewer.
	*/
	public final synchronized Axis3DOrientationEnum getYOrientation() {
		return _parent.getYOrientation();
	}

	/**
	* Accessor to set the orientation of the secondary (Y) axis to the viewer.
	*/
	public final synchronized void setYOrientation(Axis3DOrientationEnum yOrientation) {
		_parent.setYOrientation(yOrientation);
	}

	/**
	* Accessor to return the orientation of the tertiary (Z) axis to the viewer.
	*/
	public final synchronized Axis3DOrientationEnum getZOrientation() {
		return _parent.getZOrientation();
	}

	/**
	* Accessor to set the orientation of the tertiary (Z) axis to the viewer.
	*/
	public final synchronized void setZOrientation(Axis3DOrientationEnum zOrientation) {
		_parent.setZOrientation(zOrientation);
	}

	/**
    * Access to the X axis Scales properties.  Note that for 3 dimensional 
	* axis systems, the X axis is the primary axis.
	*/
	public final synchronized IScales getXScales() {
		// The mapping X to primary, Y to secondary and Z to tertiary must stay the same across
		// scales, tick lines and axis groups.
		return _parent.getPrimaryScales();
	}

	/**
    * Access to the Y axis Scales properties.  Note that for 3 dimensional 
	* axis systems, the Y axis is the secondary axis.
	*/
	public final synchronized IScales getYScales() {
		return _parent.getSecondaryScales();
	}

	/**
    * Access to the Z axis Scales properties.  Note that for 3 dimensional 
	* axis systems, the Z axis is the tertiary axis.
	*/
	public final synchronized IScales getZScales() {
		return _parent.getTertiaryScales();
	}

	/**
	* Access to the X axis Tick Lines properties.  Note that for 3 dimensional 
	* axis systems, the X axis is the primary axis.
	*/
	public final synchronized ITickLines getXTickLines() {
		// Uses the same X to primary mapping as getXScales.
		return _parent.getPrimaryTickLines();
	}

	/**
	* Access to the Y axis Tick Lines properties.  Note that for 3 dimensional 
	* axis systems, the Y axis is the secondary axis.
	*/
	public final synchronized ITickLines getYTickLines() {
		return _parent.getSecondaryTickLines();
	}

	/**
	* Access to the Z axis Tick Lines properties.  Note that for 3 dimensional 
	* axis systems, the Z axis is the tertiary axis.
	*/
	public final synchronized ITickLines getZTickLines() {
		return _parent.getTertiaryTickLines();
	}

	/**
	* Get the X axis as a group scene node (IGroupSceneNode).
	*/
	public final synchronized IGroupSceneNode getXAxisGroup() {
		// Returns the parent's primary node as is. Whether the typed group getters below can
		// return null is decided by the parent.
		return _parent.getPrimaryAxisNode();
	}

	/**
    * Get the X axis as a numeric axis group.
	*/
	public final synchronized INumericAxisGroup getXNumericAxisGroup() {
		return _parent.getPrimaryNumericAxisGroup();
	}

	/**
    * Get the X axis as a discrete axis group.
	*/
	public final synchronized IDiscreteAxisGroup getXDiscreteAxisGroup() {
		return _parent.getPrimaryDiscreteAxisGroup();
	}

	/**
    * Get the X axis as a date/time axis group.
	*/
	public final synchronized IDateTimeAxisGroup getXDateTimeAxisGroup() {
		return _parent.getPrimaryDateTimeAxisGroup();
	}

	/**
	* Get the Y axis as a group scene node (IGroupSceneNode).
	*/
	public final synchronized IGroupSceneNode getYAxisGroup() {
		return _parent.getSecondaryAxisNode();
	}

	/**
    * Get the Y axis as a numeric axis group.
	*/
	public final synchronized INumericAxisGroup getYNumericAxisGroup() {
		return _parent.getSecondaryNumericAxisGroup();
	}

	/**
    * Get the Y axis as a discrete axis group.
	*/
	public final synchronized IDiscreteAxisGroup getYDiscreteAxisGroup() {
		return _parent.getSecondaryDiscreteAxisGroup();
	}

	/**
    * Get the Y axis as a date/time axis group.
	*/
	public final synchronized IDateTimeAxisGroup getYDateTimeAxisGroup() {
		return _parent.getSecondaryDateTimeAxisGroup();
	}

	/**
	* Get the Z axis as a group scene node (IGroupSceneNode).
	*/
	public final synchronized IGroupSceneNode getZAxisGroup() {
		// Z is the tertiary axis. This wrapper adds no check that a tertiary axis exists.
		return _parent.getTertiaryAxisNode();
	}

	/**
    * Get the Z axis as a numeric axis group.
	*/
	public final synchronized INumericAxisGroup getZNumericAxisGroup() {
		return _parent.getTertiaryNumericAxisGroup();
	}

	/**
    * Get the Z axis as a discrete axis group.
	*/
	public final synchronized IDiscreteAxisGroup getZDiscreteAxisGroup() {
		return _parent.getTertiaryDiscreteAxisGroup();
	}

	/**
    * Get the Z axis as a date/time axis group.
	*/
	public final synchronized IDateTimeAxisGroup getZDateTimeAxisGroup() {
		return _parent.getTertiaryDateTimeAxisGroup();
	}

	/**
	* Reset an individually specified property field in the I3DAxisSystem
	* interface back to its default.  Alternatively, use ALL to reset all
	* properties.
	*/
	public final synchronized void resetProperty(ThreeDAxisSystemPropertyEnum property) {
		// The whole reset, including the meaning of ALL, is left to the parent.
		_parent.resetThreeDProperties(property);
	}

}
