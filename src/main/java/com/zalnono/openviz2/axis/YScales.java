package com.zalnono.openviz2.axis;

/**
 * View onto the Y scale label settings of the owning AxisSystem. Each side's status lives in the
 * parent, and this object only forwards. Its synchronized methods lock this wrapper, not the
 * parent.
 */
class YScales implements IYScales {

    protected AxisSystem _parent;

    /**
     * Constructors
     * 
     * @param parent
     *            The AxisSystem that owns this scales object
     */
    protected YScales(AxisSystem parent) {
        super();

        // The parent is not checked. A null parent fails with a NullPointerException on the first
        // call.
        _parent = parent;
    }

    /**
     * getLeft
     * <p>
     * Find out the status of the Y scales labeled on the left side of the 2D
     * axis system.
     * 
     * @return an enum indicating the status of the scales on the left of the y
     *         axis.
     */
    public final synchronized AxisElementStatusEnum getLeft() {
        return _parent.getLeftYScale();
    }

    /**
     * setLeft
     * <p>
     * Set the Y scales labeled on the left side of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the left of the y
     *            axis to represent after this method returns.
     */
    public final synchronized void setLeft(AxisElementStatusEnum status) {
        // The status is passed on unchecked, so a null status reaches the parent as is.
        _parent.setLeftYScale(status);
    }

    /**
     * getRight
     * <p>
     * Find out the status of the Y scales labeled on the right side of the 2D
     * axis system.
     * 
     * @return an enum indicating the status of the scales on the right of the y
     *         axis.
     */
    public final synchronized AxisElementStatusEnum getRight() {
        return _parent.getRightYScale();
    }

    /**
     * setRight
     * <p>
     * Set the Y scales labeled on the right side of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the right of the y
     *            axis to represent after this method returns.
     */
    public final synchronized void setRight(AxisElementStatusEnum status) {
        _parent.setRightYScale(status);
    }

    /**
     * getBottom
     * <p>
     * Find out the status of the Y scales labeled on the bottom of the 2D axis
     * system.
     * 
     * @return an enum indicating the status of the scales on the bottom of the
     *         y axis.
     */
    public final synchronized AxisElementStatusEnum getBottom() {
        return _parent.getBottomYScale();
    }

    /**
     * setBottom
     * <p>
     * Set the Y scales labeled on the bottom of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the bottom of the y
     *            axis to represent after this method returns.
     */
    public final synchronized void setBottom(AxisElementStatusEnum status) {
        // The bottom side is forwarded the same way as the left. Any validation of the status is
        // up to the parent.
        _parent.setBottomYScale(status);
    }

    /**
     * getTop
     * <p>
     * Find out the status of the Y scales labeled on the top of the 2D axis
     * system.
     * 
     * @return an enum indicating the status of the scales on the top of the y
     *         axis.
     */
    public final synchronized AxisElementStatusEnum getTop() {
        return _parent.getTopYScale();
    }

    /**
     * setTop
     * <p>
     * Set the Y scales labeled on the top of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the top of the y axis
     *            to represent after this method returns.
     */
    public final synchronized void setTop(AxisElementStatusEnum status) {
        _parent.setTopYScale(status);
    }

    /**
     * Reset Property
     * <p>
     * Reset one or more property types to default on the YScales object
     * 
     * @param property
     *            property type to reset
     */
    public final synchronized void resetProperty(YScalesPropertyEnum property) {
        // Which sides are reset for ALL is decided by the parent's resetYScales.
        _parent.resetYScales(property);
    }
}
