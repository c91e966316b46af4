package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;

/**
 * Per-axis view onto the tick line settings held by the owning AxisSystem. Only the parent and the
 * axis are kept here, and every call is forwarded. Each method locks this object only, so calls
 * made through other views of the same parent are not serialized against these.
 */
class TickLines implements ITickLines {

    protected AxisSystem _parent;

    /**
     * Fixed at construction. It picks which of the parent's X, Y or Z members every accessor
     * reaches.
     */
    protected AxisEnum _scale;

    /**
     * Constructors
     * 
     * @param parent
     *            The AxisSystem that owns this tick lines object
     * @param scale
     *            The scale that this tick lines object is associated with
     */
    protected TickLines(AxisSystem parent, AxisEnum scale) {
        super();

        // Neither argument is checked. A null parent only shows up as a NullPointerException on
        // the first forwarded call.
        _parent = parent;
        _scale = scale;
    }

    /**
     * getBehind
     * <p>
     * Find out the behind tick line status on one axis of the 3D axis system.
     * 
     * @return an enum indicating the status of the tick line in that direction.
     */
    public final synchronized AxisElementStatusEnum getBehind() {
        // Any scale other than X or Y, null included, reads the Z value. The setters differ: they
        // write nothing for such a scale.
        if (_scale == AxisEnum.X)
            return _parent.getBehindXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getBehindYTickLine();
        else
            return _parent.getBehindZTickLine();
    }

    /**
     * setBehind
     * <p>
     * 
     * Set the behind tick line status on one axis of the 3D axis system.
     * 
     * @param status
     *            An enum indicating the status of the tick lines on that side
     *            of the 3-D viewing space.
     */
    public final synchronized void setBehind(AxisElementStatusEnum status) {
        // Only X, Y and Z are written. For any other scale the call returns without changing the
        // parent or reporting it.
        if (_scale == AxisEnum.X)
            _parent.setBehindXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setBehindYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setBehindZTickLine(status);
    }

    /**
     * getBlocking
     * <p>
     * Find out the blocking tick line status of the given axis in the 3D axis
     * system.
     * 
     * @return an enum indicating the status of the axis in that direction.
     */
    public final synchronized AxisElementStatusEnum getBlocking() {
        // The same fallback as getBehind applies: a scale that is neither X nor Y reads Z.
        if (_scale == AxisEnum.X)
            return _parent.getBlockingXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getBlockingYTickLine();
        else
            return _parent.getBlockingZTickLine();
    }

    /**
     * setBlocking
     * <p>
     * Set the blocking tick line status of the given axis in the 3D axis
     * system.
     * 
     * @param status
     *            the status to set for the axis in the given direction.
     */
    public final synchronized void setBlocking(AxisElementStatusEnum status) {
        // The same rule as setBehind applies: an unknown scale leaves the parent unchanged.
        if (_scale == AxisEnum.X)
            _parent.setBlockingXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setBlockingYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setBlockingZTickLine(status);
    }

    /**
     * getLeft
     * <p>
     * Find out the left tick line status on the given scale.
     * 
     * @return an enum indicating the status of the tick line on that scale.
     */
    public final synchronized AxisElementStatusEnum getLeft() {
        // A scale that is neither X nor Y reads Z, as in the other getters.
        if (_scale == AxisEnum.X)
            return _parent.getLeftXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getLeftYTickLine();
        else
            return _parent.getLeftZTickLine();
    }

    /**
     * setLeft
     * <p>
     * Set the left tick line status on the given scale.
     * 
     * @param status
     *            the status to set for the tick line on that scale.
     */
    public final synchronized void setLeft(AxisElementStatusEnum status) {
        // An unknown scale writes nothing, as in the other setters.
        if (_scale == AxisEnum.X)
            _parent.setLeftXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setLeftYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setLeftZTickLine(status);
    }

    /**
     * getRight
     * <p>
     * Find out the right tick line status on the given scale.
     * 
     * @return an enum indicating the status of the tick line on that scale.
     */
    public final synchronized AxisElementStatusEnum getRight() {
        if (_scale == AxisEnum.X)
            return _parent.getRightXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getRightYTickLine();
        else
            return _parent.getRightZTickLine();
    }

    /**
     * setRight
     * <p>
     * Set the right tick line status on the given scale.
     * 
     * @param status
     *            the status to set for the tick line on that scale.
     */
    public final synchronized void setRight(AxisElementStatusEnum status) {
        if (_scale == AxisEnum.X)
            _parent.setRightXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setRightYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setRightZTickLine(status);
    }

    /**
     * getTop
     * <p>
     * Find out the top tick line status on the given scale.
     * 
     * @return an enum indicating the status of the tick line on that scale.
     */
    public final synchronized AxisElementStatusEnum getTop() {
        if (_scale == AxisEnum.X)
            return _parent.getTopXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getTopYTickLine();
        else
            return _parent.getTopZTickLine();
    }

    /**
     * setTop
     * <p>
     * Set the top tick line status on the given scale.
     * 
     * @param status
     *            the status to set for the tick line on that scale.
     */
    public final synchronized void setTop(AxisElementStatusEnum status) {
        if (_scale == AxisEnum.X)
            _parent.setTopXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setTopYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setTopZTickLine(status);
    }

    /**
     * getBottom
     * <p>
     * Find out the bottom tick line status on the given scale.
     * 
     * @return an enum indicating the status of the tick line on that scale.
     */
    public final synchronized AxisElementStatusEnum getBottom() {
        if (_scale == AxisEnum.X)
            return _parent.getBottomXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getBottomYTickLine();
        else
            return _parent.getBottomZTickLine();
    }

    /**
     * setBottom
     * <p>
     * Set the bottom tick line status on the given scale.
     * 
     * @param status
     *            the status to set for the tick line on that scale.
     */
    public final synchronized void setBottom(AxisElementStatusEnum status) {
        if (_scale == AxisEnum.X)
            _parent.setBottomXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setBottomYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setBottomZTickLine(status);
    }

    /**
     * getFront
     * <p>
     * Find out the front tick line status on one axis of the 3D axis system.
     * 
     * @return an enum indicating the status of the tick line in that direction.
     */
    public final synchronized AxisElementStatusEnum getFront() {
        // A scale that is neither X nor Y reads Z, as in the other getters.
        if (_scale == AxisEnum.X)
            return _parent.getFrontXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getFrontYTickLine();
        else
            return _parent.getFrontZTickLine();
    }

    /**
     * setFront
     * <p>
     * 
     * Set the front tick line status on one axis of the 3D axis system.
     * 
     * @param status
     *            An enum indicating the status of the tick lines on that side
     *            of the 3-D viewing space.
     */
    public final synchronized void setFront(AxisElementStatusEnum status) {
        // An unknown scale writes nothing, as in the other setters.
        if (_scale == AxisEnum.X)
            _parent.setFrontXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setFrontYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setFrontZTickLine(status);
    }

    /**
     * getBack
     * <p>
     * Find out the back tick line status on one axis of the 3D axis system.
     * 
     * @return an enum indicating the status of the tick line in that direction.
     */
    public final synchronized AxisElementStatusEnum getBack() {
        if (_scale == AxisEnum.X)
            return _parent.getBackXTickLine();
        else if (_scale == AxisEnum.Y)
            return _parent.getBackYTickLine();
        else
            return _parent.getBackZTickLine();
    }

    /**
     * setBack
     * <p>
     * 
     * Set the back tick line status on one axis of the 3D axis system.
     * 
     * @param status
     *            An enum indicating the status of the tick lines on that side
     *            of the 3-D viewing space.
     */
    public final synchronized void setBack(AxisElementStatusEnum status) {
        if (_scale == AxisEnum.X)
            _parent.setBackXTickLine(status);
        else if (_scale == AxisEnum.Y)
            _parent.setBackYTickLine(status);
        else if (_scale == AxisEnum.Z)
            _parent.setBackZTickLine(status);
    }

    /**
     * Reset Property
     * <p>
     * Reset one or more property types to default on the TickLines object
     * 
     * @param property
     *            property type to reset
     */
    public final synchronized void resetProperty(TickLinesPropertyEnum property) {
        // The axis is handed to the parent with the property, so which settings are restored is
        // decided by the parent's reset code, not here.
        _parent.resetTickLines(_scale, property);
    }
}
