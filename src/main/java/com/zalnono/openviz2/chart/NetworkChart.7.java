package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;
import java.util.Vector;

/**
 * Scene node that lays nodes out on one of the XY, YZ or XZ planes and draws edges between them.
 * Edge ends are clipped to node shapes and can carry arrows, and unequal axis scaling on the node
 * plane is evened out.
 */
public class NetworkChart extends ComponentSceneNode
      implements ISimpleDispatched {

   //==========================================================
   // Class Variables
   //==========================================================
   private static final String copyrightNotice =
      "Copyright 1997-2001 Example Software";
   private static final String productCode = "OV241/40419";

   // text extents reference point
   static PointFloat3 origin = new PointFloat3(0.0F, 0.0F, 0.0F);

   //==========================================================
   // Member Variables
   //==========================================================
   FieldSource fieldSource;
   AxisMapSource zAxisMap;

   private AttributeNumber firstNumberAttribute;
   private AttributeNumber secondNumberAttribute;
   private AttributeNumber thirdNumberAttribute;
   private AttributeNumber fourthNumberAttribute;

   private DataMapSourceProxy dataMapSource;

   protected AttributeBoolean _showStartArrows;
   protected AttributeBoolean _showEndArrows;
   private AttributeBoolean booleanAttribute;

   protected AttributeMatrix4x4 _matrix;

   // scale transform that evens out the chart's scaling on the node plane
   protected Matrix4x4 _scaleTransform;

   // last chart matrix (without translation) the scale transform was built from
   protected Matrix4x4 _fullMatrix;

   protected AttributeMatrix4x4 _scaleMatrix;

   protected NetworkGroup _node;
   protected NetworkGroup _nodeBorder;
   protected NetworkGroup _edge;

   protected NetworkManager _nodeManager;
   protected NetworkManager _edgeManager;

   private Map primaryMap;
   private Map secondaryMap;

   private Vector nodeObjects;
   private Vector edges;

   private Vector nodeDataArrays;

   private Vector edgeDataArrays;

   private boolean initialized;

   // the current values of nodeScaleIndex
   private Array nodeValues;

   // node scale null mask
   private NullMask nodeScaleNullMask;

   // the position of the nodes
   private ArrayPointFloat3 nodePositions;

   // labelAnchors are nodePositions transformed to account for the node plane
   // scaling and axis order; edge endpoints are computed from these
   private ArrayPointFloat3 labelAnchors;

   /**
    * Path points for all edges, packed end to end. Each edge reads orderIndex points from
    * endIndex, via the transformed copy edgeEndPositions.
    */
   private ArrayPointFloat3 edgePathLocations;
   private ArrayPointFloat3 edgeEndPositions;

   // per-edge start arrow flags
   private ArrayShort nodeStyles;
   /**
    * A null entry hides that edge's start arrow, overriding _showStartArrows.
    */
   private NullMask nodeStyleNulls;

   // per-edge end arrow flags
   private ArrayShort edgeStyles;
   /**
    * A null entry hides that edge's end arrow, overriding _showEndArrows.
    */
   private NullMask edgeStyleNulls;

   // types used by geometry generation routines
   private TextModeEnum textMode;
   private BillboardTextSizeModeEnum billboardTextSizeMode;

   // index of the axis normal to the node plane
   private int lastEdgeCount;

   /**
    * Compared with planeAxes[0] in updateAxes; a match swaps the two plane axes.
    */
   private int normalAxis;
   private int[] planeAxes;
   private int[] labelAxes;

   private boolean axesSwapped;

   private CameraTypeEnum cameraType;
   private boolean autoCamera;

   // text size measured at the last check
   double lastTextWidth = 0.0;
   /**
    * Starting at 0.0 means the first measurement reports a change unless the text is under 0.1 in
    * both directions.
    */
   double lastTextHeight = 0.0;

   private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");

   //==========================================================
   // Instance Methods
   //==========================================================

   private void drawEdge(int i) {
      NetworkEdge edge = (NetworkEdge)edges.elementAt(i);

      ShapeBuilder shapeBuilder = _edgeManager.getBuilder();

      shapeBuilder.setObjectId(i);

      Color color = resolveEdgeColor(i);

      applyEdgeWidth(i);
      applyEdgeIndex(i);

      setEdgeImageMapArea(i);

      boolean showStartArrow = _showStartArrows.getValue();
      if (nodeStyles != null) {
         if (nodeStyleNulls != null && nodeStyleNulls.getNull(i)) {
            showStartArrow = false;
         } else {
            showStartArrow = (nodeStyles.getValue(i) != 0);
         }
      }
      boolean showEndArrow = _showEndArrows.getValue();
      if (edgeStyles != null) {
         if (edgeStyleNulls != null && edgeStyleNulls.getNull(i)) {
            showEndArrow = false;
         } else {
            showEndArrow = (edgeStyles.getValue(i) != 0);
         }
      }

      int sourceNodeIndex = edge.getStartNodeRef().getIndex();
      int destNodeIndex = edge.getEndNodeRef().getIndex();

      PointFloat3 sourcePoint = labelAnchors.getValue(sourceNodeIndex);
      PointFloat3 destPoint = labelAnchors.getValue(destNodeIndex);

      // a is the point the source end aims at and b the point the destination end aims at. With no
      // path they start as the opposite node anchors.
      PointFloat3 a = destPoint;
      PointFloat3 b = sourcePoint;

      ArrayPointFloat3 pathPoints = null;
      ArrayPointFloat3 linePoints = null;

      int segmentCount = 0;
      // orderIndex is the number of path points for this edge. They are read from edgeEndPositions
      // starting at endIndex, and the first one is the one next to the source.
      if ((segmentCount = edge.getOrderIndex()) > 0) {
         pathPoints = edgeEndPositions.getSubarrayPointFloat3(edge.getEndIndex(), segmentCount);
         a = pathPoints.getValue(0);
         b = pathPoints.getValue(segmentCount - 1);
      } else if (sourceNodeIndex == destNodeIndex) {
         // self connecting node edge without path, warn
         generateComponentExceptionEvent(new ComponentException(this,
               ExceptionTypeEnum.WARNING,
               15,
               "A self connecting node edge with no path detected, will not be shown"));
      }

      // lastEdgeCount is the axis normal to the node plane. A zero difference means the edge lies
      // in the plane.
      boolean axisEdge = Common.isZero(sourcePoint.getValue(lastEdgeCount) - a.getValue(lastEdgeCount));
      NetworkChartNodeStyleEnum symbolShape = resolveNodeStyle(sourceNodeIndex);
      boolean hasTemplate = _nodeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate();
      if (symbolShape != NetworkChartNodeStyleEnum.NONE || hasTemplate && getNodeLabelPosition() == NetworkChartLabelPositionEnum.CENTER) {
         // Ends are clipped to the node outline only for in-plane edges, GLYPH nodes or a 2D
         // camera. Otherwise the anchor is used as is.
         if (!axisEdge && symbolShape != NetworkChartNodeStyleEnum.GLYPH && cameraType != CameraTypeEnum.TWO_D) {
            sourcePoint = new PointFloat3(sourcePoint);
         } else {
            sourcePoint = computeNodeIntersection(symbolShape, sourcePoint, computeNodeSize(sourceNodeIndex), a);
            // Without a path, the destination end then aims at the clipped source end rather than
            // its centre. This is why the source is handled first.
            if (segmentCount == 0) {
               b = sourcePoint;
            }
         }
      } else {
         sourcePoint = new PointFloat3(sourcePoint);
      }

      axisEdge = Common.isZero(destPoint.getValue(lastEdgeCount) - b.getValue(lastEdgeCount));
      symbolShape = resolveNodeStyle(destNodeIndex);
      hasTemplate = _nodeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate();
      if (symbolShape != NetworkChartNodeStyleEnum.NONE || hasTemplate && getNodeLabelPosition() == NetworkChartLabelPositionEnum.CENTER) {
         if (!axisEdge && symbolShape != NetworkChartNodeStyleEnum.GLYPH && cameraType != CameraTypeEnum.TWO_D) {
            destPoint = new PointFloat3(destPoint);
         } else {
            destPoint = computeNodeIntersection(symbolShape, destPoint, computeNodeSize(destNodeIndex), b);
            if (segmentCount == 0) {
               // The start arrow below then points from the clipped destination end.
               a = destPoint;
            }
         }
      } else {
         destPoint = new PointFloat3(destPoint);
      }

      // if no arrows, draw a plain line or polyline
      ArrayPointFloat3 sourceArrowPoints = null;
      if (showStartArrow) {
         sourceArrowPoints = buildArrow(a, sourcePoint);
      }

      ArrayPointFloat3 destArrowPoints = null;
      if (showEndArrow) {
         destArrowPoints = buildArrow(b, destPoint);
      }

      ArrayPointFloat3 edgePoints = null;

      // The strip always runs source arrow or point, then path, then destination arrow or point.
      // sourceArrowPoints is extended in place.
      if (sourceArrowPoints != null && destArrowPoints != null) {
         if (segmentCount > 0) {
            ArrayUtil.appendArray(sourceArrowPoints, pathPoints);
         }
         ArrayUtil.appendArray(sourceArrowPoints, destArrowPoints);
         edgePoints = sourceArrowPoints;
      } else if (sourceArrowPoints != null) {
         if (segmentCount > 0) {
            ArrayUtil.appendArray(sourceArrowPoints, pathPoints);
         }
         sourceArrowPoints.pushBack(destPoint);
         edgePoints = sourceArrowPoints;
      } else if (destArrowPoints != null) {
         edgePoints = new ArrayPointFloat3(new Dimensions(0));
         edgePoints.pushBack(sourcePoint);
         if (segmentCount > 0) {
            ArrayUtil.appendArray(edgePoints, pathPoints);
         }
         ArrayUtil.appendArray(edgePoints, destArrowPoints);
      } else if (segmentCount > 0) {

         // No arrows was specified on the edge, so build in sourcePoint to destPoint
         edgePoints = new ArrayPointFloat3(new Dimensions(segmentCount + 2));
         edgePoints.setValue(0, sourcePoint);
         for (int j = 0; j < segmentCount; j++) {
            edgePoints.setValue(j + 1, pathPoints.getValue(j));
         }
         edgePoints.setValue(segmentCount + 1, destPoint);
      }

      // The SVG edge format is switched on only around this edge's geometry and switched off right
      // after it.
      if (svgInterpreter.hasTemplate2()) {
         svgInterpreter.startEdge(i, sourcePoint, destPoint, edgePoints, sourceNodeIndex, destNodeIndex, color);

         shapeBuilder.setCurrentSVGFormat(true, svgInterpreter.getEdgeString(), true);
      }

      if (edgePoints == null) {
         shapeBuilder.generateLine(sourcePoint, destPoint);
      } else {
         shapeBuilder.generateLineStrip(edgePoints);
      }

      if (svgInterpreter.hasTemplate2()) {
         shapeBuilder.setCurrentSVGFormat(false, null, false);
      }

      // edgePoints is never null here, since every branch above builds it when segmentCount > 0.
      if (segmentCount > 0) {
         PointFloat3 midPoint = getMidpointOfLongestSegment(edgePoints);
         drawEdgeLabel(i, midPoint);
      } else {
         drawEdgeLabel(i, sourcePoint);
      }
      // The edge label is drawn between startEdge and finishEdge.
      if (svgInterpreter.hasTemplate2()) {
         svgInterpreter.finishEdge();
      }
   }

   /**
    * Measures a single "0" at the origin. Always stores the new size, so each call compares
    * against the previous call.
    */
   private boolean hasTextSizeChanged(Context context) {
      // rebuild billboard text if text size changed

      String heightString = "0";
      ArrayPointFloat3 pointFloat3 = new ArrayPointFloat3(new Dimensions(4));
      ArrayPointFloat3 bounds = context.getTextExtents(heightString,
            true,
            origin,
            null);

      // Width runs from extent point 0 to 1 along x, and height from point 1 to 2 along y.
      double textWidth = bounds.getValue(1).getValue(0) - bounds.getValue(0).getValue(0);
      double textHeight = bounds.getValue(2).getValue(1) - bounds.getValue(1).getValue(1);

      boolean changed;
      // A 0.1 tolerance: 7.0 against a previous 7.05 counts as unchanged.
      if (Common.isEqual(textWidth, lastTextWidth, 0.1) &&
            Common.isEqual(textHeight, lastTextHeight, 0.1)) {
         changed = false;
      } else {
         changed = true;
      }

      lastTextWidth = textWidth;
      lastTextHeight = textHeight;

      return changed;
   }

   /**
    * Rebuilds labelAnchors and edgeEndPositions when the evening scale, any of the five attribute
    * lists, or, for auto-scaled billboard text, the text size or chart matrix has changed. Returns
    * whether it rebuilt.
    */
   private boolean updateScaleTransform(Context context) {
      Matrix4x4 currentMatrix = new Matrix4x4(_matrix.getMatrix());

      // drop the translation part of the matrix
      double translateX = 0.0;
      double translateY = 0.0;
      double translateZ = 0.0;

      // Translation is zeroed so moving the chart neither changes the scale nor counts as a matrix
      // change at the _fullMatrix comparison.
      currentMatrix.setValue(0, 3, translateX);
      currentMatrix.setValue(1, 3, translateY);
      currentMatrix.setValue(2, 3, translateZ);

      double xScale = currentMatrix.getXScale();
      double yScale = currentMatrix.getYScale();
      double zScale = currentMatrix.getZScale();

      // smallest scale of the two axes on our plane
      double scale;

      // Uses the smaller of the two in-plane scales. For an XY plane with scales (2, 4, 1), scale
      // is 2, the transform is (1, 0.5, 2) and the inverse is (1, 2, 0.5).
      if (getNodePlane() == NetworkChartPlaneEnum.XY) {
         scale = (xScale < yScale) ? xScale : yScale;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
         scale = (yScale < zScale) ? yScale : zScale;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.XZ) {
         scale = (xScale < zScale) ? xScale : zScale;
      } else {
         // Thrown for any plane other than the three handled.
         throw new Error("invalid node plane enum");
      }

      Matrix4x4 scaleTransform = Matrix4x4.createScale(scale / xScale, scale / yScale,
            scale / zScale);
      Matrix4x4 inverseScaleTransform = Matrix4x4.createScale(xScale / scale, yScale / scale, zScale / scale);

      boolean changed = _scaleTransform == null ||
            !_scaleTransform.epsilonEquals(scaleTransform, 1e-08);

      if (!changed) {
         if (_node.getAttributeList().getDirtyFlag()) {
            changed = true;
         }
         else if (_nodeBorder.getAttributeList().getDirtyFlag()) {
            changed = true;
         }
         else if (_edge.getAttributeList().getDirtyFlag()) {
            changed = true;
         }
      }

      if (!changed) {
         if (_nodeManager.getSceneNode().getAttributeList().getDirtyFlag()) {
            changed = true;
         }
         else if (_edgeManager.getSceneNode().getAttributeList().getDirtyFlag()) {
            changed = true;
         }
      }

      if (textMode == TextModeEnum.BILLBOARD  &&  getAutoScaleText()) {
         if (billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE) {
            // Called even when already changed, so the stored text size stays current. Its result
            // counts only when nothing else changed and autoCamera is off.
            boolean textSizeChanged = hasTextSizeChanged(context);
            if (!changed  &&  !autoCamera)
               changed = textSizeChanged;
         }
         if (!changed) {
            // Reached only when _scaleTransform is non-null. It and _fullMatrix are assigned
            // together below.
            changed = !_fullMatrix.epsilonEquals(currentMatrix, 1e-08);
         }
      }

      if (changed) {
         int nodePositionsCount = nodePositions.getNumValues();

         // Each slot is given a point before the transform writes into the native array.
         labelAnchors = new ArrayPointFloat3(new Dimensions(nodePositionsCount));
         for (int i = 0; i < nodePositionsCount; i++) {
            labelAnchors.setValue(i, new PointFloat3());
         }

         // The inverse scale is applied in axis-order space and then mapped back. The anchors
         // therefore carry the inverse of what is stored in _scaleMatrix.
         getAxisOrderMatrix().transform(nodePositions.getNativeArrayPointFloat3(), labelAnchors.getNativeArrayPointFloat3());
         inverseScaleTransform.transform(labelAnchors.getNativeArrayPointFloat3(), labelAnchors.getNativeArrayPointFloat3());
         getInverseAxisOrderMatrix().transform(labelAnchors.getNativeArrayPointFloat3(), labelAnchors.getNativeArrayPointFloat3());

         int edgePathLocationCount = edgePathLocations.getNumValues();

         edgeEndPositions = new ArrayPointFloat3(new Dimensions(edgePathLocationCount));
         for (int i = 0; i < edgePathLocationCount; i++) {
            edgeEndPositions.setValue(i, new PointFloat3());
         }

         getAxisOrderMatrix().transform(edgePathLocations.getNativeArrayPointFloat3(), edgeEndPositions.getNativeArrayPointFloat3());
         inverseScaleTransform.transform(edgeEndPositions.getNativeArrayPointFloat3(), edgeEndPositions.getNativeArrayPointFloat3());
         getInverseAxisOrderMatrix().transform(edgeEndPositions.getNativeArrayPointFloat3(), edgeEndPositions.getNativeArrayPointFloat3());

         _scaleTransform = scaleTransform;
         _fullMatrix = currentMatrix;

         _scaleMatrix.setValue(_scaleTransform);
      }

      return changed;
   }

   /**
    * With _scaleTransform null, the next updateScaleTransform always rebuilds. autoCamera true
    * stops text-size changes alone from triggering a rebuild.
    */
   private void resetScale() {
      initialized = false;
      _scaleTransform = null;
      autoCamera = true;
   }

   private void markScaleDirty() {
      initialized = true;
   }

   /**
    * Returns null when the node scale null mask marks this node, and callers pass that on.
    * Otherwise getNodeSize is scaled by the node's value, so an int value of 3 multiplies each
    * component by 3.
    */
   private PointFloat3 computeNodeSize(int nodeIndex) {
      PointFloat3 value = getNodeSize();

      // add size attribute if valid
      Object v = null;

      PointFloat3 result;
      if (nodeValues == null) {
         result = new PointFloat3(value);
      } else {
         if (nodeScaleNullMask != null &&
             nodeScaleNullMask.getNull(nodeIndex)) {
            return null;
         }

         result = new PointFloat3(value);
         Class dataClass;
         dataClass = nodeValues.getDataClass();
         // A PointFloat3 value scales per component; every other accepted type scales uniformly.
         if (dataClass == com.zalnono.openviz2.fw.PointFloat3.class) {
            result.scale(((PointFloat3[])nodeValues.getNativeArray())[nodeIndex]);
         } else {
            float scaleValue;
            if (dataClass == byte.class) {
               scaleValue = ((byte[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == short.class) {
               scaleValue = ((short[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == int.class) {
               scaleValue = ((int[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == float.class) {
               scaleValue = ((float[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == double.class) {
               scaleValue = (float)((double[])nodeValues.getNativeArray())[nodeIndex];
            } else {
               // Data types other than byte, short, int, float, double and PointFloat3 are
               // rejected.
               throw new ComponentException(this,
                  ExceptionTypeEnum.COMPONENT,
                  6,
                  "invalid data array type specified by nodeScaleIndex");
            }
            result.multiply(scaleValue);
         }
      }

      return result;
   }

   /**
    * Sets planeAxes and the normal index: XY gives (0, 1) and 2, YZ gives (2, 1) and 0, XZ gives
    * (0, 2) and 1. Any other plane leaves the previous values. Both arrays need room for two
    * entries.
    */
   private void updateAxes() {
      if (getNodePlane() == NetworkChartPlaneEnum.XY) {
         planeAxes[0] = 0;
         planeAxes[1] = 1;
         lastEdgeCount = 2;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
         planeAxes[0] = 2;
         planeAxes[1] = 1;
         lastEdgeCount = 0;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.XZ) {
         planeAxes[0] = 0;
         planeAxes[1] = 2;
         lastEdgeCount = 1;
      }

      // labelAxes are copied before any swap, so labels keep the unswapped plane order.
      labelAxes[0] = planeAxes[0];
      labelAxes[1] = planeAxes[1];

      if (normalAxis == planeAxes[0]) {
         axesSwapped = true;

         int tmp = planeAxes[0];
         planeAxes[0] = planeAxes[1];
         planeAxes[1] = tmp;
      } else {
         axesSwapped = false;
      }
   }

   private void updateEdgeLabelAlignment() {
      // Edge labels are always centred, whatever the node label position.
      applyLabelAlignment(NetworkChartLabelPositionEnum.CENTER, _edge.getAttributes().getTextAndFontAttributes());
   }

   private void updateNodeLabelAlignment() {
      applyLabelAlignment(getNodeLabelPosition(), _node.getAttributes().getTextAndFontAttributes());
   }

   /**
    * Maps a point into the chosen axis order. Returns null for any order not listed;
    * applyLabelAlignment guards against that.
    */
   private Matrix4x4 getAxisOrderMatrix() {
      Matrix4x4 buildMatrix = null;

      double[] zxyValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yzxValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yxzValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] zyxValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] xzyValues = new double[] {1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};
      AxisOrderEnum axisOrder = getAxisOrder();
      if (axisOrder == AxisOrderEnum.XYZ) {
         Matrix4x4 ident = new Matrix4x4();
         buildMatrix = Matrix4x4.createIdentity();
      } else
      if (axisOrder == AxisOrderEnum.ZXY) {
         buildMatrix = new Matrix4x4(zxyValues);
      } else
      if (axisOrder == AxisOrderEnum.YZX) {
         buildMatrix = new Matrix4x4(yzxValues);
      } else
      if (axisOrder == AxisOrderEnum.YXZ) {
         buildMatrix = new Matrix4x4(yxzValues);
      } else
      if (axisOrder == AxisOrderEnum.ZYX) {
         buildMatrix = new Matrix4x4(zyxValues);
      } else
      if (axisOrder == AxisOrderEnum.XZY) {
         buildMatrix = new Matrix4x4(xzyValues);
      }

      return buildMatrix;
   }

   private Matrix4x4 getInverseAxisOrderMatrix() {
      Matrix4x4 buildMatrix = null;

      // Each table here must stay the transpose of its forward table. The YXZ, ZYX and XZY swaps
      // are their own inverses, so those tables match the forward ones, while ZXY and YZX trade
      // places.
      double[] zxyValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yzxValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yxzValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] zyxValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] xzyValues = new double[] {1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};
      AxisOrderEnum axisOrder = getAxisOrder();
      if (axisOrder == AxisOrderEnum.XYZ) {
         Matrix4x4 ident = new Matrix4x4();
         buildMatrix = Matrix4x4.createIdentity();
      } else
      if (axisOrder == AxisOrderEnum.ZXY) {
         buildMatrix = new Matrix4x4(zxyValues);
      } else
      if (axisOrder == AxisOrderEnum.YZX) {
         buildMatrix = new Matrix4x4(yzxValues);
      } else
      if (axisOrder == AxisOrderEnum.YXZ) {
         buildMatrix = new Matrix4x4(yxzValues);
      } else
      if (axisOrder == AxisOrderEnum.ZYX) {
         buildMatrix = new Matrix4x4(zyxValues);
      } else
      if (axisOrder == AxisOrderEnum.XZY) {
         buildMatrix = new Matrix4x4(xzyValues);
      }
      return buildMatrix;
   }

   /**
    * Alignment is the mirror of the position: a LEFT label is right-aligned so it ends at the
    * anchor, and TOP is bottom-aligned. Unlisted positions keep MIDDLE/CENTER.
    */
   private void applyLabelAlignment(NetworkChartLabelPositionEnum labelPosition,
         TextAndFontAttributes attributes) {
      TextVerticalAlignmentEnum vertAlign = TextVerticalAlignmentEnum.MIDDLE;
      TextHorizontalAlignmentEnum horiAlign = TextHorizontalAlignmentEnum.CENTER;

      if (labelPosition == NetworkChartLabelPositionEnum.CENTER) {
         vertAlign = TextVerticalAlignmentEnum.MIDDLE;
         horiAlign = TextHorizontalAlignmentEnum.CENTER;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.LEFT) {
         vertAlign = TextVerticalAlignmentEnum.MIDDLE;
         horiAlign = TextHorizontalAlignmentEnum.RIGHT;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.RIGHT) {
         vertAlign = TextVerticalAlignmentEnum.MIDDLE;
         horiAlign = TextHorizontalAlignmentEnum.LEFT;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.TOP) {
         vertAlign = TextVerticalAlignmentEnum.BOTTOM;
         horiAlign = TextHorizontalAlignmentEnum.CENTER;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.BOTTOM) {
         vertAlign = TextVerticalAlignmentEnum.TOP;
         horiAlign = TextHorizontalAlignmentEnum.CENTER;
      }

      // Values set by the user are kept. Everything else is overwritten and marked CALCULATED.
      if (attributes.getTextHorizontalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         attributes.getTextHorizontalAlignment().setValue(horiAlign, AttributeSourceModeEnum.CALCULATED);
      }

      if (attributes.getTextVerticalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         attributes.getTextVerticalAlignment().setValue(vertAlign, AttributeSourceModeEnum.CALCULATED);
      }

      Matrix4x4 axisOrderMatrix = getAxisOrderMatrix();
      if (attributes.getTextUpVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         PointFloat3 upVector = new PointFloat3();
         // Up runs along the second label axis and the baseline along the first, both mapped
         // through the axis order. An XY plane with XYZ order gives up (0, 1, 0) and baseline (1,
         // 0, 0).
         upVector.setValue(labelAxes[1], 1.0f);
         if (axisOrderMatrix != null) {
            axisOrderMatrix.transform(upVector, upVector);
         }
         attributes.getTextUpVector().setValue(upVector, AttributeSourceModeEnum.CALCULATED);
      }
      if (attributes.getTextBaselineVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         PointFloat3 bvec = new PointFloat3();
         bvec.setValue(labelAxes[0], 1.0f);
         if (axisOrderMatrix != null) {
            axisOrderMatrix.transform(bvec, bvec);
         }
         attributes.getTextBaselineVector().setValue(bvec, AttributeSourceModeEnum.CALCULATED);
      }
   }
}
