package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;

/**
* The Object level access to Scales properties in Primary, Secondary 
* and optionally Teritiary axes.  It also allows resetting of scales
* properties back to defaults.
*/
class Scales implements IScales {

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Holds no property values itself. Every accessor forwards to the per-axis method on the
     * owning AxisSystem, selected by _axis.
     */
    protected Scales(AxisSystem parent, AxisEnum axis) { 
        _parent = parent;
        _axis = axis;
    }

    protected AxisSystem _parent;
    protected AxisEnum _axis;

	
	/**
	* Return whether the scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getVisible() {
		// _axis is compared by reference. Any value other than X or Y, null included, reads the Z
		// property.
		if (_axis == AxisEnum.X) { 
			return _parent.getVisibleXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getVisibleYScale();
		} else {
			return _parent.getVisibleZScale();
		}
	}

	/**
	* Set whether the scales are visible.
	*/
	public final synchronized void setVisible(AxisElementStatusEnum visible) {

		// Unlike the getters, a setter handles only X, Y and Z exactly. Any other _axis value
		// leaves the parent unchanged without error.
		if (_axis == AxisEnum.X) { 
			_parent.setVisibleXScale(visible);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setVisibleYScale(visible);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setVisibleZScale(visible);
		}
	}

	/**
	* Return the behavior of hidden scales.
	*/
	public final synchronized AxisElementStatusEnum getHidden() {
		// Falls back to Z in the same way as getVisible.
		if (_axis == AxisEnum.X) { 
			return _parent.getHiddenXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getHiddenYScale();
		} else {
			return _parent.getHiddenZScale();
		}
	}

	/**
	* Set the behavior of hidden scales.
	*/
	public final synchronized void setHidden(AxisElementStatusEnum hidden) {
		// Ignores the value when _axis is not X, Y or Z, like every setter here.
		if (_axis == AxisEnum.X) { 
			_parent.setHiddenXScale(hidden);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setHiddenYScale(hidden);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setHiddenZScale(hidden);
		}
	}

	/**
	* Return the blocking behavior of the scales.
	*/
	public final synchronized AxisElementStatusEnum getBlocking() {
		// Getters in this class never return without reading some axis, because Z is the default
		// branch.
		if (_axis == AxisEnum.X) { 
			return _parent.getBlockingXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getBlockingYScale();
		} else {
			return _parent.getBlockingZScale();
		}
	}

	/**
	* Set the blocking behavior of the scales.
	*/
	public final synchronized void setBlocking(AxisElementStatusEnum blocking) {
		if (_axis == AxisEnum.X) { 
			_parent.setBlockingXScale(blocking);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setBlockingYScale(blocking);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setBlockingZScale(blocking);
		}
	}

	/**
	* Return whether the top left scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getTopLeft() {
		// The edge accessors from here on follow one pattern, so a new edge needs a getter, a
		// setter, parent methods for X, Y and Z, and a ScalesPropertyEnum constant.
		if (_axis == AxisEnum.X) { 
			return _parent.getTopLeftXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getTopLeftYScale();
		} else {
			return _parent.getTopLeftZScale();
		}
	}

	/**
	* Set whether the top left scales are visible.
	*/
	public final synchronized void setTopLeft(AxisElementStatusEnum topLeft) {
		// X, Y and Z must each be listed explicitly. Adding an axis to getters alone would make
		// them disagree with the setters.
		if (_axis == AxisEnum.X) { 
			_parent.setTopLeftXScale(topLeft);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setTopLeftYScale(topLeft);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setTopLeftZScale(topLeft);
		}
	}

	/**
	* Return whether the top right scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getTopRight() {
		if (_axis == AxisEnum.X) { 
			return _parent.getTopRightXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getTopRightYScale();
		} else {
			return _parent.getTopRightZScale();
		}
	}

	/**
	* Set whether the top right scales are visible.
	*/
	public final synchronized void setTopRight(AxisElementStatusEnum topRight) {
		if (_axis == AxisEnum.X) { 
			_parent.setTopRightXScale(topRight);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setTopRightYScale(topRight);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setTopRightZScale(topRight);
		}
	}

	/**
	* Return whether the top front scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getTopFront() {
		// Returns the parent's stored value for this axis without any copy or conversion here.
		if (_axis == AxisEnum.X) { 
			return _parent.getTopFrontXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getTopFrontYScale();
		} else {
			return _parent.getTopFrontZScale();
		}
	}

	/**
	* Set whether the top front scales are visible.
	*/
	public final synchronized void setTopFront(AxisElementStatusEnum topFront) {
		if (_axis == AxisEnum.X) { 
			_parent.setTopFrontXScale(topFront);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setTopFrontYScale(topFront);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setTopFrontZScale(topFront);
		}
	}

	/**
	* Return whether the top back scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getTopBack() {
		if (_axis == AxisEnum.X) { 
			return _parent.getTopBackXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getTopBackYScale();
		} else {
			return _parent.getTopBackZScale();
		}
	}

	/**
	* Set whether the top back scales are visible.
	*/
	public final synchronized void setTopBack(AxisElementStatusEnum topBack) {
		if (_axis == AxisEnum.X) { 
			_parent.setTopBackXScale(topBack);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setTopBackYScale(topBack);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setTopBackZScale(topBack);
		}
	}

	/**
	* Return whether the bottom left scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getBottomLeft() {
		if (_axis == AxisEnum.X) { 
			return _parent.getBottomLeftXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getBottomLeftYScale();
		} else {
			return _parent.getBottomLeftZScale();
		}
	}

	/**
	* Set whether the bottom left scales are visible.
	*/
	public final synchronized void setBottomLeft(AxisElementStatusEnum bottomLeft) {
		if (_axis == AxisEnum.X) { 
			_parent.setBottomLeftXScale(bottomLeft);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setBottomLeftYScale(bottomLeft);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setBottomLeftZScale(bottomLeft);
		}
	}

	/**
	* Return whether the bottom right scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getBottomRight() {
		if (_axis == AxisEnum.X) { 
			return _parent.getBottomRightXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getBottomRightYScale();
		} else {
			return _parent.getBottomRightZScale();
		}
	}

	/**
	* Set whether the bottom right scales are visible.
	*/
	public final synchronized void setBottomRight(AxisElementStatusEnum bottomRight) {
		if (_axis == AxisEnum.X) { 
			_parent.setBottomRightXScale(bottomRight);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setBottomRightYScale(bottomRight);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setBottomRightZScale(bottomRight);
		}
	}

	/**
	* Return whether the bottom front scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getBottomFront() {
		if (_axis == AxisEnum.X) { 
			return _parent.getBottomFrontXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getBottomFrontYScale();
		} else {
			return _parent.getBottomFrontZScale();
		}
	}

	/**
	* Set whether the bottom front scales are visible.
	*/
	public final synchronized void setBottomFront(AxisElementStatusEnum bottomFront) {
		if (_axis == AxisEnum.X) { 
			_parent.setBottomFrontXScale(bottomFront);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setBottomFrontYScale(bottomFront);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setBottomFrontZScale(bottomFront);
		}
	}

	/**
	* Return whether the bottom back scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getBottomBack() {
		if (_axis == AxisEnum.X) { 
			return _parent.getBottomBackXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getBottomBackYScale();
		} else {
			return _parent.getBottomBackZScale();
		}
	}

	/**
	* Set whether the bottom back scales are visible.
	*/
	public final synchronized void setBottomBack(AxisElementStatusEnum bottomBack) {
		if (_axis == AxisEnum.X) { 
			_parent.setBottomBackXScale(bottomBack);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setBottomBackYScale(bottomBack);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setBottomBackZScale(bottomBack);
		}
	}

	/**
	* Return whether the front left scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getFrontLeft() {
		if (_axis == AxisEnum.X) { 
			return _parent.getFrontLeftXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getFrontLeftYScale();
		} else {
			return _parent.getFrontLeftZScale();
		}
	}

	/**
	* Set whether the front left scales are visible.
	*/
	public final synchronized void setFrontLeft(AxisElementStatusEnum frontLeft) {
		if (_axis == AxisEnum.X) { 
			_parent.setFrontLeftXScale(frontLeft);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setFrontLeftYScale(frontLeft);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setFrontLeftZScale(frontLeft);
		}
	}

	/**
	* Return whether the front right scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getFrontRight() {
		if (_axis == AxisEnum.X) { 
			return _parent.getFrontRightXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getFrontRightYScale();
		} else {
			return _parent.getFrontRightZScale();
		}
	}

	/**
	* Set whether the front right scales are visible.
	*/
	public final synchronized void setFrontRight(AxisElementStatusEnum frontRight) {
		if (_axis == AxisEnum.X) { 
			_parent.setFrontRightXScale(frontRight);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setFrontRightYScale(frontRight);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setFrontRightZScale(frontRight);
		}
	}

	/**
	* Return whether the left back scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getLeftBack() {
		// LeftBack and RightBack complete the set of edges matched by the last ScalesPropertyEnum
		// constants.
		if (_axis == AxisEnum.X) { 
			return _parent.getLeftBackXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getLeftBackYScale();
		} else {
			return _parent.getLeftBackZScale();
		}
	}

	/**
	* Set whether the left back scales are visible.
	*/
	public final synchronized void setLeftBack(AxisElementStatusEnum leftBack) {
		if (_axis == AxisEnum.X) { 
			_parent.setLeftBackXScale(leftBack);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setLeftBackYScale(leftBack);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setLeftBackZScale(leftBack);
		}
	}

	/**
	* Return whether the right back scales are visible.
	*/
	public final synchronized AxisElementStatusEnum getRightBack() {
		if (_axis == AxisEnum.X) { 
			return _parent.getRightBackXScale();
		} else if (_axis == AxisEnum.Y) { 
			return _parent.getRightBackYScale();
		} else {
			return _parent.getRightBackZScale();
		}
	}

	/**
	* Set whether the right back scales are visible.
	*/
	public final synchronized void setRightBack(AxisElementStatusEnum rightBack) {
		if (_axis == AxisEnum.X) { 
			_parent.setRightBackXScale(rightBack);
		} else if (_axis == AxisEnum.Y) { 
			_parent.setRightBackYScale(rightBack);
		} else if (_axis == AxisEnum.Z) { 
			_parent.setRightBackZScale(rightBack);
		}
	}

	/**
	* Reset an individually specified property field in the IScales
	* interface back to its default.  Alternatively, use ALL to reset all
	* properties.
	*/
	public final synchronized void resetProperty(ScalesPropertyEnum property) {
		// Passes _axis, so a reset touches only this axis's scale properties, even for ALL.
		_parent.resetScales(_axis, property);
	}

}
