/*
 * Declares what an axis with discrete categories offers to callers: placement and text settings,
 * access to its sub-element objects, and queries that map picks and selections to parts of the
 * axis. Each setting is a getter and setter pair, and resetProperty restores one of them by enum
 * key. The sub-element accessors return separate objects (axle, tick marks, labels, styles and
 * others), each with its own settings. The picking methods start from a hit scene node. The
 * selection methods convert between selection lists and axis elements, label strings, tree node
 * indexes or bin indexes.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface IDiscreteAxis
{
	public AxisDimensionEnum getAxisDimension();
	public void setAxisDimension(AxisDimensionEnum axisDimension);
	
	public AxisEnum getAxis();
	public void setAxis(AxisEnum axis);
	
	public AxisScopeEnum getAxisScope();
	public void setAxisScope(AxisScopeEnum axisScope);
	
	public IDataMapSource getColorMap();
	public void setColorMap(IDataMapSource dataMap);
	
	public AxisColorMapValueEnum getColorMapValue();
	public void setColorMapValue(AxisColorMapValueEnum colorMapValue);
	
	public TextModeEnum getTextMode();
	public void setTextMode(TextModeEnum textMode);
	
	public BillboardTextSizeModeEnum getBillboardTextSizeMode();
	public void setBillboardTextSizeMode(BillboardTextSizeModeEnum mode);
	
	/**
	 * Takes an axis map source to connect; unlike the nearby settings it has no matching getter in
	 * this interface.
	 */
	public void connectAxisMap(IAxisMapSource axisMap);
	
	public Axis3DPlaneEnum getPlane();
	public void setPlane(Axis3DPlaneEnum plane);
	
	public Axis3DOrientationEnum getOrientation();
	public void setOrientation(Axis3DOrientationEnum orientation);
	
	public Axis3DPlaneEnum getTickLinePlane();
	public void setTickLinePlane(Axis3DPlaneEnum plane);
	
	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
		
	public AxisScaleResolutionEnum getScaleResolution();
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
	
	public boolean getAutoLayout();
	public void setAutoLayout(boolean autoLayout);
	
	public double getMinimumFontSize();
	public void setMinimumFontSize(double minimumFontSize);
	
	/**
	 * Each accessor returns the object for one part of the axis, which is configured through its
	 * own setters rather than through this interface.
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
	public IAxisCross getCross();
	public IHierarchicalStyle getHierarchicalStyle();
	
	/**
	 * Picking starts from the scene node that was hit; the string, tree node and bin queries also
	 * take an int index alongside that node.
	 */
	AxisElementEnum getPickedAxisElement(GeometrySceneNode viewtreeNode);
	String getPickedString(GeometrySceneNode viewtreeNode, int index);
	int getPickedTreeNodeIndex(GeometrySceneNode viewtreeNode, int index);
	int getPickedBinIndex(GeometrySceneNode viewtreeNode, int index);
	
	/**
	 * Selection works both ways: the getSelected members read an element, string or index out of a
	 * selection list, and the members ending in SelectionList build a list from an element or an
	 * index.
	 */
	AxisElementEnum getSelectedAxisElement(ISelectionList selectionList);
	ISelectionList getAxisElementSelectionList(AxisElementEnum axisElement);
	String getSelectedString(ISelectionList selectionList);
	int getSelectedTreeNodeIndex(ISelectionList selectionList);
	int getSelectedBinIndex(ISelectionList selectionList);
	ISelectionList getTreeNodeIndexSelectionList(int index);
	ISelectionList getBinIndexSelectionList(int index);

	void resetProperty(DiscreteAxisPropertyEnum property);
}
