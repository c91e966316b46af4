package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;

import java.util.Vector;

/**
 * Scene node for an axis system. It keeps the layout and per-scale attributes itself and forwards
 * the tick, label, text and font accessors to axisGroup, so those forwarding methods need
 * axisGroup to be set first.
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis {
    

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Corp";
	private static final String BUILD_CODE = "OV241/40419";

	/**
	 * Sizes the per-axis group arrays below to three slots, indices 0 to 2.
	 */
	private static final int AXIS_COUNT = 3;

	private static final int TICK_COUNT = 12;
	/**
	 * Half of TICK_COUNT (12 / 2 = 6). This is a separate literal, so changing TICK_COUNT leaves
	 * it at 6 unless it is updated too.
	 */
	private static final int HALF_TICK_COUNT = 6;

		private I2DAxisSystem twoDAxisSystem;

	private I3DAxisSystem threeDAxisSystem;

	private IScales primaryScales;

	private IScales scales;

	private IScales tertiaryScales;

	private ITickLines primaryTickLines;

	private ITickLines secondaryTickLines;

	private ITickLines tertiaryTickLines;

	private IXScales xScales;

	private IYScales yScales;

	/**
	 * These arrays are all AXIS_COUNT long and are allocated empty. Each element stays null until
	 * it is assigned.
	 */
	private GroupSceneNode[] groupNodes = new GroupSceneNode [AXIS_COUNT];
	private NumericAxisGroup[] numericAxisGroups = new NumericAxisGroup [AXIS_COUNT];
	private DiscreteAxisGroup[] discreteAxisGroups = new DiscreteAxisGroup [AXIS_COUNT];
	private DateTimeAxisGroup[] dateTimeAxisGroups = new DateTimeAxisGroup [AXIS_COUNT];

	private NumericAxisGroup[] numericAxisGroups2 = new NumericAxisGroup [AXIS_COUNT];
	private DiscreteAxisGroup[] discreteAxisGroups2 = new DiscreteAxisGroup [AXIS_COUNT];
	private DateTimeAxisGroup[] dateTimeAxisGroups2 = new DateTimeAxisGroup [AXIS_COUNT];

	private AxisGroup axisGroup;

	/**
	 * Holds TICK_COUNT + 1 = 13 slots, indices 0 to 12. The other AxisBase arrays hold 12, indices
	 * 0 to 11, so an index valid here can be out of range there.
	 */
	private AxisBase[] axes = new AxisBase [TICK_COUNT+1];
	private AxisBase[] numericAxes = new AxisBase [TICK_COUNT];
	private AxisBase[] axes2 = new AxisBase [TICK_COUNT];
	private AxisBase[] dateTimeAxes = new AxisBase [TICK_COUNT];


    /**
     * Raw Vector. Elements are untyped, so readers must cast what they take out.
     */
    private Vector componentList = new Vector();
    private Vector componentListAlt = new Vector();

	/**
	 * Sized to match axes at 13 slots. Keep these two arrays and axes the same length if
	 * TICK_COUNT changes.
	 */
	private AxisSystemData[] axisData = new AxisSystemData [TICK_COUNT+1];
	private IAttribute[] axisAttributes = new IAttribute[TICK_COUNT+1];

    private TraverserBase traverser;
    
    /**
     * Starts true for every new instance.
     */
    private boolean enabled = true;

    protected AttributeBoolean _autoLayout;
    protected AttributeEnum _axisDimension;
    protected AttributeDataMap _xColorMap;
    protected AttributeDataMap _yColorMap;
    protected AttributeDataMap _zColorMap;
    protected AttributeEnum _xOrientation;
    protected AttributeEnum _yOrientation;
    protected AttributeEnum _zOrientation;
    protected AttributeEnum _visibleXScale;
    protected AttributeEnum _visibleYScale;
    protected AttributeEnum _visibleZScale;
    protected AttributeEnum _hiddenXScale;
    protected AttributeEnum _hiddenYScale;
    protected AttributeEnum _hiddenZScale;
    protected AttributeEnum _blockingXScale;
    protected AttributeEnum _blockingYScale;
    protected AttributeEnum _blockingZScale;
    protected AttributeEnum _topLeftXScale;
    protected AttributeEnum _topLeftYScale;
    protected AttributeEnum _topLeftZScale;
    protected AttributeEnum _topRightXScale;
    protected AttributeEnum _topRightYScale;
    protected AttributeEnum _topRightZScale;
    protected AttributeEnum _topFrontXScale;
    protected AttributeEnum _topFrontYScale;
    protected AttributeEnum _topFrontZScale;
    protected AttributeEnum _topBackXScale;
    protected AttributeEnum _topBackYScale;
    protected AttributeEnum _topBackZScale;
    protected AttributeEnum _bottomLeftXScale;
    protected AttributeEnum _bottomLeftYScale;
    protected AttributeEnum _bottomLeftZScale;
    protected AttributeEnum _bottomRightXScale;
    protected AttributeEnum _bottomRightYScale;
    protected AttributeEnum _bottomRightZScale;
    protected AttributeEnum _bottomFrontXScale;
    protected AttributeEnum _bottomFrontYScale;
    protected AttributeEnum _bottomFrontZScale;
    protected AttributeEnum _axisScope;


    /**
     * Forwards to axisGroup without a null check. If axisGroup is null, this and every other
     * forwarding accessor throw NullPointerException.
     */
    public final synchronized IAxle getAxle() {
        return this.axisGroup.getAxle();
    }


    public final synchronized IMajorTickMarks getMajorTickMarks() {
        return axisGroup.getMajorTickMarks();
    }


    public final synchronized IMinorTickMarks getMinorTickMarks() {
        return this.axisGroup.getMinorTickMarks();
    }


    public final synchronized IAxisLabels getLabels()  {
        return this.axisGroup.getLabels();
    }


    public final synchronized IAxisUnit getUnit() {
        return this.axisGroup.getUnit();
    }


    public final synchronized IAxisText getText()  {
        return this.axisGroup.getText();
    }


    public final synchronized IMajorTickLines getMajorTickLines() {
        return this.axisGroup.getMajorTickLines();
    }


    public final synchronized IMinorTickLines getMinorTickLines() {
        return this.axisGroup.getMinorTickLines();
    }

    public final synchronized boolean getAutoLayout() {
        return _autoLayout.getValue();
    }
    
    public final synchronized void setAutoLayout(boolean autoLayout) {
        // Returns early only when the value is unchanged and the local source mode is SET_BY_USER.
        // An equal value from any other source is still written and still sends an update, so
        // calling this with the current value is not always a no-op.
        if(getAutoLayout() == autoLayout &&
            _autoLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        // setValue takes an object here, so the primitive is wrapped. The comparison above used
        // the unwrapped boolean, so it compares values, not references.
        _autoLayout.setValue(new Boolean(autoLayout));
        sendUpdateNeeded();
    }

    public final synchronized AxisScopeEnum getAxisScope() {
        // The stored value is cast on every read. If the attribute holds another type, this throws
        // ClassCastException instead of returning null.
        return (AxisScopeEnum)
            _axisScope.getValue();
    }
    
    public final synchronized void setAxisScope(AxisScopeEnum axisScope) {
        // Compares by identity. Enum constants are shared instances, so == matches equal values.
        if(getAxisScope() == axisScope &&
            _axisScope.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _axisScope.setValue(axisScope);
        sendUpdateNeeded();
    }

    public final synchronized AxisDimensionEnum getAxisDimension() {
        return (AxisDimensionEnum)
            _axisDimension.getValue();
    }
    
    public final synchronized void setAxisDimension(AxisDimensionEnum axisDimension) {
        // Skips only an unchanged dimension already set by the user. Any other call stores the
        // value and requests an update.
        if(getAxisDimension() == axisDimension &&
            _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _axisDimension.setValue(axisDimension);
        sendUpdateNeeded();
    }

    public final synchronized IDataMapSource getXColorMap() {
        return _xColorMap.getValue();
    }

    public final synchronized void setXColorMap(IDataMapSource  dataMap) {
        // The check is reference identity (==), not equals. A distinct map object with the same
        // contents is always stored and always triggers an update.
        if(getXColorMap() == dataMap &&
            _xColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _xColorMap.setValue(dataMap);
        sendUpdateNeeded();
    }

    public final synchronized IDataMapSource getYColorMap() {
        return _yColorMap.getValue();
    }

    public final synchronized void setYColorMap(IDataMapSource  dataMap) {
        if(getYColorMap() == dataMap &&
            _yColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _yColorMap.setValue(dataMap);
        sendUpdateNeeded();
    }

    public final synchronized IDataMapSource getZColorMap() {
        return _zColorMap.getValue();
    }

    public final synchronized void setZColorMap(IDataMapSource  dataMap) {
        if(getZColorMap() == dataMap &&
            _zColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _zColorMap.setValue(dataMap);
        sendUpdateNeeded();
    }

    public final synchronized Axis3DOrientationEnum getOrientation() {
        // Reports the X orientation only. After Y or Z has been set on its own, the result can
        // differ from the other two axes.
        return this.getXOrientation();
    }

    /**
     * Each of the three setters makes its own early-return check and may call sendUpdateNeeded, so
     * one call can request up to three updates. The lock on this object is held for all three, so
     * other synchronized methods on this object cannot run between them.
     */
    public final synchronized void setOrientation(Axis3DOrientationEnum orientation) {
        this.setXOrientation(orientation);

        this.setYOrientation(orientation);

        this.setZOrientation(orientation);
    }

    public final synchronized AxisColorMapValueEnum getColorMapValue() {
        return this.axisGroup.getColorMapValue();
    }

    /**
     * Only forwards the value. Unlike the attribute-backed setters in this class, it makes no
     * equality check and does not call sendUpdateNeeded itself.
     */
    public final synchronized void setColorMapValue(AxisColorMapValueEnum colorMapValue) {
        this.axisGroup.setColorMapValue(colorMapValue);
    }
    
    public final synchronized AxisJustificationEnum getJustification() {
        return axisGroup.getJustification();
    }
    
    public final synchronized void setJustification(AxisJustificationEnum justification) {
        axisGroup.setJustification(justification);
    }

    public final synchronized AxisScaleResolutionEnum getScaleResolution() {
        return axisGroup.getScaleResolution();
    }

    public final synchronized void setScaleResolution(AxisScaleResolutionEnum scaleResolution) {
        axisGroup.setScaleResolution(scaleResolution);
    }

    public final synchronized TextModeEnum getTextMode() {
        return this.axisGroup.getTextMode();
    }

    public final synchronized void setTextMode(TextModeEnum textMode) {
        this.axisGroup.setTextMode(textMode);
    }

    public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode() {
        return axisGroup.getBillboardTextSizeMode();
    }

    public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode) {
        this.axisGroup.setBillboardTextSizeMode(billboardTextSizeMode);
    }

    public final synchronized double getMinimumFontSize() {
        return this.axisGroup.getMinimumFontSize();
    }

    /**
     * No range check is made here. Whatever value is passed goes straight to axisGroup.
     */
    public final synchronized void setMinimumFontSize(double minimumFontSize) {
        this.axisGroup.setMinimumFontSize(minimumFontSize);
    }

//*******************************************************************
//****************** Internal Properties methods *********************
//*******************************************************************

	final Axis3DOrientationEnum getXOrientation() {
        // Cast on read; a value of another type throws ClassCastException.
        return (Axis3DOrientationEnum)
            _xOrientation.getValue();
    }
    
	final void setXOrientation(Axis3DOrientationEnum orientation) {
        // Same rule as the public setters: the write and the update are skipped only when the
        // value is unchanged and was already set by the user.
        if(getXOrientation() == orientation &&
            _xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _xOrientation.setValue(orientation);
        sendUpdateNeeded();
    }

	final Axis3DOrientationEnum getYOrientation() {
        return (Axis3DOrientationEnum)
            _yOrientation.getValue();
    }
    
	/**
	 * Same skip rule as setXOrientation. The value is stored before sendUpdateNeeded is called.
	 */
	final synchronized void setYOrientation(Axis3DOrientationEnum orientation) {
        if(getYOrientation() == orientation &&
            _yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _yOrientation.setValue(orientation);
        sendUpdateNeeded();
    }

	final synchronized Axis3DOrientationEnum getZOrientation() {
        return (Axis3DOrientationEnum)
            _zOrientation.getValue();
    }
    
	final void setZOrientation(Axis3DOrientationEnum orientation) {
        if(getZOrientation() == orientation &&
            _zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _zOrientation.setValue(orientation);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getVisibleXScale() {
        return (AxisElementStatusEnum)
            _visibleXScale.getValue();
    }

	/**
	 * Every scale status setter below follows one pattern. It skips the write only for an
	 * unchanged value that the user already set. Otherwise it stores the value and then calls
	 * sendUpdateNeeded. The value is stored before the update is requested.
	 */
	final void setVisibleXScale(AxisElementStatusEnum elementStatus) {
        if(getVisibleXScale() == elementStatus &&
            _visibleXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _visibleXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getVisibleYScale() {
        return (AxisElementStatusEnum)
            _visibleYScale.getValue();
    }

	final void setVisibleYScale(AxisElementStatusEnum elementStatus) {
        if(getVisibleYScale() == elementStatus &&
            _visibleYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _visibleYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getVisibleZScale() {
        return (AxisElementStatusEnum)
            _visibleZScale.getValue();
    }

	final void setVisibleZScale(AxisElementStatusEnum elementStatus) {
        if(getVisibleZScale() == elementStatus &&
            _visibleZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _visibleZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getHiddenXScale() {
        return (AxisElementStatusEnum)
            _hiddenXScale.getValue();
    }

	final void setHiddenXScale(AxisElementStatusEnum elementStatus) {
        if(getHiddenXScale() == elementStatus &&
            _hiddenXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _hiddenXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getHiddenYScale() {
        return (AxisElementStatusEnum)
            _hiddenYScale.getValue();
    }

	final void setHiddenYScale(AxisElementStatusEnum elementStatus) {
        if(getHiddenYScale() == elementStatus &&
            _hiddenYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _hiddenYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getHiddenZScale() {
        return (AxisElementStatusEnum)
            _hiddenZScale.getValue();
    }

	final void setHiddenZScale(AxisElementStatusEnum elementStatus) {
        if(getHiddenZScale() == elementStatus &&
            _hiddenZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _hiddenZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBlockingXScale() {
        return (AxisElementStatusEnum)
            _blockingXScale.getValue();
    }

	final void setBlockingXScale(AxisElementStatusEnum elementStatus) {
        if(getBlockingXScale() == elementStatus &&
            _blockingXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _blockingXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBlockingYScale() {
        return (AxisElementStatusEnum)
            _blockingYScale.getValue();
    }

	final void setBlockingYScale(AxisElementStatusEnum elementStatus) {
        if(getBlockingYScale() == elementStatus &&
            _blockingYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _blockingYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBlockingZScale() {
        return (AxisElementStatusEnum)
            _blockingZScale.getValue();
    }

	final void setBlockingZScale(AxisElementStatusEnum elementStatus) {
        if(getBlockingZScale() == elementStatus &&
            _blockingZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _blockingZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopLeftXScale() {
        return (AxisElementStatusEnum)
            _topLeftXScale.getValue();
    }

	final void setTopLeftXScale(AxisElementStatusEnum elementStatus) {
        if(getTopLeftXScale() == elementStatus &&
            _topLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topLeftXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopLeftYScale() {
        return (AxisElementStatusEnum)
            _topLeftYScale.getValue();
    }

	final void setTopLeftYScale(AxisElementStatusEnum elementStatus) {
        if(getTopLeftYScale() == elementStatus &&
            _topLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topLeftYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopLeftZScale() {
        return (AxisElementStatusEnum)
            _topLeftZScale.getValue();
    }

	final void setTopLeftZScale(AxisElementStatusEnum elementStatus) {
        if(getTopLeftZScale() == elementStatus &&
            _topLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topLeftZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopRightXScale() {
        return (AxisElementStatusEnum)
            _topRightXScale.getValue();
    }

	final void setTopRightXScale(AxisElementStatusEnum elementStatus) {
        if(getTopRightXScale() == elementStatus &&
            _topRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topRightXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopRightYScale() {
        return (AxisElementStatusEnum)
            _topRightYScale.getValue();
    }

	final void setTopRightYScale(AxisElementStatusEnum elementStatus) {
        if(getTopRightYScale() == elementStatus &&
            _topRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topRightYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopRightZScale() {
        return (AxisElementStatusEnum)
            _topRightZScale.getValue();
    }

	final void setTopRightZScale(AxisElementStatusEnum elementStatus) {
        if(getTopRightZScale() == elementStatus &&
            _topRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topRightZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopFrontXScale() {
        return (AxisElementStatusEnum)
            _topFrontXScale.getValue();
    }

	final void setTopFrontXScale(AxisElementStatusEnum elementStatus) {
        if(getTopFrontXScale() == elementStatus &&
            _topFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topFrontXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopFrontYScale() {
        return (AxisElementStatusEnum)
            _topFrontYScale.getValue();
    }

	final void setTopFrontYScale(AxisElementStatusEnum elementStatus) {
        if(getTopFrontYScale() == elementStatus &&
            _topFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topFrontYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopFrontZScale() {
        return (AxisElementStatusEnum)
            _topFrontZScale.getValue();
    }

	final void setTopFrontZScale(AxisElementStatusEnum elementStatus) {
        if(getTopFrontZScale() == elementStatus &&
            _topFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topFrontZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopBackXScale() {
        return (AxisElementStatusEnum)
            _topBackXScale.getValue();
    }

	final void setTopBackXScale(AxisElementStatusEnum elementStatus) {
        if(getTopBackXScale() == elementStatus &&
            _topBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topBackXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopBackYScale() {
        return (AxisElementStatusEnum)
            _topBackYScale.getValue();
    }

	final void setTopBackYScale(AxisElementStatusEnum elementStatus) {
        if(getTopBackYScale() == elementStatus &&
            _topBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topBackYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getTopBackZScale() {
        return (AxisElementStatusEnum)
            _topBackZScale.getValue();
    }

	final void setTopBackZScale(AxisElementStatusEnum elementStatus) {
        if(getTopBackZScale() == elementStatus &&
            _topBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _topBackZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomLeftXScale() {
        return (AxisElementStatusEnum)
            _bottomLeftXScale.getValue();
    }

	final void setBottomLeftXScale(AxisElementStatusEnum elementStatus) {
        if(getBottomLeftXScale() == elementStatus &&
            _bottomLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomLeftXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomLeftYScale() {
        return (AxisElementStatusEnum)
            _bottomLeftYScale.getValue();
    }

	final void setBottomLeftYScale(AxisElementStatusEnum elementStatus) {
        if(getBottomLeftYScale() == elementStatus &&
            _bottomLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomLeftYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomLeftZScale() {
        return (AxisElementStatusEnum)
            _bottomLeftZScale.getValue();
    }

	final void setBottomLeftZScale(AxisElementStatusEnum elementStatus) {
        if(getBottomLeftZScale() == elementStatus &&
            _bottomLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomLeftZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomRightXScale() {
        return (AxisElementStatusEnum)
            _bottomRightXScale.getValue();
    }

	final void setBottomRightXScale(AxisElementStatusEnum elementStatus) {
        if(getBottomRightXScale() == elementStatus &&
            _bottomRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomRightXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomRightYScale() {
        return (AxisElementStatusEnum)
            _bottomRightYScale.getValue();
    }

	final void setBottomRightYScale(AxisElementStatusEnum elementStatus) {
        if(getBottomRightYScale() == elementStatus &&
            _bottomRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomRightYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomRightZScale() {
        return (AxisElementStatusEnum)
            _bottomRightZScale.getValue();
    }

	final void setBottomRightZScale(AxisElementStatusEnum elementStatus) {
        if(getBottomRightZScale() == elementStatus &&
            _bottomRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomRightZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomFrontXScale() {
        return (AxisElementStatusEnum)
            _bottomFrontXScale.getValue();
    }

	final void setBottomFrontXScale(AxisElementStatusEnum elementStatus) {
        if(getBottomFrontXScale() == elementStatus &&
            _bottomFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomFrontXScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomFrontYScale() {
        return (AxisElementStatusEnum)
            _bottomFrontYScale.getValue();
    }

	final void setBottomFrontYScale(AxisElementStatusEnum elementStatus) {
        if(getBottomFrontYScale() == elementStatus &&
            _bottomFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomFrontYScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

	final AxisElementStatusEnum getBottomFrontZScale() {
        return (AxisElementStatusEnum)
            _bottomFrontZScale.getValue();
    }

	final void setBottomFrontZScale(AxisElementStatusEnum elementStatus) {
        if(getBottomFrontZScale() == elementStatus &&
            _bottomFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return;
        }

        _bottomFrontZScale.setValue(elementStatus);
        sendUpdateNeeded();
    }

}
