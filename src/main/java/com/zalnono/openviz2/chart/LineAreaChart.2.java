package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Vector;

// Chart component that draws line and area series from a field.
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String productCode = "OV241/40419";

    private int baseIndex = 0;

    /**
     * Offset that getSelectedIndex strips from chart picks of at least this size.
     */
    private int PICK_INDEX_OFFSET = 10000000;

    private AttributeEnum chartType;
    private AttributeEnum staircaseStyle;
    private AttributeBoolean showLabels;
    private AttributeEnum axisOrder;
    private AttributeObject dataSource;
    private AttributeBoolean connectNulls;
    private AttributeNumber baseOffset;
    private AttributeNumber baseValue2;
    private AttributeBoolean borderAttribute;
    private AttributeNumber labelSpacing;
    private AttributeDataMap colorDataMap;
    private AttributeDataMap colorMap;
    private AttributeBoolean showLabels2;
    private AttributeNumber axisWidth;
    private AttributeBoolean clipToBaseline;
    private AttributeString imageMapTemplate;
    private AttributeString subtitleText;
    private AttributeEnum labelAlignment;
    private AttributeMatrix4x4 transform;

    private FieldSourceProxy fieldSource;
    private AxisMapSourceProxy axisMapSource;

    private boolean dirty;
    private GroupSceneNode seriesGroup;

    private Matrix4x4 axisMatrix = null;

    protected Matrix4x4 _labelInverseScaleMatrix = null;
    protected Matrix4x4 _labelScaleMatrix = null;
    
    private PolygonOverlapUtil overlapUtil = null;
    
    private java.util.Vector seriesList = new java.util.Vector();

    // Intermediate values for use during recomputation
    boolean stacked;
    boolean cellSizesComputed;
    boolean computed;

    private boolean contextReady = false;

    private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;

/**
 * Method which returns index value of geometry in the picked data object.
 */
public synchronized int getSelectedIndex(ISelectionList selectionList) {
   if(selectionList==null)
      return -1;
   int numSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
   for(int ii=0; ii < numSelectedSceneNodes; ii++) {
      ISelectedSceneNode  selectedSceneNode = selectionList.getSelectedSceneNode(ii);
      if(selectedSceneNode==null)
         continue;
      ISceneNode sceneNode = selectedSceneNode.getSceneNode();
      if(sceneNode==null)
         continue;
      // Every selected scene node is cast to GeometrySceneNode, so any other node type throws
      // ClassCastException.
      LineAreaSeries series = getPickedSeries((GeometrySceneNode) sceneNode);
      if(series==null)
         continue;
      if(selectedSceneNode.getNumberSelectedCellSets() < 1)
         continue;
      ISelectedCellSet selectedCellSet = selectedSceneNode.getSelectedCellSet(0);
      if(selectedCellSet==null)
         continue;
      if(selectedCellSet.getNumberSelectedCells()<1)
         continue;
      int setIndex = selectedCellSet.getIndex();
      int index = selectedCellSet.getSelectedCell(0);
      if (sceneNode == series.getChartSceneNode()) {
         int pickedIndex = series.getPickIndexMap().getPickedIndex(setIndex, index);
         // Pick indices at or above the offset have it subtracted back out, so 10000003 and 3 both
         // return 3.
         if(pickedIndex >= PICK_INDEX_OFFSET)
            pickedIndex = pickedIndex - PICK_INDEX_OFFSET;
         return pickedIndex;
      } else if (sceneNode == series.getGlyphSceneNode()) {
         NullMask mask = series.getNullMask();
         if (mask == null)
            return index;

         // glyphs are only drawn for non-null values, so skip the nulls
         int glyphIndex = -1;
         int curIndex = 0;
         // Glyphs exist only for non-null values, so cell index n is the (n+1)th non-null entry in
         // the mask. For example, with nulls at entries 1 and 2, glyph index 1 maps back to data
         // index 3.
         while (curIndex <= index) {
            do {
               glyphIndex++;
            } while (mask.getNull(glyphIndex));
            curIndex++;
         } // end while
         return glyphIndex;
      } // end if

      // Picks on any other scene node of the series are resolved by the series itself. A negative
      // result moves the search on to the next selected node.
      int finalIndex = series.findPickedIndex(sceneNode, setIndex, index);
      if(finalIndex >=0)
         return finalIndex;
   }
   return -1;
} // end getSelectedIndex

/**
 * Method which resets the specified or all attributes back to their defaults.
 * @param propId the property to be reset or LineAreaChartPropertyEnum.ALL to reset all Properties.
 * @exception IllegalArgumentException if propId is not a LineAreaChartPropertyEnum.
 */
public synchronized void resetProperty(LineAreaChartPropertyEnum propId) {
   // A null propId also fails this instanceof test, so null is rejected with
   // IllegalArgumentException.
   if (!(propId instanceof LineAreaChartPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

   int startId = (propId == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.INPUT_FIELD.getValue() : propId.getValue();
   int endId = (propId == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : propId.getValue();
   int startOffset = LineAreaChartPropertyEnum.INPUT_FIELD.getValue();

   boolean flag = false;
   boolean clearDirty = false;
   boolean clearComputed = false;
   boolean clearCellSizes = false;
   // The arrays below are indexed by property id minus the INPUT_FIELD id, so their order must
   // follow LineAreaChartPropertyEnum. Each array holds 18 entries, so INPUT_FIELD through
   // RECTILINEAR_CELL_SIZE may span at most 18 ids. Null entries are inputs with no attribute
   // behind them; the INPUT_FIELD and INPUT_VALUE_AXIS_MAP branches below reset those by
   // disconnecting the source.
   IAttribute[] p = new IAttribute[] {
         null,
         chartType,
         staircaseStyle,
         showLabels,
         axisOrder,
         dataSource,
         connectNulls,
         baseOffset,
         baseValue2,
         borderAttribute,
         labelSpacing,
         null,
         showLabels2,
         axisWidth,
         clipToBaseline,
         imageMapTemplate,
         subtitleText,
         labelAlignment
   };
   boolean[] isDirty = new boolean[] {
         true,
         false,
         false,
         false,
         true,
         true,
         true,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
   };
   boolean[] isComputed = new boolean[] {
         true,
         true,
         false,
         true,
         false,
         true,
         false,
         false,
         false,
         false,
         false,
         true,
         true,
         true,
         false,
         false,
         false,
         false,
   };
   boolean[] isCellSizes = new boolean[] {
         true,
         false,
         false,
         false,
         false,
         true,
         false,
         true,
         true,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
   };

   for (int i = startId; i <= endId; i++) {
      if (p[i - startOffset] != null) {
         // An update is sent only if some attribute in the range was set by the user, or if a
         // source input was reset.
         flag = flag ? true : p[i - startOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
         // Only user-set attributes add their dirty, computed and cell-size flags. Attributes
         // still at their defaults are reset without changing cached state.
         if (p[i - startOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            clearDirty = clearDirty ? true : isDirty[i - startOffset];
            clearComputed = clearComputed ? true : isComputed[i - startOffset];
            clearCellSizes = clearCellSizes ? true : isCellSizes[i - startOffset];
         } // end if
         p[i - startOffset].resetValue();
      } else if (i == LineAreaChartPropertyEnum.INPUT_FIELD.getValue()) {
         flag = true;
         clearDirty = clearDirty ? true : isDirty[i - startOffset];
         clearComputed = clearComputed ? true : isComputed[i - startOffset];
         clearCellSizes = clearCellSizes ? true : isCellSizes[i - startOffset];
         fieldSource.setSource(null);
      } else if (i == LineAreaChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()) {
         flag = true;
         clearDirty = clearDirty ? true : isDirty[i - startOffset];
         clearComputed = clearComputed ? true : isComputed[i - startOffset];
         clearCellSizes = clearCellSizes ? true : isCellSizes[i - startOffset];
         axisMapSource.setSource(null);
      } // end if
   } // end for
   if(clearDirty)
      dirty = false;
   if(clearComputed)
      computed = false;
   if(clearCellSizes)
      cellSizesComputed = false;
   if(flag)
      sendUpdateNeeded();
} // end resetProperty

/**
 * Rebuilds the chart from the connected field for the given context.
 * @param context Context data.
 */
public synchronized void contextUpdate(Context context) {

    int i;
    LineAreaSeries series;
    // drawComponent does nothing until this is set again at the end. An exception thrown during
    // the rebuild leaves the chart unready.
    contextReady = false;

    // Series are emptied before the connection check, so a disconnected source or a null field
    // leaves no stale data behind.
    for (i = 0; i < seriesList.size(); i++) {
        series = getSeriesAt(i);
        series.setValueField((IField) null);
        series.setBaseField((IField) null);
        series.setSourceData(null);
        series.reset();
    }

    if (!fieldSource.isConnected())
        return;

    IField field = fieldSource.getSource().getField();
    if (field == null)
        return;

    MeshTypeEnum meshType = field.getMesh().getType();

    // The SVG template is initialized before the mesh type is checked. Errors it raises are
    // rethrown as ComponentException code 15.
    if (svgInterpreter.hasTemplate()) {
       svgInterpreter.addForeachArgument("lineSeg");
       try {
          svgInterpreter.initialize(field.getNodeDataCollection());
       } catch(Error e) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
       }
    } // end if

    // Unstructured and curvilinear meshes fail with code 9. Any other mesh type renders nothing
    // but still marks the context ready.
    if (meshType == MeshTypeEnum.UNSTRUCTURED) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "Unstructured fields not supported");
    } else if (meshType == MeshTypeEnum.CURVILINEAR) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "Curvilinear fields not supported");
    } else if (meshType == MeshTypeEnum.RECTILINEAR) {
        updateRectilinear(field, context);
    } else if (meshType == MeshTypeEnum.UNIFORM) {
        updateUniform(field, context);
    } // end if

    contextReady = true;

    if (svgInterpreter.hasTemplate()) {
       updateChartExtents(context);
       try {
          String toset = svgInterpreter.getSVGChartString();
          getSceneNodeAttributes().setSVGFormat(toset);
       } catch(Error e) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
       }
    } // end if
} // end contextUpdate

private void updateRectilinear(IField field, Context context) {
    renderField(field, context);
} // end updateRectilinear

private void updateUniform(IField field, Context context) {
    renderField(field, context);

} // end updateUniform

GroupSceneNode getChartRoot() {
    return seriesGroup;
} // end getChartRoot

Matrix4x4 getPickMap() {
    return transform.getMatrix();
} // end getPickMap()

Matrix4x4 getAxisMatrix() {
    return axisMatrix;
} // end getAxisMatrix()

/**
 * Lays out the series labels, resolving overlaps according to each
 * series' label filtering and fitting settings.
 * @param context Context data.
 */
public void drawComponent(Context context) {

    if (! contextReady)
        return;
    if (! fieldSource.isConnected())
        return;

    IField field = fieldSource.getSource().getField();
    if (field == null)
        return;

    // Glyph sizes and label scales are refreshed before any label boxes are measured.
    updateGlyphSizes();
    updateLabelScales();

    // prep for rendering
    overlapUtil.clearBoundingBoxes();

    int i, j;
    LineAreaSeries series;
    String labelTemplate;
    boolean filtering = false, fitting = false;
    ArrayPointFloat3 labelPoints;
    LabelFilteringEnum labelFiltering;
    Vector result;
    ArrayPointFloat3 singlePoints;
    int numBoxes;
    int count;
    int pick, maxIndex;
    LabelFittingEnum labelFitting;
    int bestSeries=0;
    int bestPoint=0;
    int bestIndex=0;
    boolean bestFlag = false;
    float bestZ=0;
    int filterRow;
    float zValue;
    float z0;

    int sz = seriesList.size();

    // prepare for label fitting; stop as soon as both are known to be needed
    for (i = 0; i < sz && (!filtering || !fitting); i++) {
        series = getSeriesAt(i);
        labelTemplate = series.getLabelTemplate();
        if (labelTemplate != null) {
            filtering = filtering || series.getLabelFiltering() != LabelFilteringEnum.NONE;
            fitting = fitting || series.getLabelFitting() != LabelFittingEnum.NONE;
        } // end if
    } // end for

    for (i = 0; i < sz ; i++) {
        series = getSeriesAt(i);
        labelTemplate = series.getLabelTemplate();
        series.resetLabelOffsets();

        // skip if no label template
        if (labelTemplate == null)
            continue;

         if (fitting) {

            series.renderLabels(context, fitting);
            labelPoints = series.computeLabelPoints();
            if (series.getLabelFitting() == LabelFittingEnum.NONE)
                labelFiltering = LabelFilteringEnum.NONE;
            else
                labelFiltering = LabelFilteringEnum.ALL;

            // Each label is four corner points, so 12 points give 3 boxes. In fitting mode each
            // box is added on its own so that setBoundingBoxes(count+j) can later address a single
            // label.
            numBoxes = labelPoints.getNumValues()/4;
            for (j=0; j < numBoxes; j++) {
                singlePoints = new ArrayPointFloat3(new Dimensions(4));
                for (int k=0; k < 4; k++)
                    singlePoints.setValue(k, labelPoints.getValue(4*j+k));
                overlapUtil.addBoundingBoxes(singlePoints, labelFiltering);
            } // end for
          } else {
            series.renderLabels(context, filtering);
            if (filtering) {
               labelPoints = series.computeLabelPoints();
               overlapUtil.addBoundingBoxes(labelPoints, series.getLabelFiltering());
            } // end if
          } // end if
   } // end for

    boolean overlap = false;

    // this is needed to fit labels without any overlap
    if (fitting) {
        overlapUtil.filterBehindAndObscuredBoundingBoxes();
        result = overlapUtil.getFilterOutBoundingBoxes();
        count = result.size();
        i = 0;
        while (i < count && !overlap) {
            if (result.elementAt(i) != null)
                overlap = ((boolean[]) result.elementAt(i))[0];
            i++;
        } // end while
    } // end if

    // Stagger overlapping labels until no overlap is left, then finish the layout
    while (true) {

        if (!overlap) {

            if (fitting) {
                // Fitting registered one box per label. Clearing here lets the re-render register
                // one entry per series, which the filterRow loop below relies on.
                if (filtering) // make sure to clear all boxes for regular filtering
                    overlapUtil.clearBoundingBoxes();

                // Re-render boxes with the current offsets
                for (i = 0; i < sz; i++) {
                    series = getSeriesAt(i);
                    labelTemplate = series.getLabelTemplate();

                    // skip if no label template
                    if (labelTemplate == null)
                        continue;

                    series.renderLabels(context, filtering);

                    if (filtering) {
                        labelPoints = series.computeLabelPoints();
                        overlapUtil.addBoundingBoxes(labelPoints, series.getLabelFiltering());
                    } // end if
                } // end for
            } // end if

            if (filtering) {
                overlapUtil.filterBehindAndObscuredBoundingBoxes();

                filterRow = 0;
                result = overlapUtil.getFilterOutBoundingBoxes();

                for (i=0; i < sz; i++) {
                    series = getSeriesAt(i);

                    labelTemplate = series.getLabelTemplate();
                    if (labelTemplate == null)
                        continue;

                    // In this pass result holds one row per labelled series, in series order.
                    // Series without a template added no row and must not advance filterRow.
                    if (result.elementAt(filterRow) != null)
                        series.applyMask((boolean[]) result.elementAt(filterRow));
                    else
                        series.applyMask(null);
                    filterRow++;
                    series.updateLayout();
                } // end for
                return; // done
            } // end if

            for (i=0; i < sz ; i++) {
                series = getSeriesAt(i);
                labelTemplate = series.getLabelTemplate();
                if (labelTemplate != null)
                    series.updateLayout();
            } // end for

            return; // done
        } // end if

        overlap = false;
        bestFlag = false;
        filterRow = 0;
        result = overlapUtil.getFilterOutBoundingBoxes();

        // Now we know that there is overlap. Overlapping labels are moved to
        // the next level until they fit or reach the last level.

        for (i=0; i < sz ; i++) {
            series = getSeriesAt(i);
            labelTemplate = series.getLabelTemplate();
            if (labelTemplate == null)
                continue;

            maxIndex = series.getMaxNumLevels();
            labelFitting = series.getLabelFitting();

            // go through all the points for a series; labels on the last level
            // cannot be staggered anymore

            count = filterRow;
            filterRow += series.countPoints();
            // filterRow is a running box index across all series. count is the first box of this
            // series, so box count+j belongs to label j.
            for (j = 0; j < filterRow-count; j++) {

                // Each result entry is a boolean[] whose element 0 is true when that box overlaps.
                // Null or false entries are left where they are.
                if (result.elementAt(j+count) == null || ((boolean[]) result.elementAt(j+count))[0] != true) {
                    continue;
                } // end if

                // Coarse staggering moves every overlapping label one level in a single pass. A
                // label already on the last level (maxIndex-1) stays put and its box is no longer
                // filtered.
                if (labelFitting == LabelFittingEnum.COARSELY_STAGGERED) {

                    // move every overlapping label one level further
                    pick = series.getLabelLevel(j);
                    if (pick < maxIndex-1) {
                        series.setLabelLevel(j, series.getLabelLevel(j)+1);
                        overlap = true;
                    } // end if

                    if (labelFitting == LabelFittingEnum.NONE)
                        labelFiltering = LabelFilteringEnum.NONE;
                    else
                        labelFiltering = LabelFilteringEnum.ALL;

                    labelPoints = series.buildLabelGeometry(context, j);

                    if (series.getLabelLevel(j) == maxIndex-1)
                        labelFiltering = LabelFilteringEnum.NONE;

                    overlapUtil.setBoundingBoxes(count+j, labelPoints, labelFiltering);

                } else if (labelFitting == LabelFittingEnum.FINELY_STAGGERED) {

                    // find the overlapping label with the smallest z-value;
                    // only that one is moved in this pass
                    pick = series.getLabelLevel(j);
                    if (pick < maxIndex-1) {
                        overlap = true;

                        if (bestFlag) {
                            z0 = 0.0f;
                            singlePoints = overlapUtil.getBoundingBoxes(count+j);
                            zValue = singlePoints.getValue(0).getValue(2);
                            for (int k=1; k < 4; k++)
                                zValue = Math.min(zValue, singlePoints.getValue(k).getValue(2));
                            if (zValue <= bestZ) {
                                bestSeries = i;
                                bestPoint = j;
                                bestIndex = count + j;
                                bestZ = zValue;
                            } // end if
                        } else {
                            bestFlag = true;
                            bestSeries = i;
                            bestPoint = j;
                            bestIndex = count + j;
                            singlePoints = overlapUtil.getBoundingBoxes(bestIndex);
                            bestZ = singlePoints.getValue(0).getValue(2);
                            for (int k=1; k < 4; k++)
                                bestZ = Math.min(bestZ, singlePoints.getValue(k).getValue(2));
                        } // end if

                    } else if (series.getLabelLevel(j) == maxIndex-1) {

                        labelFiltering = LabelFilteringEnum.NONE;
                        overlapUtil.setLabelFilteringOption(count+j, labelFiltering);
                    } // end if
                } // end if
            } // end for
        } // end for

        if (bestFlag) {
            series = getSeriesAt(bestSeries);
            series.setLabelLevel(bestPoint, series.getLabelLevel(bestPoint)+1);
            labelFiltering = LabelFilteringEnum.ALL;
            labelPoints = series.buildLabelGeometry(context, bestPoint);
            maxIndex = series.getMaxNumLevels();
            if (series.getLabelLevel(bestPoint) == maxIndex-1)
                labelFiltering = LabelFilteringEnum.NONE;
            overlapUtil.setBoundingBoxes(bestIndex, labelPoints, labelFiltering);
        } // end if

        // Every pass either raises some label's level, which is bounded by maxNumLevels-1, or
        // clears overlap. That is what ends this loop.
        if (overlap)
            overlapUtil.filterBehindAndObscuredBoundingBoxes();
    } // end while

} // end drawComponent

/**
 * Argument k becomes column k of the stored values, i.e. the layout is transposed. For ZXY,
 * values[0..3] is (0, 1, 0, 0).
 */
private void fillMatrixRows(double[] values, double[] row0, double[] row1, double[] row2, double[] row3)
{
    // Row 0
    values[0]  = row0[0];
    values[1]  = row1[0];
    values[2]  = row2[0];
    values[3]  = row3[0];

    // Row 1
    values[4]  = row0[1];
    values[5]  = row1[1];
    values[6]  = row2[1];
    values[7]  = row3[1];

    // Row 2
    values[8]  = row0[2];
    values[9]  = row1[2];
    values[10] = row2[2];
    values[11] = row3[2];

    // Row 3
    values[12] = row0[3];
    values[13] = row1[3];
    values[14] = row2[3];
    values[15] = row3[3];
}

private Matrix4x4 createAxisOrderMatrix() {
    double[] x = new double[] {1, 0, 0, 0};
    double[] y = new double[] {0, 1, 0, 0};
    double[] z = new double[] {0, 0, 1, 0};
    double[] w = new double[] {0, 0, 0, 1};

    double[] values = new double[16];

    // Any order not listed below leaves values all zeros.
    int order = getAxisOrder().getValue();

    // order is transposed for matrix creation.

    if (order == AxisOrderEnum.XYZ.getValue())
        fillMatrixRows(values, x, y, z, w);

    else if (order == AxisOrderEnum.ZXY.getValue())
        fillMatrixRows(values, z, x, y, w);

    else if (order == AxisOrderEnum.YZX.getValue())
        fillMatrixRows(values, y, z, x, w);

    else if (order == AxisOrderEnum.YXZ.getValue())
        fillMatrixRows(values, y, x, z, w);

    else if (order == AxisOrderEnum.ZYX.getValue())
        fillMatrixRows(values, z, y, x, w);

    else if (order == AxisOrderEnum.XZY.getValue())
        fillMatrixRows(values, x, z, y, w);

    return new Matrix4x4(values);
}

private void updateLabelScales() {
    Matrix4x4 matrix = new Matrix4x4(transform.getMatrix());

    matrix.multiply(axisMatrix);

    double sx = matrix.getXScale();
    double sy = matrix.getYScale();
    double sz = matrix.getZScale();

    // A zero scale would make the ratios below undefined
    if (ComparePrecision.reallyIdentical(sx, 0.0, 1.0))
        sx = 1.0;
    if (ComparePrecision.reallyIdentical(sy, 0.0, 1.0))
        sy = 1.0;
    if (ComparePrecision.reallyIdentical(sz, 0.0, 1.0))
        sz = 1.0;

    // Normalize relative to the y scale
    double factor = sy;
    _labelScaleMatrix = Matrix4x4.createScale(sx / factor, sy / factor, sz / factor);
    _labelInverseScaleMatrix = Matrix4x4.createScale(factor / sx, factor / sy, factor / sz);
}

private void renderField(IField field, Context context) {

    Matrix4x4 t;

    stacked = false;

    t = transform.getValue();
    // Charts are stacked in a 2D camera, or when the transform is singular (determinant zero).
    if (context.getCamera().getType() == CameraTypeEnum.TWO_D)
        stacked = true;
    else if (Common.isZero(t.determinant()))
        stacked = true;

    applyField(field);
    validateConfiguration();
    updateLabelMatrix();
    updateAxisOrder();
    computeMeshMetrics();
    updateCurrencyFormat();
    // The geometry step below runs only after all of this preparation.
    computeValueRange();

    // Grid charts and charts with labels off go straight to renderSeries. Otherwise the staircase
    // style picks between the two geometry builders.
    if (chartType.getValue() != ChartTypeEnum.GRID && showLabels.getValue()) {

        if (staircaseStyle.getValue() == StaircaseStyleEnum.NONE)
            rebuildSeriesGeometry(context);
        else
            buildSeriesGeometry(context);

    } else {
        renderSeries(context);
    } // end if

} // end renderField

}
