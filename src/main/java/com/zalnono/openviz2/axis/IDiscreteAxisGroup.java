/*
 * Declares the settings and selection queries for a group of discrete axes. It offers a subset of
 * what IDiscreteAxis offers: it leaves out the per-axis placement members (dimension, axis, scope,
 * color map source, plane, tick line plane, auto layout, cross, axis map connection) and all
 * picking methods. What remains are shared text, orientation, justification and scale settings,
 * the sub-element accessors and the selection conversions. resetProperty is keyed by its own group
 * property enum.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface IDiscreteAxisGroup
{
	public AxisColorMapValueEnum getColorMapValue();
	public void setColorMapValue(AxisColorMapValueEnum colorMapValue);
	
	public TextModeEnum getTextMode();
	public void setTextMode(TextModeEnum textMode);
	
	public BillboardTextSizeModeEnum getBillboardTextSizeMode();
	public void setBillboardTextSizeMode(BillboardTextSizeModeEnum mode);
	
	public Axis3DOrientationEnum getOrientation();
	public void setOrientation(Axis3DOrientationEnum orientation);
	
	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
		
	public AxisScaleResolutionEnum getScaleResolution();
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
	
	public double getMinimumFontSize();
	public void setMinimumFontSize(double minimumFontSize);
	
	/**
	 * The same sub-element accessors as on a single discrete axis, except that there is no
	 * getCross.
	 */
	public IAxle getAxle();
	public IMajorTickMarks getMajorTickMarks();
	public IMinorTickMarks getMinorTickMarks();
	public IAxisLabels getLabels();
	public IAxisUnit getUnit();
	public IAxisText getText();
	public IMajorTickLines getMajorTickLines();
	public IMinorTickLines getMinorTickLines();
	public IDiscreteStyle getDiscreteStyle();
	public IHierarchicalStyle getHierarchicalStyle();
	
	/**
	 * There are no picking methods here, so a group resolves only selection lists, never hit scene
	 * nodes.
	 */
	AxisElementEnum getSelectedAxisElement(ISelectionList selectionList);
	int getSelectedBinIndex(ISelectionList selectionList);
	ISelectionList getAxisElementSelectionList(AxisElementEnum axisElement);
	String getSelectedString(ISelectionList selectionList);
	int getSelectedTreeNodeIndex(ISelectionList selectionList);
	ISelectionList getTreeNodeIndexSelectionList(int index);
	ISelectionList getBinIndexSelectionList(int index);

	void resetProperty(DiscreteAxisGroupPropertyEnum property);
}
