package com.zalnono.openviz2.axis;

/**
 * View onto the X scale label settings of the owning AxisSystem. Each side's status lives in the
 * parent, and this object only forwards. The lock taken by each method is this wrapper's own, not
 * the parent's.
 */
class XScales implements IXScales {

    protected AxisSystem _parent;

    /**
     * Constructors
     * 
     * @param parent
     *            The AxisSystem that owns this scales object
     */
    protected XScales(AxisSystem parent) {
        super();

        // The parent is not checked. A null parent fails with a NullPointerException on the first
        // call.
        _parent = parent;
    }

    /**
     * getLeft
     * <p>
     * Find out the status of the X scales labeled on the left side of the 2D
     * axis system.
     * 
     * @return an enum indicating the status of the scales on the left of the x
     *         axis.
     */
    public final synchronized AxisElementStatusEnum getLeft() {
        return _parent.getLeftXScale();
    }

    /**
     * setLeft
     * <p>
     * Set the X scales labeled on the left side of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the left to
     *            represent after this method returns.
     */
    public final synchronized void setLeft(AxisElementStatusEnum status) {
        // The status is passed on unchecked, so a null status reaches the parent as is.
        _parent.setLeftXScale(status);
    }

    /**
     * getRight
     * <p>
     * Find out the status of the X scales labeled on the right side of the 2D
     * axis system.
     * 
     * @return an enum indicating the status of the scales on the right of the x
     *         axis.
     */
    public final synchronized AxisElementStatusEnum getRight() {
        return _parent.getRightXScale();
    }

    /**
     * setRight
     * <p>
     * Set the X scales labeled on the right side of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the right to
     *            represent after this method returns.
     */
    public final synchronized void setRight(AxisElementStatusEnum status) {
        _parent.setRightXScale(status);
    }

    /**
     * getBottom
     * <p>
     * Find out the status of the X scales labeled on the bottom of the 2D axis
     * system.
     * 
     * @return an enum indicating the status of the scales on the bottom of the
     *         x axis.
     */
    public final synchronized AxisElementStatusEnum getBottom() {
        return _parent.getBottomXScale();
    }

    /**
     * setBottom
     * <p>
     * Set the X scales labeled on the bottom of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the bottom to
     *            represent after this method returns.
     */
    public final synchronized void setBottom(AxisElementStatusEnum status) {
        // The bottom side is forwarded the same way as the left. Any validation of the status is
        // up to the parent.
        _parent.setBottomXScale(status);
    }

    /**
     * getTop
     * <p>
     * Find out the status of the X scales labeled on the top of the 2D axis
     * system.
     * 
     * @return an enum indicating the status of the scales on the top of the x
     *         axis.
     */
    public final synchronized AxisElementStatusEnum getTop() {
        return _parent.getTopXScale();
    }

    /**
     * setTop
     * <p>
     * Set the X scales labeled on the top of the 2D axis system.
     * 
     * @param status
     *            the status you wish the scales labeled on the top to represent
     *            after this method returns.
     */
    public final synchronized void setTop(AxisElementStatusEnum status) {
        _parent.setTopXScale(status);
    }

    /**
     * Reset Property
     * <p>
     * Reset one or more property types to default on the XScales object
     * 
     * @param property
     *            property type to reset
     */
    public final synchronized void resetProperty(XScalesPropertyEnum property) {
        // Which sides are reset for ALL is decided by the parent.
        _parent.resetXScales(property);
    }
}
