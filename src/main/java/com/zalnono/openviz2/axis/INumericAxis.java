/*
 * Declares what a numeric axis offers: placement and text settings, access to sub-element and
 * scale style objects, and queries that map picks and selections to parts of the axis. Settings
 * come as getter and setter pairs, and resetProperty restores one of them by enum key. The
 * sub-element accessors match those of the discrete axis. Instead of discrete and hierarchical
 * styles, the numeric axis exposes seven numeric style objects. Picking and selection resolve to
 * axis elements, strings and bin indexes, but never to tree node indexes.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface INumericAxis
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
	 * Takes an axis map source to connect; there is no matching getter.
	 */
	public void connectAxisMap(IAxisMapSource axisMap);
	
	public AxisScaleResolutionEnum getScaleResolution();
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
	
	public Axis3DPlaneEnum getPlane();
	public void setPlane(Axis3DPlaneEnum plane);
	
	public Axis3DOrientationEnum getOrientation();
	public void setOrientation(Axis3DOrientationEnum orientation);
	
	public Axis3DPlaneEnum getTickLinePlane();
	public void setTickLinePlane(Axis3DPlaneEnum orientation);

	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
		
	public boolean getAutoLayout();
	public void setAutoLayout(boolean autoLayout);
	
	public double getMinimumFontSize();
	public void setMinimumFontSize(double minimumFontSize);
	
	public IAxle getAxle();
	public IMajorTickMarks getMajorTickMarks();
	public IMinorTickMarks getMinorTickMarks();
	public IAxisLabels getLabels();
	public IAxisUnit getUnit();
	public IAxisText getText();
	public IMajorTickLines getMajorTickLines();
	public IMinorTickLines getMinorTickLines();
	
	/**
	 * Seven style objects cover the scale: general numeric, linear, linear currency, log10, log10
	 * currency, bin and currency; each holds its own settings.
	 */
	public INumericStyle getNumericStyle();
	public ILinearStyle getLinearStyle();
	public ILinearCurrencyStyle getLinearCurrencyStyle();
	public ILog10Style getLog10Style();
	public ILog10CurrencyStyle getLog10CurrencyStyle();
	public IBinStyle getBinStyle();
	public ICurrencyStyle getCurrencyStyle();
	/**
	 * The cross object is the one accessor here that the numeric group interface does not declare.
	 */
	public IAxisCross getCross();
	
	/**
	 * Picking starts from the hit scene node; the string and bin queries also take an int index
	 * with that node.
	 */
	AxisElementEnum getPickedAxisElement(GeometrySceneNode viewtreeNode);
	String getPickedString(GeometrySceneNode viewtreeNode, int index);
	int getPickedBinIndex(GeometrySceneNode viewtreeNode, int index);
	
	/**
	 * Selection lists can be read for the element, bin index or string, and built from an element
	 * or a bin index.
	 */
	AxisElementEnum getSelectedAxisElement(ISelectionList selectionList);
	int getSelectedBinIndex(ISelectionList selectionList);
	ISelectionList getAxisElementSelectionList(AxisElementEnum axisElement);
	String getSelectedString(ISelectionList selectionList);
	ISelectionList getBinIndexSelectionList(int index);

	void resetProperty(NumericAxisPropertyEnum property);
}
