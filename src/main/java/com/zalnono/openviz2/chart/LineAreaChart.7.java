package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Chart node that builds one geometry field per series. Each series is drawn against a band, which
 * is the lower and upper envelope of the baseline and every earlier series. Cells are filled only
 * where the series line leaves that band, and the band is then widened to include the series for
 * the next one.
 */
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {

  private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
  private static final String productCode = "OV241/40419";
 
  private AttributeEnum chartType;
  private AttributeEnum staircaseStyle;
  private AttributeBoolean showLabels;
  private AttributeObject dataSource;
  private AttributeBoolean connectNulls;
  private AttributeNumber baseOffset;
  private AttributeNumber baseValue2;
  private AttributeDataMap xDataMap;
  private AttributeDataMap yDataMap;
  private AttributeDataMap colorDataMap;
  private AttributeDataMap colorMap;
  private AttributeBoolean showLabels2;
  private AttributeBoolean clipToBaseline;
  private AttributeString imageMapTemplate;

  private AttributeMatrix4x4 transform;
  private AttributeMatrix4x4 baseMatrix = null;
  private Matrix4x4 axisMatrix = null;

  private SeriesAxisMapSource seriesAxisMap;
  private CurrencyFormat currencyFormat;
  private boolean dirty;
  private Vector seriesList = new Vector();
  private GroupSceneNode seriesGroup;

  boolean stacked;
  IField field;
  int pointCount;
  double categoryWidth;
  double valueOrigin;
  /**
   * Series values are stored one series after another, pointCount values each, so series s, point
   * p is at s*pointCount + p. For example, with pointCount 4, series 2 point 1 is at index 9.
   */
  double[] valueArray;
  double[] categoryPositions;
  double baseline;
  private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;

  // States of the series line relative to the band below it
  private int stateNone = 0;
  /**
   * Position of the series value relative to the current band. stateNone means there is no
   * previous sample, either at the first point or just after a null gap that is not connected.
   */
  private int stateAbove = 1;
  private int stateInside = 2;
  private int stateBelow = 3;
  
  
  // Initialization and Utility Methods  
  
  private void applySeriesAttributes(int seriesIndex) {
    
    // clear seriesAttrib point color, etc.
    
    getSeries(seriesIndex).resetPointColor();
    // Every attribute is reset before it is set, so a map that is unset or yields nothing leaves
    // the default rather than a value from an earlier pass.
    getSeries(seriesIndex).resetLineColor();
    getSeries(seriesIndex).resetSurfaceColor();
    if (xDataMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
      IDataMapSource dataMap = xDataMap.getValue();
      if (dataMap != null) {
        IDataMap map = dataMap.getDataMap();
        if (map != null) {
          // mapValues works on arrays, so the series index goes in as a one-element array and only
          // element 0 of the result is read.
          int[] seriesArray = new int[1];
          seriesArray[0] = seriesIndex;
          ArrayInt seriesVec = new ArrayInt(seriesArray);
          Array idArray = map.mapValues(seriesVec, null);
          ArrayColor colorVec = new ArrayColor(idArray.getArray());
          Color seriesColor = colorVec.getValue(0);
          getSeries(seriesIndex).setSurfaceColor(seriesColor);
          getSeries(seriesIndex).setPointColor(seriesColor);
          // The line colour stays reset when there is a nonzero offset while unstacked, when
          // clipping to the baseline is off, or when labels are shown. Only otherwise does it take
          // the series colour.
          if ((baseOffset.getValue().doubleValue() != 0.0 && !stacked) ||
                                    !clipToBaseline.getValue() || showLabels.getValue()) {
            getSeries(seriesIndex).resetLineColor();
          }
          else {
            getSeries(seriesIndex).setLineColor(seriesColor);
          }
        }
      }
    }
    
    // Set the surface and line pattern index

    getSeries(seriesIndex).resetLinePatternIndex();
    // The line pattern index comes from yDataMap only while labels are hidden.
    if (!showLabels.getValue() &&
                yDataMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
      IDataMapSource dataMap = yDataMap.getValue();
      if (dataMap != null) {
        IDataMap map = dataMap.getDataMap();
        if (map != null) {
          int[] seriesArray = new int[1];
          seriesArray[0] = seriesIndex;
          ArrayInt seriesVec = new ArrayInt(seriesArray);
          Array yIdArray = map.mapValues(seriesVec, null);
          ArrayInt yResultVec = new ArrayInt(yIdArray.getArray());
          int value = yResultVec.getValue(0);
          getSeries(seriesIndex).setLinePatternIndex(value);
        }
      }
    }
    getSeries(seriesIndex).resetSurfaceStippleIndex();
    if (colorDataMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
      IDataMapSource dataMap = colorDataMap.getValue();
      if (dataMap != null) {
        IDataMap map = dataMap.getDataMap();
        if (map != null) {
          int[] seriesArray = new int[1];
          seriesArray[0] = seriesIndex;
          ArrayInt seriesVec = new ArrayInt(seriesArray);
          Array chIdArray = map.mapValues(seriesVec, null);
          ArrayInt chResultVec = new ArrayInt(chIdArray.getArray());
          int value = chResultVec.getValue(0);
          getSeries(seriesIndex).setSurfaceStippleIndex(value);
        }
      }
    }
      
    // Set the backface cull setting
    
    if (baseOffset.getValue().doubleValue() > 0.0 && showLabels.getValue() && !stacked) {
      // Back faces are culled only for an unstacked chart with a positive offset and labels shown.
      getSeries(seriesIndex).setCullFace(CullFaceEnum.BACK);
    }
    else {
      getSeries(seriesIndex).setCullFace(CullFaceEnum.NONE);
    }
    
    // Glyph Model index
    
    getSeries(seriesIndex).resetGlyph();
    if (colorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
      IDataMapSource dataMap = colorMap.getValue();
      if (dataMap != null) {
        IDataMap map = dataMap.getDataMap();
        if (map != null) {
          int[] seriesArray = new int[1];
          seriesArray[0] = seriesIndex;
          ArrayInt seriesVec = new ArrayInt(seriesArray);
          Array idArray = map.mapValues(seriesVec, null);
          ArrayObject resultVec = new ArrayObject(idArray.getArray());
          // The mapped object must be an IFieldSource, or the cast throws ClassCastException.
          IFieldSource fieldSource = (IFieldSource)resultVec.getValue(0);
          getSeries(seriesIndex).setGlyph(fieldSource);
        }
      }
    }
  }
  
  /**
   * Returns the pickedSeries
   * @return the pickedSeries
   */
  public synchronized LineAreaSeries getPickedSeries(GeometrySceneNode pickedSceneNode) {
    // A picked node directly under seriesGroup is a series label node. Any other node is matched
    // by its parent against the series nodes themselves. Returns null when neither matches.
    IGroupSceneNode parent = pickedSceneNode.getParentSceneNode();
    if (parent == seriesGroup) {
      for (Enumeration e = seriesList.elements(); e.hasMoreElements();) {
        LineAreaSeries series = (LineAreaSeries) e.nextElement();
        if (pickedSceneNode == series.getLabelSceneNode()) {
          return series;
        }
      }
    }
    else {
      for (Enumeration e = seriesList.elements(); e.hasMoreElements();) {
        LineAreaSeries series = (LineAreaSeries) e.nextElement();
        if (parent == series) {
          return series;
        }
      }
    }
    return null;
  }
  
  public synchronized void updateCategoryAxisMap () {
    // Nothing to do for the category axis
  }

  /**
   * A value-axis or series-axis change rebuilds the axis maps. Category-axis changes need nothing.
   */
  public synchronized void updateValueAxisMap () {
    // Need to rebuild the axis maps
    buildAxisMaps();
  }  

  public synchronized void updateSeriesAxisMap () {
    // Need to rebuild the axis maps
    buildAxisMaps();
  }  
  

  synchronized public void markDirty() {
    dirty = false;
    super.markDirty();
  }

  // Geometry creation methods
  
  private final LineAreaSeries getSeries(int seriesIndex) {
    // Throws ArrayIndexOutOfBoundsException for an index outside seriesList.
    return (LineAreaSeries)seriesList.elementAt(seriesIndex);
  }

  private final void addSeriesVertices (ArrayPointFloat3 vertexList, PointFloat3 position,
          PointFloat3 categoryMove, PointFloat3 seriesMove, double offset) {

    // With a positive offset, 8 points are placed on a circle of that radius in the y-z plane, at
    // 45° steps. For example, offset 2 gives (0,0,2) at i=0 and (0,2,0) at i=2, up to float
    // rounding.
    if (offset > 0.0) {
      for (int i=0; i < 8; i++) {
        double angle = (2.0 * Math.PI * i) / 8.0;
        PointFloat3 aPt = new PointFloat3 (0, (float)(offset * Math.sin(angle)), (float)(offset * Math.cos(angle)));
        aPt.add(position);
        aPt = (aPt.add(categoryMove)).add(seriesMove);
        vertexList.pushBack(aPt);
      }
    }
    else {
      PointFloat3 aPt = new PointFloat3(position);
      aPt = (aPt.add(categoryMove)).add(seriesMove);
      vertexList.pushBack(aPt);
    }
    // With labels shown, one extra vertex is placed at the baseline along the secondary axis. It
    // is shifted by the series move but not the category move.
    if (showLabels.getValue()) {
      PointFloat3 labelPt = getSecondaryAxis().multiply((float)baseline);
      labelPt.add(position);
      labelPt.add(seriesMove);
      vertexList.pushBack(labelPt);
    }
  }
  
  /**
   * The value is pushed twice under the same condition that makes addSeriesVertices add its
   * baseline vertex.
   */
  private final void addSeriesValue (ArrayDouble valueList, double value) {
    valueList.pushBack(value);
    if (showLabels.getValue())
      valueList.pushBack(value);
  }
  
  // Returns -1 if no later original coordinate exists
  private int findNextOriginal(CoordList coordList, int startIndex) {
    // Only coords flagged original mark data points. Coords in between are band crossings inserted
    // by earlier series.
    for (int i = startIndex + 1; i < coordList.size(); i++)
      if (coordList.elementAt(i).original())
        return i;
    return -1;
  }
  
  /**
   * Finds where the series segment from a to b crosses the band's lower edge, and returns it with
   * the lower value at the crossing and the upper edge interpolated there. For example, a at cat
   * 0, val 5 and b at cat 2, val 1, with the lower edge flat at 2, gives slopes -2 and 0, so
   * newCat = 2 + (2-1)/(-2) = 1.5 and newVal = 2.
   */
  private Coord interpolateLowerEdge (Coord a, double aVal, Coord b, double bVal) {
    double aValLo = a.getValLo();
    double bValLo = b.getValLo();
    double aCat = a.getCat();
    double bCat = b.getCat();
    double aVar = a.getColor();
    double bVar = b.getColor();
    // A zero category span would divide by zero, so b's lower-edge point is returned instead.
    if (aCat == bCat)
      return new Coord(bCat, bValLo, bValLo, bVar);
    double scale = 1.0 / (bCat - aCat);
    double aSlope = scale * (bVal - aVal);
    double bSlope = scale * (bValLo - aValLo);
    double scaledVarSlope = scale * (bVar - aVar);
    double newCat = bCat + ((bValLo - bVal) / (aSlope - bSlope));
    double newVal = aVal + aSlope * (newCat - aCat);
    double newVar = aVar + scaledVarSlope * (newCat - aCat);
    double newValHi = a.getValHi() + (b.getValHi() - a.getValHi()) * (newCat - aCat) * scale; 
    return new Coord(newCat, newValHi, newVal, newVar);
  }
  
  /**
   * Mirror of interpolateLowerEdge for the band's upper edge. The crossing value becomes the upper
   * value, and the lower edge is interpolated.
   */
  private Coord interpolateUpperEdge (Coord a, double aVal, Coord b, double bVal) {
    double aValHi = a.getValHi();
    double bValHi = b.getValHi();
    double aCat = a.getCat();
    double bCat = b.getCat();
    double aVar = a.getColor();
    double bVar = b.getColor();
    if (aCat == bCat)
      return new Coord(bCat, bValHi, bValHi, bVar);
    double scale = 1.0 / (bCat - aCat);
    double aSlope = scale * (bVal - aVal);
    double bSlope = scale * (bValHi - aValHi);
    double scaledVarSlope = scale * (bVar - aVar );
    double newCat = bCat + ((bValHi - bVal) / (aSlope - bSlope));
    double newVal = aVal + aSlope * (newCat - aCat);
    double newVar = aVar + scaledVarSlope * (newCat - aCat);
    double newValLo = a.getValLo() + (b.getValLo() - a.getValLo()) * (newCat - aCat) * scale; 
    return new Coord (newCat, newVal, newValLo, newVar);
  }
  
  private Array getValueAtIndex (Array values, int index) {
    ArrayInt indexVec = new ArrayInt(new Dimensions(1));
    indexVec.setValue(0, index);
    return values.getValuesAtIndices(indexVec);
  }
  
  private void rebuildSeriesGeometry(Context context) {
    
    boolean connectNull = connectNulls.getValue();
    double seriesBase = baseValue2.getValue().doubleValue();
    double seriesOffset;
    // Stacked charts ignore baseOffset.
    if (stacked)
      seriesOffset = 0.0;
    else
      seriesOffset = baseOffset.getValue().doubleValue();
    double base = baseline;
    CoordList base_list = new CoordList();
    CoordList coord_list = new CoordList();
    CoordList tmp_coord_list = new CoordList();
    // The first series is measured against a flat band at the baseline, with one original coord
    // per category.
    for (int p=0; p < pointCount; p++)
      base_list.addCoord(new Coord (categoryPositions[p], base, base, true));
    ImageMapAreaParser areaParser = null;
    IDataArrayCollection collection = null;
    // The image map is built only when the template is set locally on this node.
    if (imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
      areaParser = new ImageMapAreaParser(imageMapTemplate.getValue());
      collection = field.getNodeDataCollection();
    }
    // Use the axes mapping matrices to construct a matrix for positioning each series
    axisMatrix = createAxisOrderMatrix();
    baseMatrix.setMatrix(axisMatrix);
    // For example, valueOrigin 0, seriesBase 1, offset 0.4 and categoryWidth 10 give xMove = 0 -
    // 1.2*10 = -12.
    double xMove = valueOrigin - (seriesBase + 0.5*seriesOffset) * categoryWidth;
    int seriesCt = seriesList.size();
    int valueOffset = 0;
    for (int series = 0; series < seriesCt; series++) {
      LineAreaSeries by_series = getSeries(series);
      ArrayString labels_by_band = new ArrayString(new Dimensions(0));
      ArrayInt ids_by_band = new ArrayInt(new Dimensions(0));
      // This series reads the band left by earlier series from coord_list and appends the widened
      // band to base_list for the next series.
      coord_list.moveCoords(base_list);
      ArrayPointFloat3 geomVertices = new ArrayPointFloat3(new Dimensions(0));
      UnstructuredField geomField = new UnstructuredField(geomVertices);
      ArrayDouble colorValue = new ArrayDouble(new Dimensions(0));
      ArrayString geomLabels = new ArrayString(new Dimensions(0));
      // Get the state for the first point
      int lastState = stateNone;
      NullMask null_mask = by_series.getMask();
      double color_var_array[] = by_series.getColorArray();
      // Without a colour index or colour array, varN stays 0 and no colour data is attached.
      boolean do_coloring = (by_series.isColorIndexSet() && (color_var_array != null));
      double varN = 0;
      if (do_coloring) varN = color_var_array[0];
      // The first value is primed so that at datapoint 0 the previous value equals the current
      // one.
      double valueN = valueArray[valueOffset];
      // newLast is the coord_list index of the original coord for the current datapoint. It starts
      // at 0 because the first coord is original.
      int newLast = 0;
      // Set up the image map labels for this series
      if (areaParser != null)
        areaParser.loadKeyword("Value", by_series.getValueIndexAsInt());
      if (areaParser != null)
        areaParser.setCurrencyFormat(currencyFormat);
      // Generate the SVG attributes for this series
      if (svgInterpreter.hasTemplate2()) {
        svgInterpreter.addToSeriesIndexList(series);
        svgInterpreter.addToSeriesIdList(series);
        try {
          String sceneAttribStr = svgInterpreter.getSVGSeriesString(series);
          by_series.getSceneNodeAttributes().setSVGFormat(sceneAttribStr);
        } catch(Error e) {
          // An Error from the template interpreter is rethrown as a ComponentException with code
          // 15 and the same message.
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
        }        
      }

      // picknumber is the datapoint id stored with each cell vertex for picking. It changes only
      // when the sample reached is the original coord of the current datapoint.
      int picknumber = 0;
      int datapoint = 0;
      while (datapoint < pointCount) {
        double valueL = valueN;
        double varL = varN;
        int prevOriginal = newLast;
        valueN = valueArray[valueOffset + datapoint];
        if (do_coloring)
          varN = color_var_array[datapoint];
        String newLabel = null;
        if (areaParser != null)
          newLabel = areaParser.getString (series, datapoint, collection);
        if (datapoint != 0)
          newLast = findNextOriginal (coord_list, newLast);
        // A null value closes the current band
        if ((!connectNull) && (null_mask != null) && (null_mask.getNull(datapoint))) {
          addBandCells (geomField, geomVertices, tmp_coord_list, xMove, do_coloring,
                                      colorValue, geomLabels, by_series, ids_by_band);
          lastState = stateNone;
          geomLabels = new ArrayString(new Dimensions(0));
          ids_by_band = new ArrayInt(new Dimensions(0));
          Coord base_pt = coord_list.elementAt(prevOriginal++);
          base_list.addCoord (new Coord(base_pt.getCat(), base_pt.getValHi(), base_pt.getValLo()));
        }
        // Skip over null values
        while ((null_mask != null) && null_mask.getNull(datapoint)) {
          ++datapoint;
          if (datapoint >= pointCount)
            break;
          valueN = valueArray[valueOffset + datapoint];
          if (do_coloring)
            varN = color_var_array[datapoint];
          newLast = findNextOriginal (coord_list, newLast);
        }
        if(datapoint < pointCount) {
          // With a previous sample, every coord from prevOriginal+1 to newLast is visited,
          // including crossings inserted by earlier series, so the area follows the band edge
          // exactly.
          if (lastState != stateNone) {
            Coord aPt = coord_list.elementAt(prevOriginal);
            aPt.setColor(varL);  // adjust the color to the new location
            Coord bPt = coord_list.elementAt(newLast);  // the next original point
            double delVal = valueN - valueL;
            double delVar = varN - varL;
            double delCat = bPt.getCat() - aPt.getCat();
            double slopeVal;
            double slopeVar;
            // A zero category span gives flat slopes instead of dividing by zero.
            if (delCat != 0.0) {
              slopeVal = delVal / delCat;
              slopeVar = delVar / delCat;
            }
            else {
              slopeVal = 0.0;
              slopeVar = 0.0;
            }
            int samples = prevOriginal + 1;
            while(true) {
              Coord nextPt = coord_list.elementAt(samples);
              double vnext;
              double varSample;
              // At the target original coord, the exact value is used rather than the interpolated
              // one.
              if (nextPt.getCat() == bPt.getCat()) {
                vnext = valueN;
                varSample = varN;
              }
              else {
                vnext = valueL + slopeVal * (nextPt.getCat() - aPt.getCat());
                varSample = varL + slopeVar * (nextPt.getCat() - aPt.getCat());
              }
              nextPt.setColor(varSample);
              // Each change of state first closes the open cell strip at the edge crossing, then
              // starts a new strip there. The crossing is also added to base_list so the next
              // series' band has a vertex at that spot.
              if(vnext > nextPt.getValHi()) {
                if (lastState != stateAbove && lastState != stateNone) {
                  if (lastState == stateBelow) {
                    Coord iPt = interpolateLowerEdge (aPt, valueL, nextPt, vnext);
                    tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValLo(), iPt.getValLo(), iPt.getColor(), false, true)); 
                    geomLabels.pushBack(newLabel);
                    ids_by_band.pushBack (picknumber);
                    addBandCells (geomField, geomVertices, tmp_coord_list, xMove, do_coloring,
                                              colorValue, geomLabels, by_series, ids_by_band);
                    geomLabels = new ArrayString(new Dimensions(0));
                    ids_by_band = new ArrayInt(new Dimensions(0));
                    base_list.addCoord(new Coord(iPt));
                  }
                  Coord iPt = interpolateUpperEdge (aPt, valueL, nextPt, vnext);
                  tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValHi(), iPt.getValHi(), iPt.getColor(), true, false));
                  geomLabels.pushBack(newLabel);
                  ids_by_band.pushBack (picknumber);
                  base_list.addCoord(new Coord(iPt));
                } // end state != above
                // Above the band, the cell runs from the band's upper edge up to the series value.
                tmp_coord_list.addCoord(new Coord(nextPt.getCat(), vnext, nextPt.getValHi(), nextPt.getColor(), nextPt.original(), nextPt.original(), nextPt.original()));
                geomLabels.pushBack(newLabel);
                if (samples == newLast)
                  picknumber = datapoint;
                ids_by_band.pushBack (picknumber);
                // The band's upper edge is raised to the series value for later series.
                base_list.addCoord(new Coord(nextPt.getCat(), vnext, nextPt.getValLo(), nextPt.original()));
                lastState = stateAbove;
              }
              else if(vnext < nextPt.getValLo()) {
                if (lastState != stateBelow && lastState != stateNone) {
                  if(lastState == stateAbove) {
                    Coord iPt = interpolateUpperEdge (aPt, valueL, nextPt, vnext);
                    tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValHi(), iPt.getValHi(), iPt.getColor(), true, false));
                    geomLabels.pushBack(newLabel);
                    ids_by_band.pushBack (picknumber);
                    addBandCells (geomField, geomVertices, tmp_coord_list,
                              xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
                    geomLabels = new ArrayString(new Dimensions(0));
                    ids_by_band = new ArrayInt(new Dimensions(0));
                    base_list.addCoord(new Coord(iPt));
                  }
                  Coord iPt = interpolateLowerEdge (aPt, valueL, nextPt, vnext);
                  tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValLo(), iPt.getValLo(), iPt.getColor(), false, true));
                  geomLabels.pushBack(newLabel);
                  ids_by_band.pushBack (picknumber);
                  base_list.addCoord(new Coord(iPt));
                } // end state != below
                // Below the band, the cell runs from the series value up to the band's lower edge,
                // and the lower edge is then lowered to the value.
                tmp_coord_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValLo(), vnext, nextPt.getColor(), nextPt.original(), nextPt.original(), nextPt.original()));
                geomLabels.pushBack(newLabel);
                if (samples == newLast)
                  picknumber = datapoint;
                ids_by_band.pushBack (picknumber);
                base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), vnext, nextPt.original()));
                lastState = stateBelow;
              } 
              else {
                // Re-entering the band ends the strip at the crossing, and no cell is made while
                // inside.
                if (lastState == stateAbove) {
                  Coord iPt = interpolateUpperEdge (aPt, valueL, nextPt, vnext);
                  tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValHi(), iPt.getValHi(), iPt.getColor(), true, false));
                  geomLabels.pushBack(newLabel);
                  ids_by_band.pushBack (picknumber);
                  addBandCells (geomField, geomVertices, tmp_coord_list,
                                      xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
                  geomLabels = new ArrayString(new Dimensions(0));
                  ids_by_band = new ArrayInt(new Dimensions(0));
                  base_list.addCoord(new Coord(iPt));
                  // Create a baseLine point
                  base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), nextPt.getValLo(), nextPt.original()));
                  lastState = stateInside;
                  if (samples == newLast)
                    picknumber = datapoint;
                }
                else if (lastState == stateBelow) {
                  Coord iPt = interpolateLowerEdge (aPt, valueL, nextPt, vnext);
                  tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValLo(), iPt.getValLo(), iPt.getColor(), false, true));
                  geomLabels.pushBack(newLabel);
                  ids_by_band.pushBack (picknumber);
                  addBandCells (geomField, geomVertices, tmp_coord_list,
                                    xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
                  geomLabels = new ArrayString(new Dimensions(0));
                  ids_by_band = new ArrayInt(new Dimensions(0));
                  base_list.addCoord(new Coord(iPt));
                  // Create a baseLine point
                  base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), nextPt.getValLo(), nextPt.original()));
                  lastState = stateInside;
                  if (samples == newLast)
                    picknumber = datapoint;
                }
                else {
                  // Create a baseLine point
                  base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), nextPt.getValLo(), nextPt.original()));
                  if (samples == newLast)
                    picknumber = datapoint;
                }
              }
              aPt = nextPt;
              valueL = vnext;
              varL = varSample;
              // The walk stops at the original coord of the current datapoint, which becomes aPt
              // for the next datapoint.
              if (samples == newLast)
                break;
              ++samples; // next one
            } // end while
          } // end state != none
          else {
            // Copy the coordinates
            base_list.copyCoords(coord_list, prevOriginal, newLast - prevOriginal);
            Coord aPt = coord_list.elementAt(newLast);
            // Create a baseLine point
            if (datapoint != 0)
              base_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), aPt.getValLo()));
            // For any point after the first, a zero-height coord at the band edge starts the
            // strip, so the area begins at the edge rather than at the value.
            if(valueN > aPt.getValHi()) {
              // Create an above point
              if (datapoint != 0) {
                tmp_coord_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), aPt.getValHi(), varN, false, false)); 
                ids_by_band.pushBack (picknumber);
                geomLabels.pushBack(newLabel);
              }
              tmp_coord_list.addCoord(new Coord(aPt.getCat(), valueN, aPt.getValHi(), varN, true, true));
              geomLabels.pushBack(newLabel);
              if (aPt.original())
                picknumber = datapoint;
              ids_by_band.pushBack (picknumber);
              base_list.addCoord(new Coord(aPt.getCat(), valueN, aPt.getValLo(), true));
              lastState = stateAbove;
            }
            else if(valueN < aPt.getValLo()) {
              if (datapoint != 0) {
                tmp_coord_list.addCoord(new Coord(aPt.getCat(), aPt.getValLo(), aPt.getValLo(), varN, false, false)); 
                geomLabels.pushBack(newLabel);
                ids_by_band.pushBack (picknumber);
              }
              tmp_coord_list.addCoord(new Coord(aPt.getCat(), aPt.getValLo(), valueN, varN, true, true));
              geomLabels.pushBack(newLabel);
              if (aPt.original())
                picknumber = datapoint;
              ids_by_band.pushBack (picknumber);
              base_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), valueN, true));
              lastState = stateBelow;
            } else {
              base_list.addCoord(new Coord(coord_list.elementAt(newLast)));
              lastState = stateInside;
              if (aPt.original())
                picknumber = datapoint;
            }
          }
          datapoint++;
        }
        else { // all points done: copy the remaining base coordinates
          // At the end, band coords not yet consumed are copied through newLast inclusive, hence
          // the +1.
          if (newLast - prevOriginal > 0) {
            Coord aPt = coord_list.elementAt(prevOriginal++);  // get out the current baseplane location
            base_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), aPt.getValLo()));
          }
          base_list.copyCoords(coord_list, prevOriginal, newLast - prevOriginal + 1);
          break;
        }
      }
      // Now time to fill in the mesh and assign the colors
      addBandCells (geomField, geomVertices, tmp_coord_list,
                       xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
      if (do_coloring) {
        geomField.addArrayAsNodeData(colorValue).setTag(DataTagEnum.COLOR);
      }
      // Set the dataset entry
      getSeries(series).setChartField(geomField);
      // Now draw any labels or overlays
      if (showLabels2.getValue()) {
        addSeriesPoints (series, xMove, do_coloring, color_var_array,
                                            areaParser, collection, context);
      }
      addSeriesLabels (series, xMove);
      valueOffset += pointCount; // offset to the next one
    }
  }

}
