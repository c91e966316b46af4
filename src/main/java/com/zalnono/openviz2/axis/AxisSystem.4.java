package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.TraverserBase;

/**
 * Scene node for an axis system. Every accessor pair below reads or writes one AttributeEnum field
 * of the same name. Each setter signals a redraw only through sendUpdateNeeded, so code that
 * changes a field directly gets no update from this class.
 */
public class AxisSystem extends ComponentSceneNode
		implements IContextDispatched,
                   ComponentExceptionListener,
		           IAxisSystem, IAxisComponent, IAxis {

    // cache of IAttributes
    private IAttribute[] axisAttributes = new IAttribute[13];

    // reference to the traverser
    private TraverserBase traverser;

    // private state
    private boolean enabled = true;
    /**
     * A new instance starts in three dimensions with XYZ axis order until these fields are
     * reassigned.
     */
    private AxisDimensionEnum dimension = AxisDimensionEnum.THREE_D;
    /**
     * XYZ is the starting order.
     */
    private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ;
    /**
     * Holds one slot per axis. The slots stay null until something stores a BinMappingEnum in
     * them.
     */
    private BinMappingEnum[] binMappings = new BinMappingEnum[3];

    // attribute accessors; a setter skips the update only when the value is unchanged and already set by the user
	final AxisElementStatusEnum getBottomBackXScale() {
	    // The cast assumes the attribute only ever holds AxisElementStatusEnum values. Any other
	    // stored type makes this getter, and every setter that calls it, throw ClassCastException.
	    return (AxisElementStatusEnum)_bottomBackXScale.getValue();
	}

	/**
	 * Package-private and final, like every accessor in this class: subclasses can't override it
	 * and code outside the package can't call it. The same check, store and signal pattern repeats
	 * in every setter below, so a change here has to be made in all of them.
	 */
	final void setBottomBackXScale(AxisElementStatusEnum status) {
	    // The comparison uses == on the enum objects, so it tests identity. Null equals null, so
	    // passing null when the value is already null and set by the user returns early.
	    // getLocalSourceMode is only queried when the values are identical.
	    if (getBottomBackXScale() == status
	        && _bottomBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    // An identical value still reaches this line when its source mode is not SET_BY_USER. For
	    // example, if the value came from another source and the caller passes that same value,
	    // the first call stores it and signals an update. A second identical call then returns
	    // early, but only if the store left the source mode at SET_BY_USER.
	    _bottomBackXScale.setValue(status);
	    // The update is sent after the store, so anything that reacts to it reads the new value.
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomBackYScale() {
	    return (AxisElementStatusEnum)_bottomBackYScale.getValue();
	}

	final void setBottomBackYScale(AxisElementStatusEnum status) {
	    if (getBottomBackYScale() == status
	        && _bottomBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomBackYScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomBackZScale() {
	    return (AxisElementStatusEnum)_bottomBackZScale.getValue();
	}

	final void setBottomBackZScale(AxisElementStatusEnum status) {
	    if (getBottomBackZScale() == status
	        && _bottomBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomBackZScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontLeftXScale() {
	    return (AxisElementStatusEnum)_frontLeftXScale.getValue();
	}

	final void setFrontLeftXScale(AxisElementStatusEnum status) {
	    if (getFrontLeftXScale() == status
	        && _frontLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontLeftXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontLeftYScale() {
	    return (AxisElementStatusEnum)_frontLeftYScale.getValue();
	}

	final void setFrontLeftYScale(AxisElementStatusEnum status) {
	    if (getFrontLeftYScale() == status
	        && _frontLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontLeftYScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontLeftZScale() {
	    return (AxisElementStatusEnum)_frontLeftZScale.getValue();
	}

	final void setFrontLeftZScale(AxisElementStatusEnum status) {
	    if (getFrontLeftZScale() == status
	        && _frontLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontLeftZScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontRightXScale() {
	    return (AxisElementStatusEnum)_frontRightXScale.getValue();
	}

	final void setFrontRightXScale(AxisElementStatusEnum status) {
	    if (getFrontRightXScale() == status
	        && _frontRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontRightXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontRightYScale() {
	    return (AxisElementStatusEnum)_frontRightYScale.getValue();
	}

	final void setFrontRightYScale(AxisElementStatusEnum status) {
	    if (getFrontRightYScale() == status
	        && _frontRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontRightYScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontRightZScale() {
	    return (AxisElementStatusEnum)_frontRightZScale.getValue();
	}

	final void setFrontRightZScale(AxisElementStatusEnum status) {
	    if (getFrontRightZScale() == status
	        && _frontRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontRightZScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftBackXScale() {
	    return (AxisElementStatusEnum)_leftBackXScale.getValue();
	}

	final void setLeftBackXScale(AxisElementStatusEnum status) {
	    if (getLeftBackXScale() == status
	        && _leftBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftBackXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftBackYScale() {
	    return (AxisElementStatusEnum)_leftBackYScale.getValue();
	}

	final void setLeftBackYScale(AxisElementStatusEnum status) {
	    if (getLeftBackYScale() == status
	        && _leftBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftBackYScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftBackZScale() {
	    return (AxisElementStatusEnum)_leftBackZScale.getValue();
	}

	final void setLeftBackZScale(AxisElementStatusEnum status) {
	    if (getLeftBackZScale() == status
	        && _leftBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftBackZScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightBackXScale() {
	    return (AxisElementStatusEnum)_rightBackXScale.getValue();
	}

	final void setRightBackXScale(AxisElementStatusEnum status) {
	    if (getRightBackXScale() == status
	        && _rightBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightBackXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightBackYScale() {
	    return (AxisElementStatusEnum)_rightBackYScale.getValue();
	}

	final void setRightBackYScale(AxisElementStatusEnum status) {
	    if (getRightBackYScale() == status
	        && _rightBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightBackYScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightBackZScale() {
	    return (AxisElementStatusEnum)_rightBackZScale.getValue();
	}

	final void setRightBackZScale(AxisElementStatusEnum status) {
	    if (getRightBackZScale() == status
	        && _rightBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightBackZScale.setValue(status);
	    sendUpdateNeeded();
	}

	/**
	 * The tick line accessors start here. They follow the same early-return rule as the scale
	 * setters above.
	 */
	final AxisElementStatusEnum getBehindXTickLine() {
	    return (AxisElementStatusEnum)_behindXTickLine.getValue();
	}

	final void setBehindXTickLine(AxisElementStatusEnum status) {
	    if (getBehindXTickLine() == status
	        && _behindXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _behindXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getXTickLine() {
	    return (AxisElementStatusEnum)_xTickLine.getValue();
	}

	final void setXTickLine(AxisElementStatusEnum status) {
	    if (getXTickLine() == status
	        && _xTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _xTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getYTickLine() {
	    return (AxisElementStatusEnum)_yTickLine.getValue();
	}

	final void setYTickLine(AxisElementStatusEnum status) {
	    if (getYTickLine() == status
	        && _yTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _yTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBehindYTickLine() {
	    return (AxisElementStatusEnum)_behindYTickLine.getValue();
	}

	final void setBehindYTickLine(AxisElementStatusEnum status) {
	    if (getBehindYTickLine() == status
	        && _behindYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _behindYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBehindZTickLine() {
	    return (AxisElementStatusEnum)_behindZTickLine.getValue();
	}

	final void setBehindZTickLine(AxisElementStatusEnum status) {
	    if (getBehindZTickLine() == status
	        && _behindZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _behindZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBlockingXTickLine() {
	    return (AxisElementStatusEnum)_blockingXTickLine.getValue();
	}

	final void setBlockingXTickLine(AxisElementStatusEnum status) {
	    if (getBlockingXTickLine() == status
	        && _blockingXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _blockingXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBlockingYTickLine() {
	    return (AxisElementStatusEnum)_blockingYTickLine.getValue();
	}

	final void setBlockingYTickLine(AxisElementStatusEnum status) {
	    if (getBlockingYTickLine() == status
	        && _blockingYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _blockingYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBlockingZTickLine() {
	    return (AxisElementStatusEnum)_blockingZTickLine.getValue();
	}

	final void setBlockingZTickLine(AxisElementStatusEnum status) {
	    if (getBlockingZTickLine() == status
	        && _blockingZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _blockingZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftXTickLine() {
	    return (AxisElementStatusEnum)_leftXTickLine.getValue();
	}

	final void setLeftXTickLine(AxisElementStatusEnum status) {
	    if (getLeftXTickLine() == status
	        && _leftXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftYTickLine() {
	    return (AxisElementStatusEnum)_leftYTickLine.getValue();
	}

	final void setLeftYTickLine(AxisElementStatusEnum status) {
	    if (getLeftYTickLine() == status
	        && _leftYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftZTickLine() {
	    return (AxisElementStatusEnum)_leftZTickLine.getValue();
	}

	final void setLeftZTickLine(AxisElementStatusEnum status) {
	    if (getLeftZTickLine() == status
	        && _leftZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightXTickLine() {
	    return (AxisElementStatusEnum)_rightXTickLine.getValue();
	}

	final void setRightXTickLine(AxisElementStatusEnum status) {
	    if (getRightXTickLine() == status
	        && _rightXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightYTickLine() {
	    return (AxisElementStatusEnum)_rightYTickLine.getValue();
	}

	final void setRightYTickLine(AxisElementStatusEnum status) {
	    if (getRightYTickLine() == status
	        && _rightYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightZTickLine() {
	    return (AxisElementStatusEnum)_rightZTickLine.getValue();
	}

	final void setRightZTickLine(AxisElementStatusEnum status) {
	    if (getRightZTickLine() == status
	        && _rightZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopXTickLine() {
	    return (AxisElementStatusEnum)_topXTickLine.getValue();
	}

	final void setTopXTickLine(AxisElementStatusEnum status) {
	    if (getTopXTickLine() == status
	        && _topXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _topXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopYTickLine() {
	    return (AxisElementStatusEnum)_topYTickLine.getValue();
	}

	final void setTopYTickLine(AxisElementStatusEnum status) {
	    if (getTopYTickLine() == status
	        && _topYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _topYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopZTickLine() {
	    return (AxisElementStatusEnum)_topZTickLine.getValue();
	}

	final void setTopZTickLine(AxisElementStatusEnum status) {
	    if (getTopZTickLine() == status
	        && _topZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _topZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomXTickLine() {
	    return (AxisElementStatusEnum)_bottomXTickLine.getValue();
	}

	final void setBottomXTickLine(AxisElementStatusEnum status) {
	    if (getBottomXTickLine() == status
	        && _bottomXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomYTickLine() {
	    return (AxisElementStatusEnum)_bottomYTickLine.getValue();
	}

	final void setBottomYTickLine(AxisElementStatusEnum status) {
	    if (getBottomYTickLine() == status
	        && _bottomYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomZTickLine() {
	    return (AxisElementStatusEnum)_bottomZTickLine.getValue();
	}

	final void setBottomZTickLine(AxisElementStatusEnum status) {
	    if (getBottomZTickLine() == status
	        && _bottomZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontXTickLine() {
	    return (AxisElementStatusEnum)_frontXTickLine.getValue();
	}

	final void setFrontXTickLine(AxisElementStatusEnum status) {
	    if (getFrontXTickLine() == status
	        && _frontXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontYTickLine() {
	    return (AxisElementStatusEnum)_frontYTickLine.getValue();
	}

	final void setFrontYTickLine(AxisElementStatusEnum status) {
	    if (getFrontYTickLine() == status
	        && _frontYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getFrontZTickLine() {
	    return (AxisElementStatusEnum)_frontZTickLine.getValue();
	}

	final void setFrontZTickLine(AxisElementStatusEnum status) {
	    if (getFrontZTickLine() == status
	        && _frontZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _frontZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBackXTickLine() {
	    return (AxisElementStatusEnum)_backXTickLine.getValue();
	}

	final void setBackXTickLine(AxisElementStatusEnum status) {
	    if (getBackXTickLine() == status
	        && _backXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _backXTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBackYTickLine() {
	    return (AxisElementStatusEnum)_backYTickLine.getValue();
	}

	final void setBackYTickLine(AxisElementStatusEnum status) {
	    if (getBackYTickLine() == status
	        && _backYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _backYTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBackZTickLine() {
	    return (AxisElementStatusEnum)_backZTickLine.getValue();
	}

	final void setBackZTickLine(AxisElementStatusEnum status) {
	    if (getBackZTickLine() == status
	        && _backZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _backZTickLine.setValue(status);
	    sendUpdateNeeded();
	}

	/**
	 * The scale accessors without a face pair in their name start here. The same early-return rule
	 * applies.
	 */
	final AxisElementStatusEnum getTopXScale() {
	    return (AxisElementStatusEnum)_topXScale.getValue();
	}

	final void setTopXScale(AxisElementStatusEnum status) {
	    if (getTopXScale() == status
	        && _topXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _topXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomXScale() {
	    return (AxisElementStatusEnum)_bottomXScale.getValue();
	}

	final void setBottomXScale(AxisElementStatusEnum status) {
	    if (getBottomXScale() == status
	        && _bottomXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftXScale() {
	    return (AxisElementStatusEnum)_leftXScale.getValue();
	}

	final void setLeftXScale(AxisElementStatusEnum status) {
	    if (getLeftXScale() == status
	        && _leftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _leftXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightXScale() {
	    return (AxisElementStatusEnum)_rightXScale.getValue();
	}

	final void setRightXScale(AxisElementStatusEnum status) {
	    if (getRightXScale() == status
	        && _rightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _rightXScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopYScale() {
	    return (AxisElementStatusEnum)_topYScale.getValue();
	}

	final void setTopYScale(AxisElementStatusEnum status) {
	    if (getTopYScale() == status
	        && _topYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _topYScale.setValue(status);
	    sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomYScale() {
	    return (AxisElementStatusEnum)_bottomYScale.getValue();
	}

	final void setBottomYScale(AxisElementStatusEnum status) {
	    if (getBottomYScale() == status
	        && _bottomYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	        return;
	    _bottomYScale.setValue(status);
	    sendUpdateNeeded();
	}

	// attributes
	protected AttributeEnum _bottomBackXScale;
	/**
	 * Protected, so subclasses can read and write these attributes directly. A write made that way
	 * skips both the unchanged-value check and sendUpdateNeeded in the setters above.
	 */
	protected AttributeEnum _bottomBackYScale;
	protected AttributeEnum _bottomBackZScale;
	protected AttributeEnum _frontLeftXScale;
	protected AttributeEnum _frontLeftYScale;
	protected AttributeEnum _frontLeftZScale;
	protected AttributeEnum _frontRightXScale;
	protected AttributeEnum _frontRightYScale;
	protected AttributeEnum _frontRightZScale;
	protected AttributeEnum _leftBackXScale;
	protected AttributeEnum _leftBackYScale;
	protected AttributeEnum _leftBackZScale;
	protected AttributeEnum _rightBackXScale;
	protected AttributeEnum _rightBackYScale;
	protected AttributeEnum _rightBackZScale;
	protected AttributeEnum _behindXTickLine;
	protected AttributeEnum _xTickLine;
	protected AttributeEnum _yTickLine;
	protected AttributeEnum _behindYTickLine;
	protected AttributeEnum _behindZTickLine;
	protected AttributeEnum _blockingXTickLine;
	protected AttributeEnum _blockingYTickLine;
	protected AttributeEnum _blockingZTickLine;
	protected AttributeEnum _leftXTickLine;
	protected AttributeEnum _leftYTickLine;
	protected AttributeEnum _leftZTickLine;
	protected AttributeEnum _rightXTickLine;
	protected AttributeEnum _rightYTickLine;
	protected AttributeEnum _rightZTickLine;
	protected AttributeEnum _topXTickLine;
	protected AttributeEnum _topYTickLine;
	protected AttributeEnum _topZTickLine;
	protected AttributeEnum _bottomXTickLine;
	protected AttributeEnum _bottomYTickLine;
	protected AttributeEnum _bottomZTickLine;
	protected AttributeEnum _frontXTickLine;
	protected AttributeEnum _frontYTickLine;
	protected AttributeEnum _frontZTickLine;
	protected AttributeEnum _backXTickLine;
	protected AttributeEnum _backYTickLine;
	protected AttributeEnum _backZTickLine;
	protected AttributeEnum _topXScale;
	protected AttributeEnum _bottomXScale;
	protected AttributeEnum _leftXScale;
	protected AttributeEnum _rightXScale;
	protected AttributeEnum _topYScale;
	protected AttributeEnum _bottomYScale;

	/**
	 * Package-private flag. It is false when the object is created, and nothing in this class sets
	 * or reads it.
	 */
	boolean dirty;

}
