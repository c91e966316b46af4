package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;

/**
 * A box-and-whisker chart. Each series draws, for every cell of the input field's mesh, a box
 * from the lower to the upper quartile, a mean tick and an optional median tick across it,
 * whiskers from the box to the bottom and top values, and optionally a notched or banded
 * confidence region and the outliers of an outlier field. The series (see WhiskerSeries) name
 * the node data entries that hold these values; the chart holds the styles shared by all of
 * them and places the series in the cells as the chart type says.
 */
public class WhiskerChart extends ChartComponentBase {

private static final String releaseInfoString =
  "OV241/40419";

// exceptions; the series report codes 2 to 6
public static final int E_INVALID_FIELD = 2;
public static final int E_BAD_INDEX = 3;
public static final int E_BAD_DATA = 4;
public static final int E_BAD_OUTLIER_ENTRY = 5;
public static final int E_INVALID_SELECTION = 6;
public static final int E_INVALID_AXISMAP = 7;
public static final int E_INVALID_CHARTTYPE = 8;

/*****************************************************************************/
/*                                                                           */
/*  Public Methods                                                           */
/*                                                                           */
/*****************************************************************************/
public WhiskerChart() {
  this("WhiskerChart");
}

/**
 * The whisker attributes are registered in the component's attribute list so that resetProperty
 * can reset them. By default the boxes are rectangles with borders, whiskers are lines with line
 * ends, the mean and median are lines, outliers are points, and a notch narrows the box by a tenth
 * of its width on each side.
 */
public WhiskerChart(String name) {
  super(name);

  AttributeList attr = getAttributeList();
  styleAttribute = new AttributeEnum("style", WhiskerChartStyleEnum.RECTANGLE);
  attr.addAttribute(styleAttribute);
  endStyleAttribute = new AttributeEnum("endStyle", WhiskerChartTickStyleEnum.LINE);
  attr.addAttribute(endStyleAttribute);
  whiskerStyleAttribute = new AttributeEnum("whiskerStyle", WhiskerChartWhiskerStyleEnum.LINE);
  attr.addAttribute(whiskerStyleAttribute);
  outlierStyleAttribute = new AttributeEnum("outlierStyle", WhiskerChartTickStyleEnum.POINT);
  attr.addAttribute(outlierStyleAttribute);
  meanStyleAttribute = new AttributeEnum("meanStyle", WhiskerChartTickStyleEnum.LINE);
  attr.addAttribute(meanStyleAttribute);
  medianStyleAttribute = new AttributeEnum("medianStyle", WhiskerChartTickStyleEnum.LINE);
  attr.addAttribute(medianStyleAttribute);
  confidenceStyleAttribute = new AttributeEnum("confidenceStyle", WhiskerChartConfidenceStyleEnum.NOTCHED);
  attr.addAttribute(confidenceStyleAttribute);
  borderAttribute = new AttributeBoolean("border", new Boolean(true));
  attr.addAttribute(borderAttribute);
  bandColorAttribute = new AttributeColor("bandColor", Color.lightGray);
  attr.addAttribute(bandColorAttribute);
  notchScaleAttribute = new AttributeNumber("notchScale", new Double(.10));
  attr.addAttribute(notchScaleAttribute);
  medianScaleAttribute = new AttributeNumber("medianScale", new Double(1.0));
  attr.addAttribute(medianScaleAttribute);
  imageMapTemplateAttribute = new AttributeString("imageMapTemplate");
  attr.addAttribute(imageMapTemplateAttribute);
  imageMapNullStringAttribute = new AttributeString("imageMapNullString");
  attr.addAttribute(imageMapNullStringAttribute);
  _currencyFormat = new CurrencyFormat(this);
}

public final synchronized int getNumSeries() {
  return(_vecSeries.size());
}

public final synchronized ChartTypeEnum getType() {
  return((ChartTypeEnum)_getChartType().getValue());
}

/**
 * Only CLUSTER, OVERLAP and GRID are accepted: CLUSTER puts the series side by side in each cell,
 * OVERLAP puts them on top of each other and GRID gives each series its own row of cells.
 */
public final synchronized void setType(ChartTypeEnum type){
  if (type!=ChartTypeEnum.CLUSTER && type!=ChartTypeEnum.OVERLAP && type!=ChartTypeEnum.GRID){
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CHARTTYPE, "Invalid chart type specified");
  }

  if(getType() == type) {
    return;
  }

  _getChartType().setValue( type);
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartStyleEnum getStyle() {
  return (WhiskerChartStyleEnum) styleAttribute.getValue();
}
public final synchronized void setStyle(WhiskerChartStyleEnum style) {
  if (getStyle() == style)
    return;
  styleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartTickStyleEnum getEndStyle() {
  return (WhiskerChartTickStyleEnum) endStyleAttribute.getValue();
}
public final synchronized void setEndStyle(WhiskerChartTickStyleEnum style) {
  if (getEndStyle() == style)
    return;
  endStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartWhiskerStyleEnum getWhiskerStyle() {
  return (WhiskerChartWhiskerStyleEnum) whiskerStyleAttribute.getValue();
}
public final synchronized void setWhiskerStyle(WhiskerChartWhiskerStyleEnum style) {
  if (getWhiskerStyle() == style)
    return;
  whiskerStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartTickStyleEnum getOutlierStyle() {
  return (WhiskerChartTickStyleEnum) outlierStyleAttribute.getValue();
}
public final synchronized void setOutlierStyle(WhiskerChartTickStyleEnum style) {
  if (getOutlierStyle() == style)
    return;
  outlierStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartTickStyleEnum getMeanStyle() {
  return (WhiskerChartTickStyleEnum) meanStyleAttribute.getValue();
}
public final synchronized void setMeanStyle(WhiskerChartTickStyleEnum style) {
  if (getMeanStyle() == style)
    return;
  meanStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartTickStyleEnum getMedianStyle() {
  return (WhiskerChartTickStyleEnum) medianStyleAttribute.getValue();
}
public final synchronized void setMedianStyle(WhiskerChartTickStyleEnum style) {
  if (getMedianStyle() == style)
    return;
  medianStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized WhiskerChartConfidenceStyleEnum getConfidenceStyle() {
  return (WhiskerChartConfidenceStyleEnum) confidenceStyleAttribute.getValue();
}
public final synchronized void setConfidenceStyle(WhiskerChartConfidenceStyleEnum style) {
  if (getConfidenceStyle() == style)
    return;
  confidenceStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized boolean getShowBorder() {
  return borderAttribute.getValue().booleanValue();
}
public final synchronized void setShowBorder(boolean border) {
  if (getShowBorder() == border)
    return;
  borderAttribute.setValue(new Boolean(border));
  sendUpdateNeeded();
}

/**
 * The color of banded confidence regions whose series does not set a surface color of its own.
 */
public final synchronized Color getBandColor() {
  return bandColorAttribute.getValue();
}
public final synchronized void setBandColor(Color color) {
  if (color == null ? getBandColor() == null : color.equals(getBandColor()))
    return;
  bandColorAttribute.setValue(color);
  sendUpdateNeeded();
}

/**
 * The fraction of the box width by which a notch narrows each side of the box at the mean.
 */
public final synchronized double getNotchScale() {
  return notchScaleAttribute.getValue().doubleValue();
}
public final synchronized void setNotchScale(double scale) {
  if (getNotchScale() == scale)
    return;
  notchScaleAttribute.setValue(new Double(scale));
  sendUpdateNeeded();
}

/**
 * The width of the median tick relative to the box width.
 */
public final synchronized double getMedianScale() {
  return medianScaleAttribute.getValue().doubleValue();
}
public final synchronized void setMedianScale(double scale) {
  if (getMedianScale() == scale)
    return;
  medianScaleAttribute.setValue(new Double(scale));
  sendUpdateNeeded();
}

public final synchronized AxisOrderEnum getAxisOrder() {
  return((AxisOrderEnum)_getAxisOrder().getValue());
}

public final synchronized void setAxisOrder(AxisOrderEnum order){
  if(getAxisOrder() == order) {
    return;
  }

  _getAxisOrder().setValue( order);
  setValidValueAxisMaps(false);
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();
}

public final synchronized double getWidthScale() {
  return(_getWidthScale().getValue().doubleValue());
}

public final synchronized void setWidthScale(double scale){
  if(getWidthScale() == scale) {
    return;
  }

  _getWidthScale().setValue( new Double(scale));
  sendUpdateNeeded();
}

public final synchronized double getWidthOffset() {
  return(_getWidthOffset().getValue().doubleValue());
}

public final synchronized void setWidthOffset(double offset){
  if(getWidthOffset() == offset) {
    return;
  }

  _getWidthOffset().setValue( new Double(offset));
  sendUpdateNeeded();
}

/**
 * Depth scale and offset place the series along the series axis, so they invalidate the series
 * axis map.
 */
public final synchronized double getDepthScale() {
  return(_getDepthScale().getValue().doubleValue());
}

public final synchronized void setDepthScale(double scale){
  if(getDepthScale() == scale) {
    return;
  }

  _getDepthScale().setValue( new Double(scale));
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();
}

public final synchronized double getDepthOffset() {
  return(_getDepthOffset().getValue().doubleValue());
}

public final synchronized void setDepthOffset(double offset){
  if(getDepthOffset() == offset) {
    return;
  }

  _getDepthOffset().setValue( new Double(offset));
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();
}

public final synchronized RectilinearCellSizeEnum getRectilinearCellSize() {
  return((RectilinearCellSizeEnum)_getRectilinearCellSize().getValue());
}

public final synchronized void setRectilinearCellSize(RectilinearCellSizeEnum size){
  if(getRectilinearCellSize() == size) {
    return;
  }

  _setRectilinearCellSize( size);
  sendUpdateNeeded();
}

public final synchronized boolean getAutoLayout() {
  return _getAutoLayout().getValue().booleanValue();
}

public final synchronized void setAutoLayout(boolean autoLayout) {
  if(getAutoLayout() == autoLayout) {
    return;
  }

  _getAutoLayout().setValue( new Boolean(autoLayout));
  sendUpdateNeeded();
}

public final synchronized boolean getUniformAxes() {
  return _getUniformAxes().getValue().booleanValue();
}

public final synchronized void setUniformAxes(boolean uniformAxes) {
  if(getUniformAxes() == uniformAxes) {
    return;
  }

  _getUniformAxes().setValue( new Boolean(uniformAxes));
  sendUpdateNeeded();
}

public synchronized void resetProperty( WhiskerChartPropertyEnum p){
    if ( !(p instanceof WhiskerChartPropertyEnum)){
        throw(new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
    }

    boolean    needUpdate     = false;
    boolean    recomputeValue = false;
    boolean    recomputeSeries = false;

    // ALL walks the whole range from INPUT_FIELD to RECTILINEAR_CELL_SIZE.
    int firstProp = (p == WhiskerChartPropertyEnum.ALL) ? WhiskerChartPropertyEnum.INPUT_FIELD.getValue() :
                                                 p.getValue();
    int lastProp  = (p == WhiskerChartPropertyEnum.ALL) ? WhiskerChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() :
                                                 p.getValue();

    int startIndex = WhiskerChartPropertyEnum.INPUT_FIELD.getValue();

    // Entries are indexed by property value minus INPUT_FIELD's value, so their order must match
    // WhiskerChartPropertyEnum. A null entry is reset by its own branch in the loop.
    IAttribute[] attrs = {
      null,                        // INPUT_FIELD
      null,                        // INPUT_VALUE_AXIS_MAP
      _getChartType(),             // TYPE
      styleAttribute,              // STYLE
      endStyleAttribute,           // END_STYLE
      whiskerStyleAttribute,       // WHISKER_STYLE
      outlierStyleAttribute,       // OUTLIER_STYLE
      meanStyleAttribute,          // MEAN_STYLE
      medianStyleAttribute,        // MEDIAN_STYLE
      confidenceStyleAttribute,    // CONFIDENCE_STYLE
      borderAttribute,             // SHOW_BORDER
      bandColorAttribute,          // BAND_COLOR
      notchScaleAttribute,         // NOTCH_SCALE
      medianScaleAttribute,        // MEDIAN_SCALE
      _getWidthScale(),            // WIDTH_SCALE
      _getWidthOffset(),           // WIDTH_OFFSET
      _getDepthScale(),            // DEPTH_SCALE
      _getDepthOffset(),           // DEPTH_OFFSET
      _getAxisOrder(),             // AXIS_ORDER
      _getAutoLayout(),            // AUTO_LAYOUT
      _getUniformAxes(),           // UNIFORM_AXES
      null,                        // RECTILINEAR_CELL_SIZE
    };
    // Properties whose reset invalidates the series axis map. Indexed the same way as attrs.
    boolean[] seriesArray = {
      true,      // INPUT_FIELD
      false,     // INPUT_VALUE_AXIS_MAP
      true,      // TYPE
      false,     // STYLE
      false,     // END_STYLE
      false,     // WHISKER_STYLE
      false,     // OUTLIER_STYLE
      false,     // MEAN_STYLE
      false,     // MEDIAN_STYLE
      false,     // CONFIDENCE_STYLE
      false,     // SHOW_BORDER
      false,     // BAND_COLOR
      false,     // NOTCH_SCALE
      false,     // MEDIAN_SCALE
      false,     // WIDTH_SCALE
      false,     // WIDTH_OFFSET
      true,      // DEPTH_SCALE
      true,      // DEPTH_OFFSET
      true,      // AXIS_ORDER
      false,     // AUTO_LAYOUT
      false,     // UNIFORM_AXES
      false,     // RECTILINEAR_CELL_SIZE
    };
    // Properties whose reset invalidates the value axis map. Indexed the same way as attrs.
    boolean[] valueArray  = {
      true,      // INPUT_FIELD
      true,      // INPUT_VALUE_AXIS_MAP
      false,     // TYPE
      false,     // STYLE
      false,     // END_STYLE
      false,     // WHISKER_STYLE
      false,     // OUTLIER_STYLE
      false,     // MEAN_STYLE
      false,     // MEDIAN_STYLE
      false,     // CONFIDENCE_STYLE
      false,     // SHOW_BORDER
      false,     // BAND_COLOR
      false,     // NOTCH_SCALE
      false,     // MEDIAN_SCALE
      false,     // WIDTH_SCALE
      false,     // WIDTH_OFFSET
      false,     // DEPTH_SCALE
      false,     // DEPTH_OFFSET
      true,      // AXIS_ORDER
      false,     // AUTO_LAYOUT
      false,     // UNIFORM_AXES
      false,     // RECTILINEAR_CELL_SIZE
    };

    for (int i = firstProp; i <= lastProp; i++) {
      if ( attrs[ i - startIndex] != null){
          // The source mode is read before resetValue, which clears it. A property still at its
          // default triggers no recompute and no update.
          if (attrs[ i - startIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            needUpdate = true;
            recomputeValue  = recomputeValue || valueArray[ i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          attrs[ i - startIndex].resetValue();
      } else
      if (i == WhiskerChartPropertyEnum.INPUT_FIELD.getValue()){
          needUpdate = true;
          recomputeValue  = recomputeValue || valueArray[ i - startIndex];
          recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          _getInputField().setSource(null);
      } else
      if (i == WhiskerChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()){
          needUpdate = true;
          recomputeValue  = recomputeValue || valueArray[  i - startIndex];
          recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          _getInputValueAxisMap().setSource(null);
      } else
      if (i == WhiskerChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue()) {
          if (_getRectilinearCellSize().getLocalSourceMode() ==
              AttributeSourceModeEnum.SET_BY_USER) {
            needUpdate = true;
            recomputeValue  = recomputeValue  || valueArray[  i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }

          _resetRectilinearCellSize();
      }
    }

    if (recomputeValue){
      setValidValueAxisMaps(false);
    }
    if (recomputeSeries){
      setValidSeriesAxisMaps(false);
    }
    if (needUpdate){
      sendUpdateNeeded();
    }
  }

/**
 * Adds a series that reads its values from the input field's node data entries 0 to 4 (bottom,
 * lower, mean, upper and top) until its indices are set.
 */
public synchronized IWhiskerSeries newSeries() {
  WhiskerSeries series = new WhiskerSeries(this);
  // The series is both listed in _vecSeries and attached as a scene child. Picking depends on
  // each series being the parent of its parts.
  _vecSeries.addElement(series);
  addChild(series);

  setValidValueAxisMaps(false);
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();

  return series;
}

/**
 * An out-of-range index gives null rather than an exception.
 */
public synchronized IWhiskerSeries getSeries(int index) {
  if (index<0 || index>=_vecSeries.size()) {
    return null;
  }
  return ((WhiskerSeries)_vecSeries.elementAt(index));
}

public synchronized void freeAllSeries() {
  super.freeAllSeries();
}

public synchronized void removeSeries(int index) {
  super.removeSeries(index);
}

public synchronized IFieldSource getInputField(){
  return _getInputField().getSource();
}

public synchronized void setInputField(IFieldSource source){
  _getInputField().setSource( source);
}

public synchronized void connectInputField( IFieldSource source){
  _getInputField().connect( source);
}

public synchronized IAxisMapSource getInputValueAxisMap(){
  return _getInputValueAxisMap().getSource();
}

public synchronized void setInputValueAxisMap(IAxisMapSource source){
  _getInputValueAxisMap().setSource( source);
}

public synchronized void connectInputValueAxisMap( IAxisMapSource source){
  _getInputValueAxisMap().connect( source);
}

public final synchronized ICurrencyFormat getCurrencyFormat(){
    return(_currencyFormat);
}

protected CurrencyFormat _getCurrencyFormat(){
    return(_currencyFormat);
}

public String getReleaseInfo() {
  return releaseInfoString;
}

/**
 * Checks the field against each series' indices and loads the series values, mapped through the
 * input value axis map when one is connected. The draw flag is set again only at the end, so a
 * null field or an exception leaves the chart marked as not ready to draw.
 */
public synchronized void simpleUpdate(IField field) {
  setDrawUpdateNeeded(false);
  if (field==null) return;

  IAxisMap map = null;
  if (_getInputValueAxisMap().isConnected()) {
    map = _getInputValueAxisMap().getSource().getAxisMap();
    if (map==null) {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "failed to get axis map");
    }
  }

  try {
    updateFieldInfo(field);
  } catch (Error e) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, e.getMessage());
  }

  // A new field, or values mapped through an axis map, reload every array. Otherwise each
  // series reloads only the arrays whose index changed.
  boolean fullLoad = _getInputField().isDirty() || map != null;
  int n = _vecSeries.size();
  for (int i = 0; i < n; i++) {
    WhiskerSeries series = (WhiskerSeries)_vecSeries.elementAt(i);
    series.setField(field);
    if (!series.loadValues(fullLoad, field, map)) {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_DATA,
                                   "whisker values must not decrease from bottom to top and the confidence limits must enclose the mean");
    }
  }

  setDrawUpdateNeeded(true);
}

public synchronized AxisMapSource getOutputValueAxisMap() {
  return( _getOutputValueAxisMap());
}

public synchronized AxisMapSource getOutputSeriesAxisMap() {
  return( _getOutputSeriesAxisMap());
}

public synchronized void updateValueAxisMap() {
  _updateValueAxisMap();
}

public synchronized void updateSeriesAxisMap() {
  _updateSeriesAxisMap();
}

public synchronized void updateCategoryAxisMap() {
}

public synchronized void drawComponent(Context ctx) {
  super.drawComponent(ctx);
}

/*****************************************************************************/
/*                                                                           */
/*  Pickability Support                                                      */
/*                                                                           */
/*****************************************************************************/
/**
 * Returns the index of the series that holds the picked scene node.
 */
public synchronized int getPickedSeries(ISceneNode node) {
  try {
    return getPickedSeriesIndex(node);
  } catch (Error e) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, e.getMessage());
  }
}

/**
 * Returns the index of the item drawn by the picked cell of a part of a series. A picked outlier
 * gives the item that the outlier belongs to.
 */
public synchronized int getPickedIndex(ISceneNode node, int cellSetIndex, int cellIndex) {
  try {
    return getPickedEntryIndex(node, cellSetIndex, cellIndex);
  } catch (Error e) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, e.getMessage());
  }
}

/**
 * Returns the outlier entry drawn by the picked cell of a series' outliers node.
 */
public synchronized int getPickedOutlierIndex(ISceneNode node, int cellSetIndex, int cellIndex) {
  WhiskerSeries series = (WhiskerSeries)_vecSeries.elementAt(getPickedSeries(node));
  return series.pickOutlier(node, cellSetIndex, cellIndex);
}

/**
 * Returns a selection of every part drawn for one item of a series, or null for an invalid
 * series index.
 */
public synchronized ISelectionList getIndexSelectionList(int seriesIndex, int index) {
  if (seriesIndex<0 || seriesIndex>=_vecSeries.size()) {
    return(null);
  }
  return getMarkerSelectionList((WhiskerSeries)_vecSeries.elementAt(seriesIndex), index);
}

/**
 * Returns a selection of the series scene node itself, or null for an invalid series index.
 */
public synchronized ISelectionList getSeriesSelectionList(int seriesIndex) {
  if (seriesIndex<0 || seriesIndex>=_vecSeries.size()) {
    return(null);
  }
  SelectionList sel = new SelectionList();
  sel.addSceneNode((WhiskerSeries)_vecSeries.elementAt(seriesIndex));
  return(sel);
}

/*****************************************************************************/
/*                                                                           */
/*  Protected Methods                                                        */
/*                                                                           */
/*****************************************************************************/
/**
 * Rebuilds the geometry of every series: one whisker per cell of the mesh, then the outliers.
 * Each series' old parts are detached first, so parts that are no longer drawn disappear.
 */
protected void compute(Context ctx, IField field) {
  IDataArrayCollection ndc = field.getNodeDataCollection();
  int numValues = getNumValues();

  // The currency format is refreshed before any series configures its image maps.
  updateCurrencyFormat();
  int n = _vecSeries.size();
  for (int i = 0; i < n; i++) {
    WhiskerSeries series = (WhiskerSeries)_vecSeries.elementAt(i);
    setSeriesColor(i);
    series.setImageMapContext(i, ndc, imageMapTemplateAttribute, imageMapNullStringAttribute);
    series.removeAllChildren();
    series.buildSceneGraph();
    for (int j = 0; j < numValues; j++) {
      series.generateGlyphs(j);
    }
    series.generateOutliersAt(i);
    series.updateFieldsAndPickMaps();
  }
}

/*****************************************************************************/
/*                                                                           */
/*  Private data members                                                     */
/*                                                                           */
/*****************************************************************************/
private AttributeEnum styleAttribute;
private AttributeEnum endStyleAttribute;
private AttributeEnum whiskerStyleAttribute;
private AttributeEnum outlierStyleAttribute;
private AttributeEnum meanStyleAttribute;
private AttributeEnum medianStyleAttribute;
private AttributeEnum confidenceStyleAttribute;
private AttributeBoolean borderAttribute;
private AttributeColor bandColorAttribute;
private AttributeNumber notchScaleAttribute;
private AttributeNumber medianScaleAttribute;
private AttributeString imageMapTemplateAttribute;
private AttributeString imageMapNullStringAttribute;

}
