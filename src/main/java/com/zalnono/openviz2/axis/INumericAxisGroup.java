/*
 * Declares the settings and selection queries for a group of numeric axes. It is a subset of
 * INumericAxis: it drops dimension, axis, scope, color map source, plane, tick line plane, auto
 * layout, axis map connection, the cross and picking. It keeps the shared text, scale and
 * orientation settings, the sub-element accessors and all seven numeric style objects. Selection
 * lists convert to and from axis elements, strings and bin indexes, and resetProperty takes the
 * group property enum.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface INumericAxisGroup
{
	public AxisColorMapValueEnum getColorMapValue();
	public void setColorMapValue(AxisColorMapValueEnum colorMapValue);
	
	public TextModeEnum getTextMode();
	public void setTextMode(TextModeEnum textMode);
	
	public BillboardTextSizeModeEnum getBillboardTextSizeMode();
	public void setBillboardTextSizeMode(BillboardTextSizeModeEnum mode);
	
	public AxisScaleResolutionEnum getScaleResolution();
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
	
	public Axis3DOrientationEnum getOrientation();
	public void setOrientation(Axis3DOrientationEnum orientation);
	
	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
	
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
	 * The style accessors are the same seven as on a single numeric axis, declared in a different
	 * order.
	 */
	public INumericStyle getNumericStyle();
	public ILinearStyle getLinearStyle();
	public ILog10Style getLog10Style();
	public IBinStyle getBinStyle();
	public ILinearCurrencyStyle getLinearCurrencyStyle();
	public ILog10CurrencyStyle getLog10CurrencyStyle();
	public ICurrencyStyle getCurrencyStyle();
	
	/**
	 * Only selection lists are resolved here; a group has no picking from scene nodes.
	 */
	AxisElementEnum getSelectedAxisElement(ISelectionList selectionList);
	ISelectionList getAxisElementSelectionList(AxisElementEnum axisElement);
	String getSelectedString(ISelectionList selectionList);
	int getSelectedBinIndex(ISelectionList selectionList);
	ISelectionList getBinIndexSelectionList(int index);

	void resetProperty(NumericAxisGroupPropertyEnum property);
}
