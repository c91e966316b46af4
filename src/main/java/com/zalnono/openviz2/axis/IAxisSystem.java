/*
 * Hands out the property objects of the axle, tick marks, labels, unit, text and tick lines, and
 * keeps the settings the axes of a workbox share. The 2D and 3D getters return the settings that
 * apply to one kind of system only. Axis maps are connected one direction at a time, and the X, Y
 * and Z color maps are kept apart in the same way.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * An axis system: the axes of a workbox and the properties shared by all of them.
 */
public interface IAxisSystem
{
	public IAxle getAxle();
	public IMajorTickMarks getMajorTickMarks();
	public IMinorTickMarks getMinorTickMarks();
	public IAxisLabels getLabels();
	public IAxisUnit getUnit();
	public IAxisText getText();
	public IMajorTickLines getMajorTickLines();
	public IMinorTickLines getMinorTickLines();
	public boolean getAutoLayout();
	public void setAutoLayout(boolean autoLayout);
	public AxisScopeEnum getAxisScope();
	public void setAxisScope(AxisScopeEnum axisScope);
	public AxisDimensionEnum getAxisDimension();
	public void setAxisDimension(AxisDimensionEnum axisDimension);
	public IDataMapSource getXColorMap();
	public void setXColorMap(IDataMapSource dataMap);
	public IDataMapSource getYColorMap();
	public void setYColorMap(IDataMapSource dataMap);
	public IDataMapSource getZColorMap();
	public void setZColorMap(IDataMapSource dataMap);
	public Axis3DOrientationEnum getOrientation();
	public void setOrientation(Axis3DOrientationEnum orientation);
	/**
	 * For a numeric axis, NumericAxisBase turns an unset color map value into WORKBOX on each
	 * update and rejects DOMAIN.
	 */
	public AxisColorMapValueEnum getColorMapValue();
	public void setColorMapValue(AxisColorMapValueEnum colorMapValue);
	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
	public AxisScaleResolutionEnum getScaleResolution();
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
	public TextModeEnum getTextMode();
	public void setTextMode(TextModeEnum textMode);
	/**
	 * In NumericAxisBase, BILLBOARD text in the FONT_SIZE mode takes its sizes in points, which
	 * are converted to workbox units for layout.
	 */
	public BillboardTextSizeModeEnum getBillboardTextSizeMode();
	public void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode);
	/**
	 * NumericAxisBase throws when a set minimum is below 1 point for billboard sizes in points, or
	 * below a small fraction of the axle length otherwise.
	 */
	public double getMinimumFontSize();
	public void setMinimumFontSize(double minimumFontSize);
	public I2DAxisSystem getTwoD();
	public I3DAxisSystem getThreeD();
	public void resetProperty(AxisSystemPropertyEnum property);
	public void resetProperty(AxisPropertyEnum property);
	public void connectXAxisMap(IAxisMapSource map);
	public void connectYAxisMap(IAxisMapSource map);
	public void connectZAxisMap(IAxisMapSource map);
	public IAxisComponent getPickedAxis(GeometrySceneNode pickObject);
}
