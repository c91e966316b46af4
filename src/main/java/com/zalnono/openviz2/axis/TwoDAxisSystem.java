package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
 * View onto the 2D settings of the owning AxisSystem. Nothing is stored here beyond the parent. X
 * always maps to the parent's primary axis and Y to its secondary one. Each method locks only this
 * wrapper.
 */
class TwoDAxisSystem implements I2DAxisSystem {

    protected AxisSystem _parent;

    /**
     * Constructors
     * 
     * @param parent
     *            The AxisSystem that owns this 2D axis system object
     */
    protected TwoDAxisSystem(AxisSystem parent) {
        super();

        _parent = parent;
    }

    /**
     * getXTickLines
     * <p>
     * Find out the tick line status on the X axis of the 2D axis system.
     * 
     * @return an enum indicating the status of the x axis.
     */
    public final synchronized AxisElementStatusEnum getXTickLines() {
        // Reads the parent's X tick line member, the same one setXTickLines writes.
        return _parent.getXTickLine();
    }

    /**
     * setXTickLines
     * <p>
     * Set the tick line status on the X axis of the 2D axis system.
     * 
     * @param status
     *            An enum indicating the desired status of the x axis.
     */
    public final synchronized void setXTickLines(AxisElementStatusEnum status) {
        _parent.setXTickLine(status);
    }

    /**
     * getYTickLines
     * <p>
     * Find out the tick line status on the Y axis of the 2D axis system.
     * 
     * @return an enum indicating the status of the y axis.
     */
    public final synchronized AxisElementStatusEnum getYTickLines() {
        return _parent.getYTickLine();
    }

    /**
     * setYTickLines
     * <p>
     * Set the tick line status on the Y axis of the 2D axis system.
     * 
     * @param status
     *            An enum indicating the desired status of the y axis.
     */
    public final synchronized void setYTickLines(AxisElementStatusEnum status) {
        _parent.setYTickLine(status);
    }

    /**
     * getXScales
     * <p>
     * Return an object representing the Scales on the X axis of the 2D axis
     * system.
     * 
     * @return an object representing the X scales.
     */
    public final synchronized IXScales getXScales() {
        // The scales object comes from the parent, so whether the same instance is returned on
        // each call is decided there.
        return _parent.getXScales();
    }

    /**
     * getYScales
     * <p>
     * Return an object representing the Scales on the Y axis of the 2D axis
     * system.
     * 
     * @return an object representing the Y scales.
     */
    public final synchronized IYScales getYScales() {
        return _parent.getYScales();
    }

    /**
     * Reset Property
     * <p>
     * Reset one or more property types to default on the 2D axis system object
     * 
     * @param property
     *            property type to reset
     */
    public final synchronized void resetProperty(TwoDAxisSystemPropertyEnum property) {
        // The chosen property is reset by the parent. X_TICKLINES and Y_TICKLINES match the two
        // tick line setters above.
        _parent.resetTwoDProperties(property);
    }

    /**
     * Return the scene node of the X axis group.
     * 
     * @return IGroupSceneNode of the X axis group.
     */
    public final synchronized IGroupSceneNode getXAxisGroup() {
        // X is the primary axis. The numeric, discrete and date time getters that follow keep that
        // pairing.
        return _parent.getPrimaryAxisNode();
    }

    /**
     * Return an object representing the primary numeric axis group of the 2D
     * axis system.
     * 
     * @return an object representing the X numeric axis group.
     */
    public final synchronized INumericAxisGroup getXNumericAxisGroup() {
        return _parent.getPrimaryNumericAxisGroup();
    }

    /**
     * Return an object representing the primary discrete axis group of the 2D
     * axis system.
     * 
     * @return an object representing the X discrete axis group.
     */
    public final synchronized IDiscreteAxisGroup getXDiscreteAxisGroup() {
        return _parent.getPrimaryDiscreteAxisGroup();
    }

    /**
     * Return an object representing the primary date time axis group of the 2D
     * axis system.
     * 
     * @return an object representing the X date time axis group.
     */
    public final synchronized IDateTimeAxisGroup getXDateTimeAxisGroup() {
        return _parent.getPrimaryDateTimeAxisGroup();
    }

    /**
     * Return the scene node of the Y axis group.
     * 
     * @return IGroupSceneNode of the Y axis group.
     */
    public final synchronized IGroupSceneNode getYAxisGroup() {
        // Y is the secondary axis. The group getters below keep that pairing.
        return _parent.getSecondaryAxisNode();
    }

    /**
     * Return an object representing the secondary numeric axis group of the 2D
     * axis system.
     * 
     * @return an object representing the Y numeric axis group.
     */
    public final synchronized INumericAxisGroup getYNumericAxisGroup() {
        return _parent.getSecondaryNumericAxisGroup();
    }

    /**
     * Return an object representing the secondary discrete axis group of the 2D
     * axis system.
     * 
     * @return an object representing the Y discrete axis group.
     */
    public final synchronized IDiscreteAxisGroup getYDiscreteAxisGroup() {
        return _parent.getSecondaryDiscreteAxisGroup();
    }

    /**
     * Return an object representing the secondary date time axis group of the 2D
     * axis system.
     * 
     * @return an object representing the Y date time axis group.
     */
    public final synchronized IDateTimeAxisGroup getYDateTimeAxisGroup() {
        return _parent.getSecondaryDateTimeAxisGroup();
    }
}
