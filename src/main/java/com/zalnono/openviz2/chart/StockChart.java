/*
 * Builds a stock chart from a field and keeps a list of series, each of type high-low,
 * high-low-close, open-high-low-close or candlestick, together with style and size attributes.
 * Each setter stores its value, marks the value or series axis maps invalid if the change affects
 * them, and calls sendUpdateNeeded. simpleUpdate must run before compute. It reads valueCount from
 * the field, then has each series set its field, compute its range, map its values and build its
 * shapes, and it widens valueAxisMin/Max to cover every series. compute then walks each series and
 * each value index, writes cellWidth and cellDepth from getCellInfo, and has the series generate a
 * sample; the compute* helpers read those fields. The picking methods find a scene node's series
 * by checking whether the node's parent is that series.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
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
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Enumeration;

/**
 * Series live both in the inherited _vecSeries vector and as child scene nodes; a series' position
 * in the vector is its public series index.
 */
public class StockChart extends ChartComponentBase {

private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";
/**
 * Returned unchanged by getReleaseInfo.
 */
private static final String releaseInfoString =
  "OV241/40419";

// exceptions
public static final int E_NO_NODEDATA = 1;
/**
 * These codes are passed as the error number of ComponentException; each throw below names the
 * case that caused it.
 */
public static final int E_BAD_INDEX = 2;
public static final int E_BAD_DATA = 3;
public static final int E_UNEXPECTED_INTERNAL = 4;
public static final int E_INVALID_FIELD = 5;
public static final int E_INVALID_AXISMAP = 6;
public static final int E_INVALID_SELECTION = 7;
public static final int E_INVALID_CHARTTYPE = 8;

/*****************************************************************************/
/*                                                                           */
/*  Public Methods                                                           */
/*                                                                           */
/*****************************************************************************/
public StockChart() {
  // Uses "StockChart" as the component name.
  this("StockChart");
}
/**
 * Registers every stock-specific attribute on the inherited attribute list under the quoted name,
 * so resetProperty can restore each one to the default given here.
 */
public StockChart(String name) {
  super(name);

  AttributeList attr = getAttributeList();
  styleAttribute = new AttributeEnum("style", StockChartStyleEnum.RECTANGLE);
  attr.addAttribute(styleAttribute);
  tickStyleAttribute = new AttributeEnum("tickStyle", StockChartStyleEnum.RECTANGLE);
  attr.addAttribute(tickStyleAttribute);
  candleStyleAttribute = new AttributeEnum("candleStyle", StockChartStyleEnum.RECTANGLE);
  attr.addAttribute(candleStyleAttribute);
  valueAxisScaleAttribute = new AttributeEnum("valueAxisScale", StockChartAxisScaleEnum.PRICE);
  attr.addAttribute(valueAxisScaleAttribute);
  borderAttribute = new AttributeBoolean("border", new Boolean(true));
  attr.addAttribute(borderAttribute);
  splitRiserAttribute = new AttributeBoolean("splitRiser", new Boolean(false));
  attr.addAttribute(splitRiserAttribute);
  barWidthScaleAttribute = new AttributeNumber("barWidthScale", new Double(.50));
  attr.addAttribute(barWidthScaleAttribute);
  barDepthScaleAttribute = new AttributeNumber("barDepthScale", new Double(.50));
  attr.addAttribute(barDepthScaleAttribute);
  tickWidthScaleAttribute = new AttributeNumber("tickWidthScale", new Double(.15));
  attr.addAttribute(tickWidthScaleAttribute);
  tickDepthScaleAttribute = new AttributeNumber("tickDepthScale", new Double(.50));
  attr.addAttribute(tickDepthScaleAttribute);
  tickHeightAttribute = new AttributeNumber("tickHeight", new Double(.02));
  attr.addAttribute(tickHeightAttribute);
  candleWidthScaleAttribute = new AttributeNumber("candleWidthScale", new Double(.20));
  attr.addAttribute(candleWidthScaleAttribute);
  candleDepthScaleAttribute = new AttributeNumber("candleDepthScale", new Double(.10));
  attr.addAttribute(candleDepthScaleAttribute);
  imageMapTemplateAttribute = new AttributeString("imageMapTemplate");
  attr.addAttribute(imageMapTemplateAttribute);
  imageMapNullStringAttribute = new AttributeString("imageMapNullString");
  attr.addAttribute(imageMapNullStringAttribute);
  // The inherited depth and width scale attributes are set to 1.0. The narrower bar, tick and
  // candle sizes come from the per-shape scales above, applied by the compute* helpers.
  _getDepthScale().setValue(new Double(1.0));
  _getWidthScale().setValue(new Double(1.0));
  // Created last so it can take the finished component; compute refreshes it through
  // updateCurrencyFormat before building shapes.
  _currencyFormat = new CurrencyFormat(this);
}

/**
 * Counts series added through the new*Series methods and still present in _vecSeries.
 */
public final synchronized int getNumSeries() {
  return(_vecSeries.size());
}

public final synchronized ChartTypeEnum getType() {
  return((ChartTypeEnum)_getChartType().getValue());
}

/**
 * Only CLUSTER, OVERLAP and GRID are accepted; any other value, including null, throws
 * E_INVALID_CHARTTYPE before anything changes. A type change invalidates only the series axis
 * maps. CLUSTER also makes the width helpers divide by the series count.
 */
public final synchronized void setType(ChartTypeEnum type){
  if (type!=ChartTypeEnum.CLUSTER && type!=ChartTypeEnum.OVERLAP && type!=ChartTypeEnum.GRID){
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CHARTTYPE, "Invalid chart type specified");
  }
  
  // An unchanged type returns early, so no maps are invalidated and no update is sent.
  if(getType() == type) {
    return;
  }

  _getChartType().setValue( type);
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();
}

public final synchronized StockChartStyleEnum getStyle() {
  return (StockChartStyleEnum) styleAttribute.getValue();
}
/**
 * Bars share the main style attribute, so this returns the same value as getStyle.
 */
public final synchronized StockChartStyleEnum getBarStyle() {
  return getStyle();
}
/**
 * The style setters compare by identity and then only request a redraw. Style does not affect
 * either axis map.
 */
public final synchronized void setStyle(StockChartStyleEnum style) {
  if (getStyle() == style)
    return;
  styleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized StockChartStyleEnum getTickStyle() {
  return (StockChartStyleEnum) tickStyleAttribute.getValue();
}
public final synchronized void setTickStyle(StockChartStyleEnum style) {
  if (getTickStyle() == style)
    return;
  tickStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized StockChartStyleEnum getCandleStyle() {
  return (StockChartStyleEnum) candleStyleAttribute.getValue();
}
public final synchronized void setCandleStyle(StockChartStyleEnum style) {
  if (getCandleStyle() == style)
    return;
  candleStyleAttribute.setValue(style);
  sendUpdateNeeded();
}

public final synchronized AxisOrderEnum getAxisOrder() {
  return((AxisOrderEnum)_getAxisOrder().getValue());
}

/**
 * Axis order affects both maps, so both are invalidated before the update is requested.
 */
public final synchronized void setAxisOrder(AxisOrderEnum order){
  if(getAxisOrder() == order) {
    return;
  }

  _getAxisOrder().setValue( order);
  setValidValueAxisMaps(false);
  setValidSeriesAxisMaps(false);
  sendUpdateNeeded();
}


public final synchronized StockChartAxisScaleEnum getValueAxisScale() {
  return (StockChartAxisScaleEnum) valueAxisScaleAttribute.getValue();
}
/**
 * The value axis scale changes only the value axis, so only the value axis maps are invalidated.
 */
public final synchronized void setValueAxisScale(StockChartAxisScaleEnum scale) {
  if (getValueAxisScale() == scale)
    return;
  valueAxisScaleAttribute.setValue(scale);
  setValidValueAxisMaps(false);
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

public final synchronized boolean getSplitRiser() {
  return splitRiserAttribute.getValue().booleanValue();
}
public final synchronized void setSplitRiser(boolean split) {
  if (getSplitRiser() == split)
    return;
  splitRiserAttribute.setValue(new Boolean(split));
  sendUpdateNeeded();
}


public final synchronized double getBarWidthScale() {
  return barWidthScaleAttribute.getValue().doubleValue();
}
/**
 * The numeric setters use exact == on doubles. Setting the same value does nothing, while NaN
 * never equals itself and always passes through.
 */
public final synchronized void setBarWidthScale(double w) {
  if (getBarWidthScale() == w)
    return;
  barWidthScaleAttribute.setValue(new Double(w));
  sendUpdateNeeded();
}

public final synchronized double getBarDepthScale() {
  return barDepthScaleAttribute.getValue().doubleValue();
}
public final synchronized void setBarDepthScale(double d) {
  if (getBarDepthScale() == d)
    return;
  barDepthScaleAttribute.setValue(new Double(d));
  sendUpdateNeeded();
}

public final synchronized double getTickWidthScale() {
  return tickWidthScaleAttribute.getValue().doubleValue();
}
public final synchronized void setTickWidthScale(double w) {
  if (getTickWidthScale() == w)
    return;
  tickWidthScaleAttribute.setValue(new Double(w));
  sendUpdateNeeded();
}

public final synchronized double getTickDepthScale() {
  return tickDepthScaleAttribute.getValue().doubleValue();
}
public final synchronized void setTickDepthScale(double d) {
  if (getTickDepthScale() == d)
    return;
  tickDepthScaleAttribute.setValue(new Double(d));
  sendUpdateNeeded();
}

public final synchronized double getTickHeight() {
  return tickHeightAttribute.getValue().doubleValue();
}
/**
 * The value is a fraction of the value axis span, not a distance in cell units; see
 * computeTickHeight.
 */
public final synchronized void setTickHeight(double h) {
  if (getTickHeight() == h)
    return;
  tickHeightAttribute.setValue(new Double(h));
  sendUpdateNeeded();
}

public final synchronized double getCandleWidthScale() {
  return candleWidthScaleAttribute.getValue().doubleValue();
}
public final synchronized void setCandleWidthScale(double w) {
  if (getCandleWidthScale() == w)
    return;
  candleWidthScaleAttribute.setValue(new Double(w));
  sendUpdateNeeded();
}

public final synchronized double getCandleDepthScale() {
  return candleDepthScaleAttribute.getValue().doubleValue();
}
public final synchronized void setCandleDepthScale(double d) {
  if (getCandleDepthScale() == d)
    return;
  candleDepthScaleAttribute.setValue(new Double(d));
  sendUpdateNeeded();
}

public final synchronized double getWidthOffset() {
  return(_getWidthOffset().getValue().doubleValue());
}

/**
 * A width offset change only redraws. A depth offset change (setDepthOffset) also invalidates the
 * series axis maps.
 */
public final synchronized void setWidthOffset(double offset){
  if(getWidthOffset() == offset) {
    return;
  }

  _getWidthOffset().setValue( new Double(offset));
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

  // Goes through the inherited _setRectilinearCellSize instead of setting the attribute value
  // directly.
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

/**
 * Restores one property, or every property for ALL, to its default. It invalidates the axis maps
 * and requests an update only when some reset value had been set by the user.
 */
public synchronized void resetProperty( StockChartPropertyEnum p){
    // The parameter type already fixes the enum, so this test is false only for null, which gets
    // an IllegalArgumentException.
    if ( !(p instanceof StockChartPropertyEnum)){
        throw(new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
    }

    boolean    needUpdate     = false;
    boolean    recomputeValue = false;
    boolean    recomputeSeries = false;
    
    // ALL covers the whole range from INPUT_FIELD to RECTILINEAR_CELL_SIZE; a single property
    // gives first == last and the loop runs once.
    int firstProp = (p == StockChartPropertyEnum.ALL) ? StockChartPropertyEnum.INPUT_FIELD.getValue() :
                                                 p.getValue();
    int lastProp  = (p == StockChartPropertyEnum.ALL) ? StockChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() :
                                                 p.getValue();

    // All three tables are indexed by property value minus the value of INPUT_FIELD. The code
    // relies on the enum values running consecutively in the order the tables list, so adding a
    // property means adding an entry at the same place in each table.
    int startIndex = StockChartPropertyEnum.INPUT_FIELD.getValue();
    
    // A non-null entry is an attribute owned by this class and is reset by the generic branch. A
    // null entry is an inherited attribute or an input connection, handled by its own branch
    // below.
    IAttribute[] attrs = {
      null,                       // INPUT_FIELD
      null,                       // TYPE
      styleAttribute,         // STYLE
      tickStyleAttribute,     // TICK_STYLE
      candleStyleAttribute,   // CANDLESTICK_STYLE
      null,                       // AXIS_ORDER
      valueAxisScaleAttribute,// VALUE_AXIS_STYLE
      borderAttribute,        // BORDER
      splitRiserAttribute,    // SPLIT_RISER
      barWidthScaleAttribute, // BAR_WIDTH_SCALE
      barDepthScaleAttribute, // BAR_DEPTH_SCALE
      tickWidthScaleAttribute,           // TICK_WIDTH_SCALE
      tickDepthScaleAttribute,           // TICK_DEPTH_SCALE
      tickHeightAttribute,               // TICK_HEIGHT
      candleWidthScaleAttribute, // CANDLESTICK_WIDTH_SCALE
      candleDepthScaleAttribute, // CANDLESTICK_DEPTH_SCALE
      null,                       // WIDTH_OFFSET
      null,                       // DEPTH_OFFSET
      null,                       // INPUT_VALUE_AXIS_MAP
      null,                       // AUTO_LAYOUT
      null,                       // UNIFORM_AXES 'Value'
      null,                    // RECTILINEAR_CELL_SIZE
    };
    // True where a user-set value of the property affects the series axis maps. The entries match
    // the setters: type, axis order and depth offset, plus the input field.
    boolean[] seriesArray = {
      true,      // INPUT_FIELD
      true,      // TYPE
      false,     // STYLE
      false,     // TICK_STYLE
      false,     // CANDLESTICK_STYLE
      true,      // AXIS_ORDER
      false,     // VALUE_AXIS_STYLE
      false,     // BORDER
      false,     // SPLIT_RISER
      false,     // BAR_WIDTH_SCALE
      false,     // BAR_DEPTH_SCALE
      false,     // TICK_WIDTH_SCALE
      false,     // TICK_DEPTH_SCALE
      false,     // TICK_HEIGHT
      false,     // CANDLESTICK_WIDTH_SCALE
      false,     // CANDLESTICK_DEPTH_SCALE
      false,     // WIDTH_OFFSET
      true,      // DEPTH_OFFSET
      false,     // INPUT_VALUE_AXIS_MAP
      false,     // AUTO_LAYOUT
      false,     // UNIFORM_AXES 'Value'
      false,     // RECTILINEAR_CELL_SIZE
      
    };
    // True where a user-set value of the property affects the value axis maps: the input field,
    // axis order and value axis scale.
    boolean[] valueArray  = {
      true,      // INPUT_FIELD
      false,     // TYPE
      false,     // STYLE
      false,     // TICK_STYLE
      false,     // CANDLESTICK_STYLE
      true,      // AXIS_ORDER
      true,      // VALUE_AXIS_STYLE
      false,     // BORDER
      false,     // SPLIT_RISER
      false,     // BAR_WIDTH_SCALE
      false,     // BAR_DEPTH_SCALE
      false,     // TICK_WIDTH_SCALE
      false,     // TICK_DEPTH_SCALE
      false,     // TICK_HEIGHT
      false,     // CANDLESTICK_WIDTH_SCALE
      false,     // CANDLESTICK_DEPTH_SCALE
      false,     // WIDTH_OFFSET
      false,     // DEPTH_OFFSET
      false,     // INPUT_VALUE_AXIS_MAP
      false,     // AUTO_LAYOUT
      false,     // UNIFORM_AXES 'Value'
      false, // RECTILINEAR_CELL_SIZE
    };

    for (int i = firstProp; i <= lastProp; i++) {
      if ( attrs[ i - startIndex] != null){
          // Only a value the user had set counts. Resetting a property that is already at its
          // default still calls resetValue but causes no invalidation and no update.
          needUpdate = needUpdate || (attrs[ i - startIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
          if (attrs[ i - startIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            recomputeValue  = recomputeValue || valueArray[ i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          attrs[ i - startIndex].resetValue();
      } else
      if (i == StockChartPropertyEnum.INPUT_FIELD.getValue()){
          needUpdate = true;
          recomputeValue  = recomputeValue || valueArray[ i - startIndex];
          recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          _getInputField().setSource(null);
      } else 
      if (i == StockChartPropertyEnum.TYPE.getValue()){
          needUpdate = needUpdate || (_getChartType().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
          if(_getChartType().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            recomputeValue  = recomputeValue  || valueArray[  i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          _getChartType().resetValue();
      } else 
      if (i == StockChartPropertyEnum.AXIS_ORDER.getValue()){
          needUpdate = needUpdate || (_getAxisOrder().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
          if(_getAxisOrder().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            recomputeValue  = recomputeValue  || valueArray[  i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          _getAxisOrder().resetValue();
      } else 
      if (i == StockChartPropertyEnum.WIDTH_OFFSET.getValue()){
          needUpdate = needUpdate || (_getWidthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
          if(_getWidthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            recomputeValue = recomputeValue || valueArray[ i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          _getWidthOffset().resetValue();
      } else 
      if (i == StockChartPropertyEnum.DEPTH_OFFSET.getValue()){
          needUpdate = needUpdate || (_getDepthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
          if(_getDepthOffset().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            recomputeValue = recomputeValue || valueArray[ i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          _getDepthOffset().resetValue();
      } else 
      if (i == StockChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()){
          needUpdate = true;
          recomputeValue  = recomputeValue || valueArray[  i - startIndex];
          recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          _getInputValueAxisMap().setSource(null);
      } else
      if (i == StockChartPropertyEnum.AUTO_LAYOUT.getValue()){
          needUpdate = needUpdate || (_getAutoLayout().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
          if(_getAutoLayout().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER){
            recomputeValue  = recomputeValue  || valueArray[  i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }
          _getAutoLayout().resetValue();
      } else
      if (i == StockChartPropertyEnum.UNIFORM_AXES.getValue()) {
          needUpdate = needUpdate || (_getUniformAxes().getLocalSourceMode() ==
                                      AttributeSourceModeEnum.SET_BY_USER);

          if (_getUniformAxes().getLocalSourceMode() ==
              AttributeSourceModeEnum.SET_BY_USER) {

            recomputeValue  = recomputeValue  || valueArray[  i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }

          _getUniformAxes().resetValue();
      } else
      if (i == StockChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue()) {
          needUpdate = needUpdate || (_getRectilinearCellSize().getLocalSourceMode() ==
                                      AttributeSourceModeEnum.SET_BY_USER);

          if (_getRectilinearCellSize().getLocalSourceMode() ==
              AttributeSourceModeEnum.SET_BY_USER) {

            recomputeValue  = recomputeValue  || valueArray[  i - startIndex];
            recomputeSeries = recomputeSeries || seriesArray[ i - startIndex];
          }

          _resetRectilinearCellSize();
      }
    }

    // Invalidation and the update request happen once after the loop, so ALL triggers each step at
    // most once no matter how many properties were user-set.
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
 * Out-of-range indexes return null instead of throwing; the selection-list builders below rely on
 * this to return null.
 */
public synchronized StockSeries getSeries(int index) {
  if (index<0 || index>=_vecSeries.size()) {
    return null;
  }
  return ((StockSeries)_vecSeries.elementAt(index));
} 

/**
 * Appends a new series at the end, so its index is the old getNumSeries(). The column indexes go
 * to the series unchecked.
 */
public synchronized StockSeries newHighLowSeries(int highCol, int lowCol) {
  StockSeries series = addSeries(StockSeriesTypeEnum.HIGH_LOW);
  if (series == null)
    return series;
  series.setHighPriceIndex(highCol);
  series.setLowPriceIndex(lowCol);
  return series;
}

public synchronized StockSeries newHighLowCloseSeries(int highIdx, int lowIdx, int closeIndex) {
  StockSeries series = addSeries(StockSeriesTypeEnum.HIGH_LOW_CLOSE);
  if (series == null)
    return null;
  series.setHighPriceIndex(highIdx);
  series.setLowPriceIndex(lowIdx);
  series.setClosePriceIndex(closeIndex);
  return series;
}

/**
 * The same indexes as the candle series, but a different series type. The open index is passed
 * last, after high, low and close.
 */
public synchronized StockSeries newOpenHighLowCloseSeries(int openIdx, int highIdx, int lowIdx, int closeIndex) {
  StockSeries series = addSeries(StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE);
  if (series == null)
    return null;
  series.setHighPriceIndex(highIdx);
  series.setLowPriceIndex(lowIdx);
  series.setClosePriceIndex(closeIndex);
  series.setOpenPriceIndex(openIdx);
  return series;
}

/**
 * Uses the candle type, which the candleStyle, candleWidthScale and candleDepthScale attributes
 * size and style.
 */
public synchronized StockSeries newCandleSeries(int openIdx, int highIdx, int lowIdx, int closeIndex) {
  StockSeries series = addSeries(StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE);
  if (series == null)
    return null;
  series.setHighPriceIndex(highIdx);
  series.setLowPriceIndex(lowIdx);
  series.setClosePriceIndex(closeIndex);
  series.setOpenPriceIndex(openIdx);
  return series;
}

/**
 * Delegates to the base class, which owns _vecSeries and the child nodes.
 */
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

/**
 * simpleUpdate checks whether this input is connected. When it is, its axis map's extents replace
 * each series' own range.
 */
public synchronized IAxisMapSource getInputValueAxisMap(){
  return _getInputValueAxisMap().getSource();
}

public synchronized void setInputValueAxisMap(IAxisMapSource source){
  _getInputValueAxisMap().setSource( source);
}

public synchronized void connectInputValueAxisMap( IAxisMapSource source){
  _getInputValueAxisMap().connect( source);
}

/**
 * Callers get the interface, while subclasses can reach the concrete CurrencyFormat through
 * _getCurrencyFormat.
 */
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
 * Clears the draw flag first and sets it again only at the very end. An early return on a null
 * field, or any exception along the way, leaves the chart marked as not ready to draw.
 */
public synchronized void simpleUpdate(IField field) {
  setDrawUpdateNeeded(false);
  if (field==null) return;

  // Must come first: it sets valueCount, which compute later uses as the per-series sample count,
  // and it throws E_NO_NODEDATA on an empty field.
  updateNodeCounts(field);

  IAxisMap map = null;
  // A connected source that has no axis map throws E_INVALID_AXISMAP before any series data
  // changes.
  if (_getInputValueAxisMap().isConnected()) {
    map = _getInputValueAxisMap().getSource().getAxisMap();
    if (map==null) {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "failed to get axis map");
    }
  }

  // Only Error is rewrapped as E_INVALID_FIELD; a RuntimeException from updateFieldInfo passes
  // through unchanged.
  try {
    updateFieldInfo(field);
  } catch (Error e) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, e.getMessage());
  }

  updateSeriesData(field, map);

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

/**
 * Left empty, so a request to update the category axis map has no effect on this chart.
 */
public synchronized void updateCategoryAxisMap() {
}

public synchronized void drawComponent(Context ctx) {
  super.drawComponent(ctx);
}

/*****************************************************************************/
/*                                                                           */
/*  Inline Methods                                                           */
/*                                                                           */
/*****************************************************************************/
double computeCandleDepth() { return(cellDepth*getCandleDepthScale());}
/**
 * Candle width is the cell width times the candle scale. In CLUSTER mode the series sit side by
 * side in one cell, so the width is split among them: cellWidth 1.0, scale 0.20 and 4 series give
 * 0.05.
 */
double computeCandleWidth() { 
  double w = cellWidth*getCandleWidthScale(); 
  if (getType() == ChartTypeEnum.CLUSTER) w /= (double)_vecSeries.size();
  return (w); 
}

double computeBarDepth() { return(cellDepth*getBarDepthScale());}
/**
 * Same rule as the candles: cellWidth 2.0, scale 0.50 and 2 clustered series give 0.5, and in
 * other types 1.0.
 */
double computeBarWidth() { 
  double w = cellWidth*getBarWidthScale(); 
  if (getType() == ChartTypeEnum.CLUSTER) w /= (double)_vecSeries.size();
  return (w); 
}

// tick height expressed in value axis units
double computeTickHeight() { return(getTickHeight()*(valueAxisMax-valueAxisMin));}
/**
 * Depths are cellDepth times the scale and are never divided by the series count. The tick height
 * above uses valueAxisMin/Max from the last simpleUpdate, so 0.02 of a 10 to 60 axis is 1.0.
 */
double computeTickDepth() { return(cellDepth*getTickDepthScale());}
/**
 * Same clustering rule as the bar and candle widths. With the default scale of 0.15, a cell 1.0
 * wide shared by 3 series gives 0.05.
 */
double computeTickWidth() {
  double w = cellWidth*getTickWidthScale();  
  if (getType() == ChartTypeEnum.CLUSTER) w /= (double)_vecSeries.size();
  return (w); 
}

/*****************************************************************************/
/*                                                                           */
/*  Private Methods                                                          */
/*                                                                           */
/*****************************************************************************/
private StockSeries addSeries(StockSeriesTypeEnum type) {
  // The series becomes both an entry in _vecSeries and a child node. findSeriesForNode depends on
  // the child relationship, and the series index depends on the vector position. Any new series
  // can change the value range and the series layout, so both map kinds are invalidated.
  StockSeries series = new StockSeries(this, type);
  _vecSeries.addElement(series);
  addChild(series);

  sendUpdateNeeded();
  setValidValueAxisMaps(false);
  setValidSeriesAxisMaps(false);

  return series;
}

/**
 * Only the first node data array is checked for its value count, and that count is used for every
 * series. A field with no node data arrays, or whose first array has no values, throws
 * E_NO_NODEDATA.
 */
private void updateNodeCounts(IField field) {
  FieldAdapter    fa = new FieldAdapter(field);
  DataArrayAdapter da = new DataArrayAdapter();

  //update node count
  nodeDataCount = fa.getNumNodeData();
  if (nodeDataCount<1) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for StockChart");
  }

  //update valueCount
  fa.getNodeData(0, da);
  valueCount = da.getNumValues();
  if (valueCount<1) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for StockChart");
  }
}

/**
 * Runs in two passes: every series is cleared and given the field before any series computes a
 * range or builds shapes. Ranges are pairs of minimum (index 0) and maximum (index 1).
 */
private void updateSeriesData(IField field, IAxisMap map) {
  ArrayDouble range;
  int i,n;


  n = _vecSeries.size();
  StockSeries series;
  //remove old children
  for (i=0;i<n;i++) {
    series = (StockSeries)_vecSeries.elementAt(i);
    series.removeAllChildren();
    series.setField(field);
  }

  //add children
  for (i=0;i<n;i++) {
    series = (StockSeries)_vecSeries.elementAt(i);

    // With a connected axis map, every series uses the same map extents; without one, each series
    // supplies its own range from the field.
    if (map != null) {
      range = new ArrayDouble(map.getCoordinateExtents());
    } else {
      range = series.computeRange(field);
    }
    
    // The first series sets the range and later ones only widen it. Series ranges [10,50] and
    // [5,40] give min 5 and max 50. With no series, the previous min and max stay.
    if (i == 0) {
      valueAxisMin = range.getValue(0);
      valueAxisMax = range.getValue(1);
    } else {
      if (range.getValue(0) < valueAxisMin) valueAxisMin = range.getValue(0);
      if (range.getValue(1) > valueAxisMax) valueAxisMax = range.getValue(1);
    }

    // Values are mapped after the range step, with the same map that may be null, and shapes are
    // built right after.
    series.mapFieldValues(field, map);
    series.buildShapes();
  }
}

/**
 * Called after simpleUpdate, since it depends on valueCount and on the shapes that simpleUpdate
 * built. Series color and image maps are set per series index before its samples are generated.
 */
protected void compute(Context ctx, IField field) {
  FieldAdapter    fa = new FieldAdapter(field);

  
  double dStartWidth, dEndWidth;
  StockSeries series;
  int i, j, n;

  //build all the box cells
  IDataArrayCollection ndc = field.getNodeDataCollection();

  n=_vecSeries.size();
  updateCurrencyFormat();
  for(i=0; i<n; i++ ) {
    series = (StockSeries)_vecSeries.elementAt(i);
    setSeriesColor(i);
    series.configureImageMaps(i, ndc, imageMapTemplateAttribute, imageMapNullStringAttribute);
    for ( j = 0; j < valueCount; j++ ) {
      // Point 0 of the result holds the start and end of the cell width, and point 1 holds the
      // cell width and depth. The depth is stored in the shared fields before generateSample so
      // the compute* helpers see the current cell.
      ArrayPointFloat2 result = getCellInfo(j, i);

      dStartWidth = result.getValue(0).getValue(0);
      dEndWidth = result.getValue(0).getValue(1);
      cellWidth = result.getValue(1).getValue(0);
      cellDepth = result.getValue(1).getValue(1);

      series.generateSample(j, dStartWidth, dEndWidth);    
    }
    // finishShapes runs once per series, after all valueCount samples for that series.
    series.finishShapes();
  }        
}


/**
 * Accepts only a node whose direct parent is one of this chart's series, compared by identity. It
 * never returns null and throws E_INVALID_SELECTION for a null node, a node with no parent, or a
 * parent that is not a series.
 */
private StockSeries findSeriesForNode(ISceneNode node) {
  if (node == null)
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, "the input scenenode was invalid");

  IGroupSceneNode foundParentNode = node.getParentSceneNode();

  if (foundParentNode == null)
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, "the input scenenode was invalid");

  Enumeration e = _vecSeries.elements();
  StockSeries series;
  while (e.hasMoreElements()) {
    series = (StockSeries) e.nextElement();
    if (foundParentNode == series)
      return(series);
  }
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION, "the input scenenode was invalid");
}


/*****************************************************************************/
/*                                                                           */
/*  Pickability Support                                                      */
/*                                                                           */
/*****************************************************************************/
public synchronized int getPickedIndex(ISceneNode node, int index) {
  // A foreign node throws through findSeriesForNode instead of returning a sentinel.
  StockSeries series = findSeriesForNode(node);

  return(series.findPickedIndex(node, index));
}

/**
 * Uses the first selected node that has a node and a cell set. It takes the first cell of cell set
 * 0 and converts it to a value index through the owning series.
 */
public synchronized int getSelectedIndex(ISelectionList selectionList) {
  // return -1 if no valid index exists

  int index = -1;

  if (selectionList == null)
    return (index);

  ISelectedSceneNode ssn;

  int numSceneNodes = selectionList.getNumberSelectedSceneNodes();

  for (int i = 0; i < numSceneNodes; i++) {
    ssn = selectionList.getSelectedSceneNode(i);

    if (ssn == null)
      continue;

    ISceneNode sceneNode = ssn.getSceneNode();
    if (sceneNode == null)
      continue;

    // findSeriesForNode throws for a selected node that does not belong to a series, so such an
    // entry ends the call instead of being skipped.
    StockSeries series = findSeriesForNode(sceneNode);
    if (series == null)
      continue;

    // Only cell set 0 and its first cell are read; further selected cells are not examined.
    ISelectedCellSet scs = ssn.getSelectedCellSet(0);

    if (scs == null)
      continue;

    int selectedCellId = scs.getSelectedCell(0);

    return(series.findPickedIndex(sceneNode, selectedCellId));
  }

  return (index);
}

/**
 * Returns the vector position of the series that owns the first usable selected node, or -1 for a
 * null list or no usable entry.
 */
public synchronized int getSelectedSeries(ISelectionList selectionList) {
  // return -1 if no valid index exists

  int index = -1;

  if (selectionList == null)
    return (index);

  ISelectedSceneNode ssn;

  int numSceneNodes = selectionList.getNumberSelectedSceneNodes();

  for (int i = 0; i < numSceneNodes; i++) {
    ssn = selectionList.getSelectedSceneNode(i);

    if (ssn == null)
      continue;

    ISceneNode sceneNode = ssn.getSceneNode();
    if (sceneNode == null)
      continue;

    StockSeries series = findSeriesForNode(sceneNode);
    if (series == null)
      continue;

    // Looks up the series' position by identity in _vecSeries, the same index that getSeries
    // accepts.
    int numSeries = _vecSeries.size();
    for (int j = 0; j < numSeries; j++) {
      StockSeries tmpSeries = (StockSeries) _vecSeries.elementAt(j);
      
      if (tmpSeries == series)
        return(j);
    }
  }

  return (index);
}

/**
 * Returns null for an out-of-range series index. The value index goes to selectIndex unchecked.
 */
public synchronized ISelectionList getIndexSelectionList(int seriesIndex, int index) {
  StockSeries series = getSeries(seriesIndex);
  if (series == null) {
    return(null);
  }

  SelectionList sel = new SelectionList();

  series.selectIndex(index, sel);

  return(sel);
}

public synchronized ISelectionList getSeriesSelectionList(int seriesIndex) {
  StockSeries series = getSeries(seriesIndex);
  if (series == null) {
    return(null);
  }    
  
  // The series itself is the scene node, so selecting it selects everything the series draws.
  ISceneNode seriesNode = series;
  SelectionList sel = new SelectionList();
  sel.addSceneNode(seriesNode);

  return(sel);
}

/**
 * Throws E_INVALID_SELECTION through findSeriesForNode when the node is not a child of a series.
 */
public synchronized ISelectionList getPickedSelectionList(ISceneNode node, int index) {
  SelectionList sel = new SelectionList();

  StockSeries series = findSeriesForNode(node);
  series.selectNode(node, index, sel);

  return(sel);
}

/*****************************************************************************/
/*                                                                           */
/*  Private data members                                                     */
/*                                                                           */
/*****************************************************************************/
//min or max for the value axis
private double valueAxisMin, valueAxisMax;

//datafield info
private double cellWidth, cellDepth;
/**
 * Set by updateNodeCounts; it is always at least 1 once that call succeeds.
 */
private int nodeDataCount;
/**
 * Number of values in the first node data array; it sets how many samples compute asks each series
 * to generate.
 */
private int valueCount;

/**
 * Each attribute is registered under a name in the constructor, read by its getter, and restored
 * through the attrs table in resetProperty.
 */
private AttributeEnum styleAttribute;
private AttributeEnum tickStyleAttribute;
private AttributeEnum candleStyleAttribute;
private AttributeEnum valueAxisScaleAttribute;
private AttributeBoolean borderAttribute;
private AttributeBoolean splitRiserAttribute;
private AttributeNumber barWidthScaleAttribute;
private AttributeNumber barDepthScaleAttribute;
private AttributeNumber tickWidthScaleAttribute;
private AttributeNumber tickDepthScaleAttribute;
private AttributeNumber tickHeightAttribute;
private AttributeNumber candleWidthScaleAttribute;
private AttributeNumber candleDepthScaleAttribute;
/**
 * These two attributes are read only in compute, where they are handed to each series'
 * configureImageMaps along with the node data collection.
 */
private AttributeString imageMapTemplateAttribute;
private AttributeString imageMapNullStringAttribute;

}
