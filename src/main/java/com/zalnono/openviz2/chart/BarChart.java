/*
 * Builds a three-dimensional bar chart scene from an input field whose node data arrays hold bar
 * heights, with one BarSeries child for each chosen array, and publishes matching value and series
 * axis maps. drawComponent uses the chart matrix and each series' label state to decide whether
 * any work is needed. updateFromField then validates properties, caches the mesh shape and value
 * counts, computes stack totals and calls buildBars, which walks the series in list order and
 * computes each bar's position, radii, geometry, image-map and SVG strings, and labels. Many
 * fields hold per-pass state shared by these steps, such as the current series' mapped heights and
 * nulls, the running stack sums and the x and z steps, so the steps must run in that order. After
 * all bars exist, labels are laid out and, if fitting is requested, raised to higher levels until
 * none is obscured or none can move; picking helpers map selected nodes back to series and data
 * indices through per-series object ids.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BarNodeStretchStyleEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextFieldDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** BarChart.
*    A bar chart component.
*/
public class BarChart extends ComponentSceneNode 
    implements IContextFieldDispatched, IChartComponent
{
// Private Constants
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
   private static final String releaseVersion = "OV241/40419";

// Error codes
   public static final int E_INVALID_CHARTTYPE = 1;
   /**
    * Each E_ code is passed to ComponentException as the error number when validation or building
    * fails, so callers can compare a caught exception against these constants.
    */
   public static final int E_INVALID_CHARTSTYLE = 2;
   public static final int E_INVALID_TAPERSTYLE = 3;
   public static final int E_INVALID_AXISTYPE = 4;
   public static final int E_UNSUPPORTED_DIMENSION = 5;
   public static final int E_NO_NODEDATA = 6;
   public static final int E_BAD_INDEX = 7;
   public static final int E_BAD_DATA = 8;
   public static final int E_BAD_MESH = 9;
   public static final int E_INVALID_BEVELWIDTH = 10;
   public static final int E_INCONSISTENT_CROSSOVERVALUE_METHOD = 11;
   public static final int E_INVALID_SVG_TEMPLATE = 13;

// Private Data Members
   private FieldSourceProxy inputFieldProxy; //field
   /**
    * Optional height axis map. Its data class picks the height path: with a non-numeric class,
    * heights are mapped to coordinates as soon as they are loaded; with a numeric class, raw
    * values are stacked first and converted later in toAxisCoordinate.
    */
   private AxisMapSourceProxy inputValueAxisMapProxy; //value axis map
   /**
    * Both output maps are filled only by updateAxisMaps: the value map comes from the input height
    * axis map or a linear map over axisMin..axisMax, and the series map is a discrete map naming
    * each series.
    */
   private ValueAxisMapSource outputValueAxisMapSource; //axis map about height value
   private SeriesAxisMapSource outputSeriesAxisMapSource; //axis map about series
 
   private boolean axisMapsUpToDate;  //set to false when something changes that
                                      //affects the axis maps
   private AttributeNumber numSeriesAttr;
   private AttributeEnum typeAttr;
   private AttributeEnum styleAttr;
   private AttributeEnum axisOrderAttr;
   private AttributeBoolean borderAttr;
   private AttributeEnum taperStyleAttr;
   private AttributeObject crossOverValueAttr;
   private AttributeNumber widthScaleAttr;
   private AttributeNumber widthOffsetAttr;
   private AttributeNumber depthScaleAttr;
   private AttributeNumber depthOffsetAttr;
   private AttributeNumber overlapScaleAttr;
   private AttributeDataMap seriesDefaultColorMapAttr;
   private AttributeDataMap seriesDefaultSurfaceStippleMapAttr;
   private AttributeString imageMapTemplateAttr;
   private AttributeString imageMapNullStringAttr;
   private AttributeEnum rectilinearCellSizeAttr;
   private AttributeMatrix4x4 matrixAttr;
   private AttributeEnum bevelStyleAttr;
   private AttributeNumber bevelWidthAttr;
   private AttributeNumber bevelQualityAttr;
   private AttributeDataMap colorMapAttr;

   /**
    * Series in creation order. The position in this vector is also the series index, the child
    * position of the series node and the index passed to the color and stipple maps.
    */
   private Vector                 seriesList;     //list of series (Vector of BarSeries)

// fields below used for temporary data about current layout
   private MeshTypeEnum    meshType;    //type of input mesh
   /**
    * Set by loadMeshAndNodeData, which throws unless the rank is 1 or 2. For structured meshes,
    * dimension 0 is the bar count along x and dimension 1 the depth count along z.
    */
   private Dimensions             meshDimensions;   //dimensions of input mesh
   private int                           meshRank;    //rank of input mesh
   /**
    * Two points: index 0 is used as the minimum corner and index 1 as the maximum corner, for step
    * sizes, origins and the SVG chart box.
    */
   private ArrayPointFloat3        coordinates;  //coordinate extents of input mesh
   private int                           nodeDataCount; //number of data arrays in the field
   /**
    * Length of the first node data array. Every loop over heights, stacks and totals runs up to
    * this count, so each series' height array needs at least this many values.
    */
   private int                           valueCount;   //number of values in a node data array
   /**
    * Replaced each time a series' heights are loaded, by accumulateStackValues or the pick
    * helpers; null means no value of that series is null.
    */
   private NullMask               valueNulls; //nulls map for the currently processed height series
   private Class                         dataClass;    //the data class of the input data arrays
   /**
    * Per-index running sums of the series before the current one. When series s is positioned,
    * they hold the totals of series 0..s-1 split by sign, so a stacked bar starts where the
    * earlier segments ended.
    */
   private ArrayDouble              positiveStacks;
   private ArrayDouble              negativeStacks;
   /**
    * Per-index totals over all series from computeStackExtents: sums of the positive and negative
    * parts for STACK and PERCENT, and the largest positive and smallest negative value for the
    * other types.
    */
   private ArrayDouble              positiveTotals;
   private ArrayDouble              negativeTotals;
   /**
    * Heights of the current series: axis coordinates when the input axis map is non-numeric, raw
    * values otherwise.
    */
   private ArrayDouble              mappedValues;   //mapped bar heights
   /**
    * Color data and nulls of the current series, loaded only when the series has a color index;
    * computeBarPosition picks one entry per bar.
    */
   private Array                    colorValues;
   private NullMask               colorNulls;

   /**
    * Largest positive and smallest negative entries of the totals. Because the totals start at
    * zero, these never cross zero; they drive MAX tapering.
    */
   private double                     maxPositiveTotal;
   private double                     minNegativeTotal;
   /**
    * Value range of the axis: the data extents widened to include the cross-over value and, when
    * there is no input axis map, rounded by niceLimits.
    */
   private double                     axisMin;
   private double                     axisMax;
   /**
    * Coordinate range of the height axis: the input map's coordinate extents, or axisMin..axisMax
    * when there is no map. Label offsets are scaled by its length.
    */
   private double                     coordMin;
   private double                     coordMax;
   /**
    * Distance between neighboring bar positions along x and z, set by computeValueRange and its
    * spacing helpers. Bar widths, cluster slots and grid rows all scale with these values.
    */
   private double                     xStep;
   private double                     zStep;
   /**
    * Origins of the bar grid. x and z come from the mesh's minimum corner in most paths, and y
    * stays 0.
    */
   private double                     yOrigin;
   private double                     xOrigin;
   /**
    * Bottom of non-stacked bars, in axis coordinates.
    */
   private double                     baseValue;
   private double                     zOrigin;
   /**
    * Cross-over value resolved by computeValueRange, clamped to the coordinate range when the axis
    * map is non-numeric; 0.0 when the user has not set one.
    */
   private double                     resolvedCrossOverValue;
   
   private CurrencyFormat          currencyFormat;

   /**
    * needsRedraw asks drawComponent to rebuild. needsSeriesRebuild additionally asks for new bar
    * geometry rather than only new labels. updateFromField clears both once buildBars finishes.
    */
   private boolean                       needsRedraw;
   private boolean                       needsSeriesRebuild;

   /**
    * Custom-shape template shared by series that have no shapes of their own; created on first
    * use.
    */
   private BarChartBarNode               sharedBarNode = null;

   private LabelProperties               labelProperties = null;

   /**
    * Holds one label group per series, each added by its BarSeries. It stays the last child of the
    * chart, after the series nodes.
    */
   private GroupSceneNode                barGroup = null; //parent of the series label groups

   /**
    * Carries the axis-order matrix, so label groups are reordered the same way as the bars.
    */
   private AttributeMatrix4x4            barGroupMatrixAttr = null;


   /**
    * Axis-order matrix from the latest buildBars. The scale matrices and label layout read it, so
    * they depend on buildBars having run at least once.
    */
   private Matrix4x4                     baseMatrix = null;
   /**
    * Scale matrix that brings every axis to the Y scale of the chart matrix times the base matrix,
    * and its inverse. Label layout passes 3D labels and text-scaled billboards through them.
    */
   private Matrix4x4                     inverseScaleMatrix = null;
   private Matrix4x4                     scaleMatrix = null;

   /**
    * Collects projected label boxes across all series for filtering and fitting; cleared at the
    * start of each buildBars.
    */
   private PolygonOverlapUtil            overlapUtil = null;

   /**
    * Chart matrix and its Y/X and Z/X scale ratios from the previous drawComponent, used to detect
    * changes that require a rebuild.
    */
   private Matrix4x4                     lastMatrix;
   private double                        lastYScaleRatio;
   private double                        lastZScaleRatio;

   private int reservedCount = 0;

private static final int MODE_DOUBLE = 1;
private static final int MODE_OBJECT = 2;
/**
 * Records which setter last set the cross-over value, MODE_DOUBLE or MODE_OBJECT, or null when
 * none has since construction or a reset; each getter throws when the other kind was used.
 */
private Integer crossOverMode = null;

private boolean debugOutput = false;

   /**
    * Fills SVG templates with bar and chart extents; getSVGProperties hands it out so callers can
    * set up templates.
    */
   private BarChartSVGTemplateInterpreter svgInterpreter = new BarChartSVGTemplateInterpreter("BarChart");

/**
*    Constructor.
*/
   public BarChart()
   {
      this("BarChart");
   }

/**
*    Constructor.
*/
   public BarChart(String name)
   {
      // Registers every property attribute, the input and output data sources and the label group.
      // barGroup must exist before any series is created, because each BarSeries attaches its
      // label group to it.
      super(name);

	  //crossOverValue default = 0.0 -- will be used only if 
	  //crossOverValueAttr is set by the user

// Create Attribute Properties
      AttributeList attributeList = getAttributeList();

      // Mirrors seriesList.size(); newSeries and freeAllSeries keep the two in step.
      numSeriesAttr = new AttributeNumber("numSeries", new Integer(0));
      attributeList.addAttribute(numSeriesAttr);

      typeAttr = new AttributeEnum("type", ChartTypeEnum.CLUSTER);
      attributeList.addAttribute(typeAttr);

      styleAttr = new AttributeEnum("style", BarChartStyleEnum.RECTANGLE);
      attributeList.addAttribute(styleAttr);

      // Inheritable, so an axis order set on an ancestor applies unless this node sets its own.
      axisOrderAttr = new AttributeEnum("axisOrder",
           AxisOrderEnum.XYZ, AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(axisOrderAttr);

      borderAttr = new AttributeBoolean("border", new Boolean(false));
      attributeList.addAttribute(borderAttr);

      taperStyleAttr = new AttributeEnum("taperStyle", TaperStyleEnum.CURRENT);
      attributeList.addAttribute(taperStyleAttr);

      // Stored as an Object so both setCrossOverValue and setCrossOverValueAsObject can use it.
      // computeValueRange uses the value only when its local source mode is SET_BY_USER, so this
      // default alone never moves the bar base.
      crossOverValueAttr = new AttributeObject("crossOverValue", new Double(0.0)); //default
      attributeList.addAttribute(crossOverValueAttr); 

      // Fraction of xStep taken by a bar, or by a whole cluster; depthScale does the same for
      // zStep. With xStep 2 and 0.5, a single bar is 1 unit wide.
      widthScaleAttr = new AttributeNumber("widthScale", new Double(0.5));
      attributeList.addAttribute(widthScaleAttr);

      widthOffsetAttr = new AttributeNumber("widthOffset", new Double(0.0));
      attributeList.addAttribute(widthOffsetAttr);

      depthScaleAttr = new AttributeNumber("depthScale", new Double(0.5));
      attributeList.addAttribute(depthScaleAttr);

      depthOffsetAttr = new AttributeNumber("depthOffset", new Double(0.0));
      attributeList.addAttribute(depthOffsetAttr);

      // Fraction by which cluster members are widened and pulled together; 0 places them side by
      // side.
      overlapScaleAttr = new AttributeNumber("overlapScale", new Double(0.0));
      attributeList.addAttribute(overlapScaleAttr);

      // Maps a series index to a default surface color. applySeriesColor applies it unless the
      // series has a color set by the user.
      seriesDefaultColorMapAttr = new AttributeDataMap(
            "seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, 
            true);
      attributeList.addAttribute(seriesDefaultColorMapAttr);

      seriesDefaultSurfaceStippleMapAttr = new AttributeDataMap(
            "seriesDefaultSurfaceStippleMap", 
            AttributeBehaviorModeEnum.INHERITABLE, 
            true);
      attributeList.addAttribute(seriesDefaultSurfaceStippleMapAttr);

      imageMapTemplateAttr = new AttributeString("imageMapTemplate");
      attributeList.addAttribute(imageMapTemplateAttr);

      imageMapNullStringAttr = new AttributeString("imageMapNullString");
      attributeList.addAttribute(imageMapNullStringAttr);

      // Chooses spacing for rectilinear and curvilinear meshes: MINIMUM uses the smallest nonzero
      // coordinate gap, FIVE_PERCENT uses five percent of the coordinate range.
      rectilinearCellSizeAttr = new AttributeEnum(
            "rectilinearCellSize", RectilinearCellSizeEnum.MINIMUM);
      attributeList.addAttribute(rectilinearCellSizeAttr);

      matrixAttr = new  AttributeMatrix4x4("matrix", 
            AttributeBehaviorModeEnum.INHERITABLE);
      attributeList.addAttribute(matrixAttr);

      bevelStyleAttr = new AttributeEnum(
           "bevelStyle", BevelStyleEnum.NONE);
      attributeList.addAttribute(bevelStyleAttr);

      // Allowed range is 0..1, checked in setBevelWidth. A width of zero turns bevels off, just as
      // style NONE does.
      bevelWidthAttr = new AttributeNumber("bevelWidth",new Double(0.1));
      attributeList.addAttribute(bevelWidthAttr);

      // Passed to the shape builder as its tessellation count.
      bevelQualityAttr = new AttributeNumber("bevelQuality", new Integer(2));
      attributeList.addAttribute(bevelQualityAttr);

	  // Maps per-bar color data to colors in mapBarColor. When unset, the color data itself must
	  // be convertible to colors.
	  colorMapAttr = new AttributeDataMap("colorMap", 
            AttributeBehaviorModeEnum.INHERITABLE, true);

      attributeList.addAttribute(colorMapAttr);

// Initialize protected/private data
      needsRedraw = true;
      // Both flags start true, so the first draw builds all geometry.
      needsSeriesRebuild = true;
      seriesList = new Vector();

      // The dispatcher routes context field updates to contextUpdate, which flags a redraw.
      _setDispatcher(new ContextFieldDispatcher(this));

      currencyFormat = new CurrencyFormat(this);

// Input and output data sources
      inputFieldProxy = new FieldSourceProxy(this, "inputField");
      // Both input proxies are read again on every draw and every axis-map update, so connecting a
      // new source takes effect on the next pass.
      _addInputDataSource(inputFieldProxy);

      inputValueAxisMapProxy = new AxisMapSourceProxy(this, 
                                                "inputValueAxisMap");
      _addInputDataSource(inputValueAxisMapProxy);

      outputValueAxisMapSource = new ValueAxisMapSource(this);
      _addOutputDataSource(outputValueAxisMapSource);

      outputSeriesAxisMapSource = new SeriesAxisMapSource(this);
      _addOutputDataSource(outputSeriesAxisMapSource);

// Axis maps are invalid
      axisMapsUpToDate = false;

// Create label properties
      labelProperties = new LabelProperties();
      labelProperties.setSceneNode(this);

// Create group holding the label groups of all series.
      barGroup = new GroupSceneNode();
      // barGroup is added before any series exists. newSeries inserts each series at its own
      // index, which keeps barGroup after all of them.
      addChild(barGroup);

      // barGroup gets its own matrix attribute, so buildBars can give the label groups the
      // axis-order matrix.
      barGroupMatrixAttr = new AttributeMatrix4x4("matrix", 
            AttributeBehaviorModeEnum.INHERITABLE);
      barGroup.getAttributeList().addAttribute(barGroupMatrixAttr);

     // set initial values of lastYScaleRatio and lastZScaleRatio
      Matrix4x4 m = matrixAttr.getMatrix();
      // The ratios start from the initial matrix, so the first drawComponent does not see a false
      // change. A zero X scale counts as 1: X 0 and Y 3 give a Y ratio of 3.
      double s0 = m.getXScale();
      double s = s0 == 0 ?  1.0 : 1 / s0;
      lastYScaleRatio = m.getYScale() * s;
      lastZScaleRatio = m.getZScale() * s;
      lastMatrix = new Matrix4x4(m);

      overlapUtil = new PolygonOverlapUtil();

   }

   public final synchronized int getNumSeries()
   {
      return numSeriesAttr.getValue().intValue(); 
   }
   
   public final synchronized ChartTypeEnum getType()
   {
      return (ChartTypeEnum) typeAttr.getValue();
   }
   /**
    * Equal values return early and send no update. A change of type alters the value range, so the
    * output axis maps are marked stale.
    */
   public final synchronized void setType(ChartTypeEnum cte)
   {
      if (getType() == cte)
         return;
      typeAttr.setValue(cte);
      axisMapsUpToDate = false;
      sendUpdateNeeded();
   }
   
   public final synchronized BarChartStyleEnum getStyle()
   {
      return (BarChartStyleEnum) styleAttr.getValue();
   }
   public final synchronized void setStyle(BarChartStyleEnum bcse)
   {
      if (getStyle() == bcse)
         return;
      styleAttr.setValue(bcse);
      axisMapsUpToDate = false;
      sendUpdateNeeded();
   }

   public final synchronized AxisOrderEnum getAxisOrder()
   {
      return (AxisOrderEnum) axisOrderAttr.getValue();
   }
   public final synchronized void setAxisOrder(AxisOrderEnum aoe)
   {
      if (getAxisOrder() == aoe)
         return;
      axisOrderAttr.setValue(aoe);
      axisMapsUpToDate = false;
      sendUpdateNeeded(); 
   }

   public final synchronized boolean getShowBorder()
   {
      return borderAttr.getValue().booleanValue();
   }
   /**
    * Like the width, depth, overlap and image-map setters, this only requests an update. Unlike
    * the type, style, order and taper setters, it does not clear axisMapsUpToDate itself.
    */
   public final synchronized void setShowBorder(boolean b)
   {
      if (getShowBorder() == b)
         return;
      borderAttr.setValue(new Boolean(b));
      sendUpdateNeeded();
   }

   public final synchronized TaperStyleEnum getTaperStyle()
   {
      return (TaperStyleEnum) taperStyleAttr.getValue();
   }
   public final synchronized void setTaperStyle(TaperStyleEnum tse)
   {
      if (getTaperStyle() == tse)
         return;
      taperStyleAttr.setValue(tse);
      axisMapsUpToDate = false;
      sendUpdateNeeded() ;
   }

/**
*    Returns crossOverValue as a Double.
*
*    This method or getCrossOverValueAsObject should be used to 
*    retrieve the crossOverValue, and consistent methods should be 
*    used for both the set and get methods.
*
*    @see setCrossOverValue, getCrossOverValueAsObject
*/
   public final synchronized Double getCrossOverValue()
   {
   // Throw an exception if inconsistent method is used.
      if (crossOverMode != null && crossOverMode.intValue() != MODE_DOUBLE)
         throw new ComponentException(this,
             ExceptionTypeEnum.COMPONENT,
              E_INCONSISTENT_CROSSOVERVALUE_METHOD,
             "Inconsistent set and get methods used for CrossOverValue");

      // With no setter used since construction or a reset, both getters are allowed. The cast
      // succeeds for the 0.0 default and for values set through setCrossOverValue.
      return (Double)crossOverValueAttr.getValue();
   }

/**
*    Returns crossOverValue as an Object.
*
*    This method or getCrossOverValue should be used to 
*    retrieve the crossOverValue, and consistent methods should be 
*    used for both the set and get methods.
*
*    @see setCrossOverValueAsObject, getCrossOverValue
*/
   public final synchronized Object getCrossOverValueAsObject()
   {

   // Throw an exception if inconsistent method is used.
      if (crossOverMode != null && crossOverMode.intValue() != MODE_OBJECT)
         throw new ComponentException(this,
             ExceptionTypeEnum.COMPONENT,
              E_INCONSISTENT_CROSSOVERVALUE_METHOD,
             "Inconsistent set and get methods used for CrossOverValue");

      return crossOverValueAttr.getValue();
   }

/**
*    Specifies crossOverValue as a Double.
*
*    This method or setCrossOverValueAsObject should be used to 
*    set the crossOverValue, and consistent methods should be 
*    used for both the set and get methods.
*
*    @see getCrossOverValue, setCrossOverValueAsObject
*/
   public final synchronized void setCrossOverValue(Double value)
   {
      // The previous mode is kept so applyCrossOverValue can compare the new value with the one
      // read back in that mode.
      Integer lastMode = crossOverMode;
      crossOverMode = new Integer(MODE_DOUBLE);
      applyCrossOverValue(value,lastMode);
   }

/**
*    Specifies crossOverValue as an Object.
*
*    This method or setCrossOverValue should be used to 
*    set the crossOverValue, and consistent methods should be 
*    used for both the set and get methods.
*
*    @see getCrossOverValueAsObject, setCrossOverValue
*/
   public final synchronized void setCrossOverValueAsObject(Object value)
   {
      Integer lastMode = crossOverMode;
      crossOverMode = new Integer(MODE_OBJECT);
      applyCrossOverValue(value,lastMode);
   }

   private synchronized void applyCrossOverValue(Object value, Integer lastMode)
   {

      // A null value forgets the mode and unsets the attribute. computeValueRange then resolves
      // the cross-over to 0 and non-stacked bars start at axisMin. An update is sent only when the
      // value had been set.
      if (value == null)  // reset crossoverValue
      {
         crossOverMode = null;
         if (crossOverValueAttr.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         {
            crossOverValueAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
            sendUpdateNeeded();
         }
         return;
      }

   // Compare value with the value returned by getCrossOverValue or
   // getCrossOverValueAsObject depending on the last method used.
      Object currentCrossValue = null;
      if (lastMode == crossOverMode)
      {
         if (lastMode.intValue() == MODE_OBJECT)
            currentCrossValue = getCrossOverValueAsObject();
         else if (lastMode.intValue() == MODE_DOUBLE)
            currentCrossValue = getCrossOverValue();
      }

  //  Do not re-set the cross-over value if it is the same object.
      if (currentCrossValue == value &&
         crossOverValueAttr.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         return;

   // Set the new value.
      crossOverValueAttr.setValue(value);   
      // The cross-over widens the value range and sets the bar base, so the axis maps are stale.
      axisMapsUpToDate = false;
      sendUpdateNeeded();

   }

   public final synchronized double getWidthScale()
   {
      return widthScaleAttr.getValue().doubleValue();
   }
   public final synchronized void setWidthScale(double d)
   {
      if (getWidthScale() == d)
         return;
      widthScaleAttr.setValue(new Double(d));
      sendUpdateNeeded();
   }

   public final synchronized double getWidthOffset()
   {
      return widthOffsetAttr.getValue().doubleValue();
   }
   public final synchronized void setWidthOffset(double d)
   {
      if (getWidthOffset() == d)
         return;
      widthOffsetAttr.setValue(new Double(d));
      sendUpdateNeeded();
   }

   public final synchronized double getDepthScale()
   {
      return depthScaleAttr.getValue().doubleValue();
   }
   public final synchronized void setDepthScale(double d)
   {
      if (getDepthScale() == d)
         return;
      depthScaleAttr.setValue(new Double(d));
      sendUpdateNeeded();
   }

   public final synchronized double getDepthOffset()
   {
      return depthOffsetAttr.getValue().doubleValue();
   }
   public final synchronized void setDepthOffset(double d)
   {
      if (getDepthOffset() == d)
         return;
      depthOffsetAttr.setValue(new Double(d));
      sendUpdateNeeded();
   }

   public final synchronized double getOverlapScale()
   {
      return overlapScaleAttr.getValue().doubleValue();
   }
   public final synchronized void setOverlapScale(double d)
   {
      if (getOverlapScale() == d)
         return;
      overlapScaleAttr.setValue(new Double(d));
      sendUpdateNeeded();
   }

   public final synchronized String getImageMapTemplate()
   {
      return imageMapTemplateAttr.getValue();
   }
   /**
    * A null template resets the attribute. buildBars builds image-map strings only while the
    * template is set locally on this node.
    */
   public final synchronized void setImageMapTemplate(String template)
   {
      if (template != null)
      {
         imageMapTemplateAttr.setValue(template);
      }
      else
      {
         imageMapTemplateAttr.resetValue();
      }
      
      sendUpdateNeeded();
   }

   public final synchronized String getImageMapNullString()
   {
      return imageMapNullStringAttr.getValue();
   }

   public final synchronized void setImageMapNullString(String stringVal)
   {
      if (stringVal != null)
      {
         imageMapNullStringAttr.setValue(stringVal);
      }
      else
      {
         imageMapNullStringAttr.resetValue();
      }

      sendUpdateNeeded();
   }

/**
*  Gives access to SVG chart interpreter for formatting of strings.
*/
   public final synchronized IChartSVGProperties getSVGProperties()
   {
      return svgInterpreter;
   }

   public final synchronized RectilinearCellSizeEnum getRectilinearCellSize()
   {
      return (RectilinearCellSizeEnum) rectilinearCellSizeAttr.getValue();
   }
   public final synchronized void setRectilinearCellSize(RectilinearCellSizeEnum rcs)
   {
      if (getRectilinearCellSize() == rcs)
         return;
      rectilinearCellSizeAttr.setValue(rcs);
      sendUpdateNeeded();
   }

   public final BevelStyleEnum getBevelStyle()
   {
      return (BevelStyleEnum) bevelStyleAttr.getValue();
   }
   public final void setBevelStyle(BevelStyleEnum bse)
   {
      if (getBevelStyle() == bse)
         return;
      bevelStyleAttr.setValue(bse);
      sendUpdateNeeded();
   }

   public final double getBevelWidth()
   {
      return bevelWidthAttr.getValue().doubleValue();
   }
   public final void setBevelWidth(double d)
   {
      if (getBevelWidth() == d)
         return;
      // The range check comes after the equality test, so setting the current value again never
      // throws. A value of 1.5 or -0.1 throws E_INVALID_BEVELWIDTH and leaves the width unchanged.
      if (d < 0.0 || d > 1.0)
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_BEVELWIDTH,
                                      "Bevel width value must be between 0 and 1");
      bevelWidthAttr.setValue(new Double(d));
      sendUpdateNeeded();
   }

   public final int getBevelQuality()
   {
      return bevelQualityAttr.getValue().intValue();
   }
   public final void setBevelQuality(int i)
   {
      if (getBevelQuality() == i)
         return;
      bevelQualityAttr.setValue(new Integer(i));
      sendUpdateNeeded();
   }

   public final synchronized ICurrencyFormat getCurrencyFormat()
   {
      return currencyFormat;
   }

   public synchronized void setInputField(IFieldSource inputField)
   {
      inputFieldProxy.setSource(inputField);
   }

   public synchronized void connectInputField(IFieldSource input)
   {
      inputFieldProxy.connect(input);
   }

/**
*    Get properties used by internally generated labels.
*    @see ILabelProperties
*/
   public final synchronized ILabelProperties getLabelProperties()
   {
      return labelProperties;
   }

/**
*    Get release string.
*/
   public String getReleaseInfo()
   {
      return releaseVersion;
   }

  // IContextFieldDispatched methods

   public synchronized void contextUpdate(Context context, IField field)
   {
      // Any non-null field update only flags a redraw; the next drawComponent does the work.
      if (field == null)
         return;

      needsRedraw = true;
   }

/**
*    Draw component.
*/
   public final synchronized void drawComponent(Context context)

   {
   // Handle visibility.
      if (!getVisible()) return;


   // Input exists? If no we've got nothing to do.
      if (!inputFieldProxy.isConnected()) return;

      // Each early return leaves needsRedraw as it was, so a pending redraw survives until input
      // is available.
      IFieldSource fieldSrc = inputFieldProxy.getSource();

      if (fieldSrc == null) return;

      IField field = fieldSrc.getField();

      if (field == null) return;

   // Re-compute current scale ratios. The bars are rebuilt if the ratio of
   // the Y or Z scale to the X scale changed.
      Matrix4x4 m = matrixAttr.getMatrix();
      // Bars are built with the chart scale undone, so their shape depends on the Y/X and Z/X
      // ratios. Going from scale X 1, Y 2 to X 2, Y 2 moves the Y ratio from 2 to 1 and forces a
      // redraw; a uniform scale keeps both ratios.
      double s0 = m.getXScale();
      double s = s0 == 0 ?  1.0 : 1 / s0;
      double yRatio = m.getYScale() * s;
      double zRatio = m.getZScale() * s;
      if (!needsRedraw && (
                !Common.isEqual(yRatio, lastYScaleRatio, 0.0001) ||
                !Common.isEqual(zRatio, lastZScaleRatio, 0.0001))  
                )
      {
         needsRedraw = true;
      }

      // The ratios are stored on every draw, even when no redraw follows, so the next comparison
      // is against the latest matrix.
      lastYScaleRatio = yRatio;
      lastZScaleRatio = zRatio;

   // A full redraw rebuilds all series; otherwise only the labels of a series
   // may require a redraw.
      if (needsRedraw)
         needsSeriesRebuild = true;
      else
      {
         // Without a full redraw, only labels may need refreshing: a series asks for this when its
         // text mode changed, or when it has billboard labels and the matrix changed.
         // needsSeriesRebuild stays false, so addBarNode keeps the existing geometry and only the
         // labels are redone.
         boolean needsBarSeriesReset = !m.epsilonEquals(lastMatrix);
         int i, sz = seriesList.size();
         for (i = 0; i < sz; i++)
         {
            BarSeries series = (BarSeries) seriesList.elementAt(i);
            if (series.labelNeedsRebuild(needsBarSeriesReset))
            {
               needsRedraw = true;
               break;
            }
         }

         needsSeriesRebuild = false; 
      }

      // The matrix is copied, so later edits to the attribute's matrix are not mistaken for the
      // previous state.
      lastMatrix = new Matrix4x4(m);

      if (needsRedraw)
      {
         updateFromField(field, context);
      }

   }

   /**
    * validateProperties and loadMeshAndNodeData must run first: validateSeriesIndices needs
    * nodeDataCount and computeStackExtents needs valueCount. Any ComponentException thrown along
    * the way leaves needsRedraw set, so the next draw tries again.
    */
   private void updateFromField(IField field, Context context)
   {
      FieldAdapter fa = new FieldAdapter(field);

      int i, numSeries;

   // Check input data and cache a few pieces of it locally.
      validateProperties();
      loadMeshAndNodeData(fa);

      if (needsSeriesRebuild)
      {
      // Remove all bar geometry -- will be regenerated below.
         numSeries = seriesList.size();
         for (i = 0; i < numSeries; i++)
         {
            GroupSceneNode sn = (GroupSceneNode)seriesList.elementAt(i);
            sn.removeAllChildren();

            // Indices are checked here, before computeStackExtents reads the series' arrays; a bad
            // index throws E_BAD_INDEX.
            validateSeriesIndices(fa, i);
                                    
            ((BarSeries)sn).clearObjectIds();
         }

      // Separately remove barGroup children
         barGroup.removeAllChildren();
               
         // Totals are recomputed only on a full rebuild; label-only passes reuse the previous
         // ones.
         computeStackExtents(fa);
      }

      // Clearing barGroup detaches every label group. While buildBars runs, resetLabels re-adds
      // the group of each series that has a label template, so groups of series without templates
      // stay detached.
      barGroup.removeAllChildren();

      buildBars(fa,context);
        
      // Reached only when buildBars completes; an exception leaves both flags set.
      needsRedraw = false;
      needsSeriesRebuild = false;
   }

/**
*  Fills a packed row-major 4x4 matrix array from four column vectors.
*/
private void fillMatrixRows(double mm[], double vx[], double vy[], double vz[], double vw[]) 
{
    // Each argument vector becomes one column of the result, vx the first and vw the last; mm must
    // hold 16 values.
    mm[0] = vx[0];
    mm[1] = vy[0];
    mm[2] = vz[0];
    mm[3] = vw[0];
    
    mm[4] = vx[1];
    mm[5] = vy[1];
    mm[6] = vz[1];
    mm[7] = vw[1];
    
    mm[8] = vx[2];
    mm[9] = vy[2];
    mm[10] = vz[2];
    mm[11] = vw[2];
    
    mm[12] = vx[3];
    mm[13] = vy[3];
    mm[14] = vz[3];
    mm[15] = vw[3];
   
}

/**
 * Each branch names the unit vector each data axis is sent to. For ZXY the columns are z, x, y, so
 * data x is drawn along z, data y along x and data z along y. validateProperties has already
 * rejected any other order before buildBars calls this.
 */
private Matrix4x4 buildAxisOrderMatrix()
{
       // Build and apply an axis resequencing swap.
          double[] multList = new double[16];
          int value;

          double[] v0 = {1, 0, 0, 0};
          double[] v1 = {0, 1, 0, 0};
          double[] v2 = {0, 0, 1, 0};
          double[] v3 = {0, 0, 0, 1};

	  value = getAxisOrder().getValue();

          if (value == AxisOrderEnum.XYZ.getValue())
          {
	         // This branch is an identity operation
             fillMatrixRows(multList, v0, v1, v2, v3);

          }
          else if (value == AxisOrderEnum.ZXY.getValue())
          {
             fillMatrixRows(multList, v2, v0, v1, v3);
          }
          else if (value == AxisOrderEnum.YZX.getValue())
          {
             fillMatrixRows(multList, v1, v2, v0, v3);
          }
          else if (value == AxisOrderEnum.YXZ.getValue())
          {
             fillMatrixRows(multList, v1, v0, v2, v3);
          }
          else if (value == AxisOrderEnum.ZYX.getValue())
          {
             fillMatrixRows(multList, v2, v1, v0, v3);
          }
          else if (value == AxisOrderEnum.XZY.getValue())
          {
             fillMatrixRows(multList, v0, v2, v1, v3);
          }

    return new Matrix4x4(multList);
}

   //
   //  Compute a scaling matrix relative to the Y scale of the combined
   //  matrix, and its inverse.
   //
private void updateScaleMatrices()
{
   // The combined matrix is the chart matrix times the axis-order matrix, so baseMatrix must be
   // set first. With scales X 2, Y 4, Z 1 the scale matrix is (2, 1, 4) and its inverse (0.5, 1,
   // 0.25): each axis is brought to the Y scale.
   Matrix4x4 matrix = new Matrix4x4(matrixAttr.getMatrix());
   matrix.multiply(baseMatrix);
   double xs = matrix.getXScale();
   double ys = matrix.getYScale();
   double zs = matrix.getZScale();

   // A scale that compares as zero is replaced by 1, so the divisions below stay finite.
   if (ComparePrecision.reallyIdentical(xs, 0.0, 1.0))
      xs = 1.0;
   if (ComparePrecision.reallyIdentical(ys, 0.0, 1.0))
      ys = 1.0;
   if (ComparePrecision.reallyIdentical(zs, 0.0, 1.0))
      zs = 1.0;
       
   double d = ys;
   scaleMatrix = Matrix4x4.createScale(d/xs, d/ys, d/zs);
   inverseScaleMatrix = Matrix4x4.createScale(xs/d, ys/d, zs/d);
}

 /**
  * Package-private accessors for BarSeries label layout. The base and scale matrices are null
  * until the first buildBars.
  */
 Matrix4x4 getTransformMatrix()
  {
     return matrixAttr.getMatrix();
  }

 Matrix4x4 getBaseMatrix()
  {
     return baseMatrix;
  }

Matrix4x4 getInverseScaleMatrix()
{
   return inverseScaleMatrix;
}

Matrix4x4 getScaleMatrix()
{
   return scaleMatrix;
}

   /**
    * The previous calculated color is cleared first, so a removed map, or a map source without a
    * data map, also removes a stale color. The series index is mapped as a one-element int array
    * and the first resulting color is used. setCalculatedColor never overwrites a color the user
    * set on the series.
    */
   private void applySeriesColor(int seriesIndex)
   {
      BarSeries bs = (BarSeries)seriesList.elementAt(seriesIndex);

      BarSeries.clearCalculatedSurfaceColor(bs);

      if (seriesDefaultColorMapAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
         return;

      IDataMapSource source =
                     seriesDefaultColorMapAttr.getValue();

      IDataMap dataMap = null;
      if (source != null)
         dataMap = source.getDataMap();

      if (dataMap == null)
         return;

   // Map the series index to the series color.
      int[] seriesIndexA = new int[1];
      seriesIndexA[0] = seriesIndex;

      Array mapped = dataMap.mapValues(new ArrayInt(seriesIndexA),null).getArray();

      BarSeries.setCalculatedColor(bs, new ArrayColor(mapped).getValue(0));
   }
 
   /**
    * Same flow as applySeriesColor, but for the stipple index.
    */
   private void applySeriesStipple(int seriesIndex)
   {
      BarSeries bs = (BarSeries)seriesList.elementAt(seriesIndex);
      AttributeDataMap stippleAttr = seriesDefaultSurfaceStippleMapAttr;

      BarSeries.clearCalculatedStipple(bs);

      if (stippleAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
         return;

      IDataMapSource source = stippleAttr.getValue();

      IDataMap dataMap = null;
      if (source != null)
      {
         dataMap = source.getDataMap();
      }

      if (dataMap == null)
         return;

   // Map the series index to the series stipple index.
      int[] seriesIndexA = new int[1];
      seriesIndexA[0] = seriesIndex;

      Array mapped = dataMap.mapValues(new ArrayInt(seriesIndexA),null).getArray();
      BarSeries.setCalculatedStipple(bs, new ArrayInt(mapped).getValue(0));
   }

/**
 * The new index is the current size, so series indices run 0..n-1 in creation order. The series
 * node is inserted at that child position, ahead of barGroup.
 */
public synchronized BarSeries newSeries(int valueIndex)
{
   int ind = seriesList.size();
   BarSeries series = new BarSeries(valueIndex, ind, this);
   seriesList.addElement(series);

   numSeriesAttr.setValue(new Integer(ind + 1));
   insertChildAt(series, ind);

   axisMapsUpToDate = false;
   sendUpdateNeeded();

   return series;
}

/**
 * Same as newSeries, except that the label text is set at construction.
 */
public synchronized BarSeries newSeriesLabeled(int valueIndex, String text)
{
   int ind = seriesList.size();
   BarSeries series = new BarSeries(valueIndex, text, ind, this);
   seriesList.addElement(series);

   numSeriesAttr.setValue(new Integer(ind + 1));
   insertChildAt(series, ind);

   axisMapsUpToDate = false;
   sendUpdateNeeded();

   return series;
}

/**
 * Out-of-range indices return null instead of throwing.
 */
public synchronized BarSeries getSeries(int which)
{
   if (which < 0 || which >= seriesList.size()) 
      return null;
   return (BarSeries) seriesList.elementAt(which);
}

/**
 * Label groups are removed from barGroup and bars from each series before the chart drops all its
 * children. barGroup is then re-added as the only child, ready for new series.
 */
public synchronized void freeAllSeries()
{
   int i;

// Remove all children of series and remove the series from barChart, then
// re-add barGroup as separate child.
   barGroup.removeAllChildren();
   
   for (i = 0; i < seriesList.size(); i++)
      ((BarSeries)seriesList.elementAt(i)).removeAllChildren();

   seriesList.removeAllElements();
   numSeriesAttr.setValue(new Integer(0));

   removeAllChildren();
   addChild(barGroup);

   axisMapsUpToDate = false;
   sendUpdateNeeded();
}

public synchronized void removeSeries(int index)
{
   // A single series is not removed.
   if (index > 0 && index < seriesList.size())
   {
   }
   
   axisMapsUpToDate = false;
   sendUpdateNeeded();
}

/**
 * No range check; callers pass indices below seriesList.size().
 */
private final BarSeries seriesAt(int i)
{
   return (BarSeries) seriesList.elementAt(i);
}

/**
*    Pick interface to get picked series.
*/
public synchronized BarSeries getPickedSeries(GeometrySceneNode selectedNode)
{
   // A bar matches when its direct parent is a series node. The first match in series order is
   // returned, otherwise null.
   IGroupSceneNode pickedNodeParent = selectedNode.getParentSceneNode();
   Enumeration e = seriesList.elements();
   BarSeries series;
   while (e.hasMoreElements())
   {
      series = (BarSeries) e.nextElement();

      if (pickedNodeParent == series)
      {
         return series;
      }
   }
   return null;
}


/**
 * Resolves a picked node to its series. Geometry is first replaced by its parent. The remaining
 * node must be a series, a custom bar node directly under a series, or a label group directly
 * under barGroup. The result must also belong to this chart, which is checked by identity against
 * seriesList.
 */
private BarSeries findSeriesForNode(ISceneNode testNode) {
    ISceneNode node = testNode;
    ISceneNode nodeParent = node.getParentSceneNode();
    if (nodeParent == null) {
        return null;
    }

    if (node instanceof GeometrySceneNode) {
        node = nodeParent;
        nodeParent = node.getParentSceneNode();
        if (nodeParent == null) {
            return null;
        }
    }

    IGroupSceneNode labelNodeParent = null;
    BarSeries series = null;
    if (node instanceof BarSeries) {
       series = (BarSeries) node;
    } else if (node instanceof BarChartBarNode) {
        if (nodeParent instanceof BarSeries) {
            series = (BarSeries) nodeParent;
        }
    } else if (nodeParent == barGroup && node instanceof IGroupSceneNode) {
        labelNodeParent = (IGroupSceneNode) node;
    }

    if (series == null && labelNodeParent == null) {
        return null;
    }

    Enumeration se = seriesList.elements();
    while (se.hasMoreElements()) {
        BarSeries curSeries = (BarSeries) se.nextElement();

        if (series == curSeries) {
            return curSeries;
        }

        if (labelNodeParent == curSeries.getLabelSceneNode()) {
            return curSeries;
        }
    }

    return null;
}

/**
*    Pick interface to get series index for selected scene node.
*/
public synchronized int getSelectedSeries(ISelectionList selectionList)
{
    ISelectedSceneNode selectedNode;
    ISceneNode selectedSceneNode;
    BarSeries series;

    // Returns the index of the first selected node that resolves to a series, scanning in
    // selection order; -1 when none does.
    int numFound = selectionList.getNumberSelectedSceneNodes();
    for (int i = 0; i < numFound; i++)
    {
        selectedNode = selectionList.getSelectedSceneNode(i);
        selectedSceneNode = selectedNode.getSceneNode();
        if (selectedSceneNode == null)
        {
            continue;
        }
        series = findSeriesForNode(selectedSceneNode);
        if (series != null)
            return series.getIndex();
    }

    return -1;
}

/**
*    Converts selected scene nodes and cells in an ISelectionList into a bar index.
*/
public synchronized int getSelectedIndex(ISelectionList selectionList) {
    // For each selected node in a series, finds the bar node: plain geometry under the series, or
    // the custom bar node that owns the geometry. It returns the object id at that child position,
    // which is the bar's data index. Geometry under the series' label group is resolved through
    // the label pick map instead. Returns -1 when nothing matches.
    ISelectedSceneNode selectedNode;
    ISelectedCellSet selectedCellSet;
    ISceneNode selectedSceneNode;
    BarSeries series;

    int numFound = selectionList.getNumberSelectedSceneNodes();
    for (int i = 0; i < numFound; i++) {
        selectedNode = selectionList.getSelectedSceneNode(i);
        if (selectedNode == null) {
            continue;
        }
        selectedSceneNode = selectedNode.getSceneNode();
        if (selectedSceneNode == null) {
            continue;
        }
        series = findSeriesForNode(selectedSceneNode);
        if (series != null) {
            ISceneNode geomNode = null;
            ISceneNode geomParentNode = null;
            if (selectedSceneNode instanceof GeometrySceneNode) {
                geomParentNode = selectedSceneNode.getParentSceneNode();
                if (geomParentNode == null) {
                    continue;
                }
                if (geomParentNode instanceof BarSeries) {
                    geomNode = selectedSceneNode;
                } else if (geomParentNode instanceof BarChartBarNode) {
                    geomNode = geomParentNode;
                } else {
                    IGroupSceneNode seriesLabels;
                    seriesLabels = (IGroupSceneNode) series.getLabelSceneNode();
                    if (seriesLabels == null || geomParentNode != seriesLabels) {
                        continue;
                    }

                    // Label geometry reports a cell set; its index and first selected cell go to
                    // pickLabelIndex.
                    selectedCellSet = selectedNode.getSelectedCellSet(0);
                    if (selectedCellSet == null) {
                        continue;
                    }
                    return series.pickLabelIndex(selectedCellSet.getIndex(),
                        selectedCellSet.getSelectedCell(0));
                }
            } else if (selectedSceneNode instanceof BarChartBarNode) {
                geomNode = selectedSceneNode;
            } else {
                // Not a bar node
                continue;
            }
        
            // Child position j lines up with object id j, because addBarNode adds one child and
            // one id together.
            if (geomNode != null) {
                Vector barGeomList = series.getChildren();
                int j = 0;
                Enumeration g = barGeomList.elements();
                GeometrySceneNode barGeom = null;
                while (g.hasMoreElements()) { 
                    barGeom = (GeometrySceneNode)g.nextElement();

                    if (barGeom == geomNode) {
                        return series.getObjectId(j);
                    }
                    j++;
                }
            }
        }
    }

    return -1;
}

/**
 * Selects the whole series node whose index matches; null when there is none.
 */
public synchronized ISelectionList getSeriesSelectionList(int seriesIndex) {
    BarSeries series;

    Enumeration e = seriesList.elements();
    while (e.hasMoreElements()) {
        series = (BarSeries) e.nextElement();

        if (series.getIndex() == seriesIndex) {
            SelectionList selList = new SelectionList();
            selList.addSceneNode(series);

            return selList;
        }
    }

    return null;
}

/**
 * Finds the bar in the given series whose object id equals index. Returns a selection holding that
 * bar's label, when labels exist, and then the bar. Returns null when the series or the data index
 * has no bar, for example because the value is null.
 */
public synchronized ISelectionList getIndexSelectionList(int seriesIndex, int index) {
    BarSeries series;

    Enumeration se = seriesList.elements();
    while (se.hasMoreElements()) {
        series = (BarSeries) se.nextElement();

        if (series.getIndex() != seriesIndex) {
            continue;
        }

        // Matched series index, now match object ids
        Vector bars = series.getChildren();
        Enumeration be = bars.elements();
        int j = 0;
        GeometrySceneNode bar;
        while (be.hasMoreElements()) {
            bar = (GeometrySceneNode)be.nextElement();

            if (series.getObjectId(j) == index) {
                SelectionList selectionList = new SelectionList();

                // Label
                series.selectLabel(index, selectionList);

                // Bar
                selectionList.addSceneNode(bar);

                return selectionList;
            }
            j++;
        }
    }

    return null;
}

/**
 * Returns the node itself when it is a direct child of any series, null otherwise.
 */
public synchronized GeometrySceneNode getPickedBar(GeometrySceneNode selectedNode)
{
   GroupSceneNode series;
   GeometrySceneNode bar;
   Enumeration se = seriesList.elements();
   while (se.hasMoreElements())
   {
      series = (GroupSceneNode) se.nextElement();
      Vector bars = series.getChildren();
      Enumeration be = bars.elements();
      while (be.hasMoreElements())
      {
         bar = (GeometrySceneNode)be.nextElement();
         if (bar == selectedNode)
         {
            return bar;
         }
      }
   }

   return null;
}

/**
*    Pick utility to convert selected bar GeometrySceneNode to its index.
*/
public synchronized int getPickedIndex(GeometrySceneNode selectedBar)
{
    int i, j, index;
    boolean doIndexMap;
    ArrayInt indexPickMap;

    // Returns the data index of a picked bar. Null values get no bar, so the bar's position among
    // the series' children is translated through indexPickMap, which lists data indices in build
    // order. Returns 0 when the parent is not a series of this chart or the field is gone.
    int visibleIndex = 0;
    IGroupSceneNode pickedBarParent = selectedBar.getParentSceneNode();
    Vector barList = pickedBarParent.getChildren();
    BarSeries series = null;

// Find this parent node in the series node list.
    Enumeration se = seriesList.elements();
    while (se.hasMoreElements())
    {
       series = (BarSeries) se.nextElement();

       if (pickedBarParent == series)
       {
           break;
       }
       series = null;
    }
    if (series == null)
        return 0;

    IAxisMap heightAxisMap = null;
    if (inputValueAxisMapProxy.isConnected())
        heightAxisMap = inputValueAxisMapProxy.getSource().getAxisMap();

// Reload the heights and nulls of this series.
    int ht = series.getValueIndex();
    // Reloads this series' heights and nulls, overwriting the mappedValues and valueNulls that
    // buildBars also uses. The null mask decides which data indices have bars.
    if (ht >= 0 && ht < nodeDataCount)
    {
        IFieldSource fieldSrc = inputFieldProxy.getSource();
        if (fieldSrc == null)
            return 0;

        IField field = fieldSrc.getField();
        if (field == null) 
            return 0;

        FieldAdapter fa = new FieldAdapter(field);
        DataArrayAdapter da = new DataArrayAdapter();
            
        fa.getNodeData(ht, da);
        // Same two paths as accumulateStackValues: a non-numeric axis map gives mapped coordinates
        // and their null mask, otherwise the raw data and its null mask are used.
        if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
        {
            IAxisMap.ArrayResult heightResult;
            heightResult = heightAxisMap.mapValuesToCoordinates(
                da.getValues(), da.getNullMask());
            mappedValues = new ArrayDouble(heightResult.getResultArray());
            valueNulls = heightResult.getNullMask();
        }

        else
        {
            fa.getNodeData(ht, da);
            mappedValues = new ArrayDouble(da.getValues());
            valueNulls = da.getNullMask();
        }
    }

    // Example, 1D with four values and a null at index 1: bars exist for 0, 2 and 3, so the map is
    // [0, 2, 3] and the third bar (visible 2) gives data index 3.
    indexPickMap = new ArrayInt(new Dimensions(0));

// Build a map from visible bars to data indices.
    doIndexMap = false;
    if (valueNulls != null)
    {
        // For unstructured meshes the non-null indices go into the map, in node order.
        if (meshType == MeshTypeEnum.UNSTRUCTURED)
        {
            for (index = 0; index < valueCount; index++)
            {
                if (!valueNulls.getNull(index))
                {
                    indexPickMap.pushBack(index);
                }
            }
        }
        else
        {
            index = 0;
            int dim0 = meshDimensions.getDimension(0);
            int dim1 = 0;
            if (meshRank > 1)
                dim1 = meshDimensions.getDimension(1);
            if (dim1 == 0)
            {
                for (i = 0; i < dim0; i++)
                {
                    if (!valueNulls.getNull(index))
                    {
                        indexPickMap.pushBack(index);
                    }
                    index++;
                }
            }
            else
            {
                // The 2D order follows buildBars: for each x column i, all depth rows at i,
                // i+dim0, i+2*dim0 and so on. With dim0 3 and dim1 2 the order is 0, 3, 1, 4, 2,
                // 5.
                for (i = 0; i < dim0; i++)
                {
                    int ix = i;
                    for (j = 0; j < dim1; j++)
                    {
                        if (valueNulls == null || !valueNulls.getNull(ix))
                        {
                            indexPickMap.pushBack(ix);
                        }
                        ix += dim0; //next major row
                    }
                }
            }
        }
        doIndexMap = true;
    }
    else if (meshType != MeshTypeEnum.UNSTRUCTURED)
    {
        // Without nulls, a 1D or unstructured mesh needs no map because the visible position
        // equals the data index. A 2D mesh still needs the column-by-column order.
        int dim0 = meshDimensions.getDimension(0);
        int dim1 = 0;
        if (meshRank > 1)
            dim1 = meshDimensions.getDimension(1);
        if (dim1 != 0)
        {
            for (i = 0; i < dim0; i++)
            {
                int ix = i;
                for (j = 0; j < dim1; j++)
                {
                    indexPickMap.pushBack(ix);
                    ix += dim0; //next major row
                }
            }
            doIndexMap = true;
        }
    }

// Map selected bar instance to visible index and then to the data value index.
    Enumeration e = barList.elements();
    // If the bar is not among its parent's children, the loop ends and the child count is
    // returned.
    while (e.hasMoreElements())
    {
       if ((GeometrySceneNode)e.nextElement() == selectedBar)
       {
          if (doIndexMap)
          {
             visibleIndex = indexPickMap.getValue(visibleIndex);
          }
          return visibleIndex;
       }
       visibleIndex++;
    }

   return visibleIndex;
}

   /**
    *  Pick utility to convert BarSeries object and data index into selected
    *  scene node.
    */
   public synchronized GeometrySceneNode getSelectedSceneNode(BarSeries theSeries, int theIndex)
   {

      // Inverse of getPickedIndex: counts how many bars come before theIndex in build order,
      // skipping nulls, and returns the child at that position. Returns null for a negative index,
      // a series from another chart, or a position past the last bar.
      if (theIndex < 0)
         return null;

      // Verify that series was created by this chart.
      boolean found = false;
      Enumeration se = seriesList.elements();
      while (se.hasMoreElements())
      {
          if (theSeries == (BarSeries) se.nextElement())
          {
              found = true;
              break;

          }
      }
      if (!found)
         return null;

      int i, j, index;

      IAxisMap heightAxisMap = null;
      if (inputValueAxisMapProxy.isConnected())
          heightAxisMap = inputValueAxisMapProxy.getSource().getAxisMap();

   // Reload the heights and nulls of this series.
      int ht = theSeries.getValueIndex();
      // Reloads heights and nulls as getPickedIndex does, updating the shared mappedValues and
      // valueNulls.
      if (ht >= 0 && ht < nodeDataCount)
      {
          IFieldSource fieldSrc = inputFieldProxy.getSource();
          if (fieldSrc == null)
              return null;

          IField field = fieldSrc.getField();
          if (field == null) 
              return null;

          FieldAdapter fa = new FieldAdapter(field);
          DataArrayAdapter da = new DataArrayAdapter();
              
          fa.getNodeData(ht, da);
          if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
          {
              IAxisMap.ArrayResult heightResult;
              heightResult = heightAxisMap.mapValuesToCoordinates(
                  da.getValues(), da.getNullMask());
              mappedValues = new ArrayDouble(heightResult.getResultArray());
              valueNulls = heightResult.getNullMask();
          }

          else
          {
              fa.getNodeData(ht, da);
              mappedValues = new ArrayDouble(da.getValues());
              valueNulls = da.getNullMask();
          }
      }

   // Map the data index to the index of the visible bar.
      int ix;
      int visible = 0;
      // Example, 1D with a null at index 1: theIndex 3 passes indices 0, 1 and 2, two of which are
      // non-null, so visible is 2 and the third bar is returned.
      if (valueNulls != null)
      {
          if (meshType == MeshTypeEnum.UNSTRUCTURED)
          {
              for (index = 0; index < valueCount && theIndex != index; index++)
              {
                  if (!valueNulls.getNull(index))
                  {
                      visible++;
                  }
              }
          }
          else
          {
              int dim0 = meshDimensions.getDimension(0);
              int dim1 = 0;
              if (meshRank > 1)
                  dim1 = meshDimensions.getDimension(1);
              if (dim1 == 0)
              {
                  for (i = 0; i < dim0 && theIndex != i; i++)
                  {
                      if (!valueNulls.getNull(i))
                      {
                          visible++;
                      }
                  }
              }
              else
              {
                  // The labeled break leaves both loops as soon as the walk reaches theIndex. With
                  // dim0 3, dim1 2, no nulls and theIndex 4, the walk counts 0, 3 and 1, giving
                  // visible 3.
                  stackDimensionLoop:
                  for (i = 0; i < dim0; i++)
                  {
                    ix = i;
                    for (j = 0; j < dim1; j++)
                    {
                      if (theIndex == ix)
                      {
                          break stackDimensionLoop;
                      }
                      if (!valueNulls.getNull(ix))
                      {
                          visible++;
                      }
                      ix += dim0; //next major row
                    }
                  }
              }
          }
      }
      else if (meshType != MeshTypeEnum.UNSTRUCTURED)
      {
          int dim0 = meshDimensions.getDimension(0);
          int dim1 = 0;
          if (meshRank > 1)
              dim1 = meshDimensions.getDimension(1);
          if (dim1 != 0)
          {
              stackDimensionLoop:
              for (i = 0; i < dim0; i++)
              {
                ix = i;
                for (j = 0; j < dim1; j++)
                {
                  if (theIndex == ix)
                  {
                      break stackDimensionLoop;
                  }
                  visible++;
                  ix += dim0; //next major row
                }
              }
          }
          else
          {
              visible = theIndex;
          }
      }
      else
      {
          visible = theIndex;
      }

      Vector barList = theSeries.getChildren();
      if (visible >= barList.size())
      {
         return null; //selected non-visible geometry
      }
      return (GeometrySceneNode)barList.elementAt(visible); 
   }

   private void loadMeshAndNodeData(FieldAdapter fa)
   {
      // Caches the mesh type, coordinate extents, dimensions, node data count and value count that
      // every later step reads. Each check throws ComponentException, so drawing stops before any
      // bar is built.
      MeshAdapter meshAdapter = new MeshAdapter();
      DataArrayAdapter nodeDataAdapter = new DataArrayAdapter();

      fa.getMesh(meshAdapter);    
      meshType = meshAdapter.getType(); 

      DataArrayAdapter coordAdapter = new DataArrayAdapter();
      meshAdapter.getCoordinates(coordAdapter);    
      if (coordAdapter.getNumValues() < 1)
       // Indicates either field didn't have mesh, or mesh had no coordinates.
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_BAD_MESH, 
                                      "No coordinates in mesh.");
      }

      coordinates = new ArrayPointFloat3(coordAdapter.getExtents());

      meshDimensions = new Dimensions(coordAdapter.getDimensions());
      meshRank = meshDimensions.getNumDimensions();

      // Only 1D meshes (one row of bars) and 2D meshes (rows by depth) are accepted.
      if (meshRank != 1 && meshRank != 2)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_UNSUPPORTED_DIMENSION, 
                                      "InputField has unsupported dimension");
      }

   // Count the node data arrays and the values of the first one.
      nodeDataCount = fa.getNumNodeData();
      if (nodeDataCount < 1)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_NO_NODEDATA, 
                                      "No node data for BarChart");
      }

      fa.getNodeData(0, nodeDataAdapter);    
      // valueCount is taken from the first node data array only.
      valueCount = nodeDataAdapter.getNumValues();
      if (valueCount < 1)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_NO_NODEDATA, 
                                      "No node data for BarChart");
      }

   } //end loadMeshAndNodeData

private boolean usesNumericAxisMap(IAxisMap axismap)
{
   // True only for primitive numeric data classes. For such maps, raw heights are stacked as
   // numbers and turned into coordinates later through toAxisCoordinate. BigDecimal and every
   // other class return false, and their heights are mapped to coordinates as soon as they are
   // loaded.
   Class cls = axismap.getDataClass();

    if ( cls == double.class)
        return true;
    if (cls == float.class)
        return true;
    if (cls == int.class)
        return true;
    if (cls == short.class)
        return true;
    if (cls == byte.class)
        return true;
    if (cls == BigDecimal.class)
        return false;

   return false;
}

   private void accumulateStackValues(FieldAdapter fa, int seriesIndex)
   {
      int i;

     // Called once per series in list order. For series 0 the stacks are reset to zero. For later
     // series, the previous series' mappedValues and valueNulls, still held in the fields, are
     // added before this series' values replace them. Example: heights [2, -1] then [3, 4]; when
     // series 1 is positioned, the positive stacks are [2, 0] and the negative stacks [0, -1].
     if (seriesIndex == 0)
     {
       positiveStacks = new ArrayDouble(new Dimensions(valueCount));
       negativeStacks = new ArrayDouble(new Dimensions(valueCount));

       for (i = 0; i < valueCount; i++)
       {
         positiveStacks.setValue(i, 0.0);
         negativeStacks.setValue(i, 0.0);
       }
     }
     else //!first series - make running sums of previous stack heights
     {
          double[] mappedA = mappedValues.getNativeArrayDouble();
          double[] negStackA = negativeStacks.getNativeArrayDouble();
          double[] posStackA = positiveStacks.getNativeArrayDouble();

          if (valueNulls == null)
          {
              for (i=0; i<valueCount; i++)
              {
                  if (mappedA[i] < 0.0)
                      negStackA[i] += mappedA[i];
                  else
                      posStackA[i] += mappedA[i];
              }
          }
          else
          {
              // Null entries of the previous series add nothing to either stack.
              for (i=0; i<valueCount; i++)
              {
                  if (!valueNulls.getNull(i))
                  {
                      if (mappedA[i] < 0.0)
                          negStackA[i] += mappedA[i];
                      else
                          posStackA[i] += mappedA[i];
                  }
              }
          }

   } //latest stack pos/neg points accumulated

 // Re-compute the mapped heights of the current series.

     BarSeries series = (BarSeries)seriesList.elementAt(seriesIndex);
     // These heights, nulls and color data are what computeBarPosition reads for every bar of this
     // series.
     int ht =  series.getValueIndex();
     if (ht >= 0 && ht < nodeDataCount)
     {
     IAxisMap heightAxisMap = null;
     if (inputValueAxisMapProxy.isConnected())
     {
        heightAxisMap = inputValueAxisMapProxy.getSource().getAxisMap();
     }

      DataArrayAdapter da = new DataArrayAdapter();
      fa.getNodeData(ht, da);

      if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
      {
         IAxisMap.ArrayResult heightResult;
         heightResult = heightAxisMap.mapValuesToCoordinates(
            		 da.getValues(), da.getNullMask());
         mappedValues = new ArrayDouble(heightResult.getResultArray());
         valueNulls = heightResult.getNullMask();
      }
      else 
      {
         fa.getNodeData(ht, da);
         mappedValues = new ArrayDouble(da.getValues());
      
         valueNulls = da.getNullMask();

      }
     }
    
   // Load the color data if a color index is set.
      if (BarSeries.isColorIndexSetOf(series))
      {
         int ci = series.getColorIndex();
         // validateSeriesIndices rejects out-of-range color indices on a rebuild. Here a valid
         // index loads that array's values and nulls, and any failure to read them becomes
         // E_BAD_DATA.
         if (ci >= 0 && ci < nodeDataCount)
         {
            DataArrayAdapter da = new DataArrayAdapter();
            fa.getNodeData(ci, da);

            try
            {
               colorValues = da.getValues();
               colorNulls = da.getNullMask();
         
            }
            catch (Exception e) 
            {
               throw new ComponentException(this,
                                            ExceptionTypeEnum.COMPONENT,
                                            E_BAD_DATA, 
                                            "Unsupported data type for color data");
            }
         }
      }
   }


/**
*    Compute the positive and negative totals (or extremes) of all series.
*/
   private void computeStackExtents(FieldAdapter fa)
   {
      // Builds per-index totals over every series with a valid height index, using the same
      // coordinate or raw path as accumulateStackValues. Example at one index with heights 2, -1
      // and 3: STACK and PERCENT give a positive total of 5 and a negative total of -1; the other
      // types give 3 and -1.
      int numseries = seriesList.size();
      IAxisMap heightAxisMap = null;

      if (inputValueAxisMapProxy.isConnected())
      {
         heightAxisMap = inputValueAxisMapProxy.getSource().getAxisMap();
      }

     DataArrayAdapter da = new DataArrayAdapter();
     positiveTotals = new ArrayDouble(new Dimensions(valueCount));
     negativeTotals = new ArrayDouble(new Dimensions(valueCount));

     double[] pTotA = positiveTotals.getNativeArrayDouble();
     double[] nTotA = negativeTotals.getNativeArrayDouble();

     for (int i = 0; i < valueCount; i++)
     {
       pTotA[i] = 0.0;
       nTotA[i] = 0.0;
     }

     for (int seriesIndex = 0; seriesIndex < numseries; seriesIndex++)
     {
         int ht = ((BarSeries)seriesList.elementAt(seriesIndex)).getValueIndex();
         // Out-of-range height indices are skipped here; on a rebuild, validateSeriesIndices has
         // already thrown for them.
         if (ht < 0 || ht >= nodeDataCount)
            continue;

          fa.getNodeData(ht, da);

          double[] mappedA;
          NullMask nullsa;

          if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
          {
            IAxisMap.ArrayResult heightResult = heightAxisMap.mapValuesToCoordinates(
                da.getValues(), da.getNullMask());

            mappedA = new ArrayDouble(heightResult.getResultArray()).getNativeArrayDouble();

            nullsa = heightResult.getNullMask();
          }
          else
          {
            fa.getNodeData(ht, da);

            // Raw heights must be numeric; strings and other non-numeric types throw E_BAD_DATA.
            if (!Common.isDataTypeNumeric(da.getValues().getDataType()))
            {
               throw new ComponentException(this,
                                            ExceptionTypeEnum.COMPONENT,
                                            E_BAD_DATA, 
                                            "Unsupported data type for height data");
            }

            mappedA = new ArrayDouble(da.getValues()).getNativeArrayDouble();
            nullsa = da.getNullMask();
         }

         ChartTypeEnum ct = getType();
         if (ct == ChartTypeEnum.STACK || ct == ChartTypeEnum.PERCENT)
         {
          // Sum positive and negative values separately.
     if (nullsa == null)
     {
         for (int i=0; i<valueCount; i++)
         {
             if (mappedA[i] > 0.0)
                 pTotA[i] += mappedA[i];
             else
                 nTotA[i] += mappedA[i];
         }
     }
     else
     {
         for (int i=0; i<valueCount; i++)
         {
             if (!nullsa.getNull(i))
             {
                 if (mappedA[i] > 0.0)
                     pTotA[i] += mappedA[i];
                 else
                     nTotA[i] += mappedA[i];
             }
         }
     }

          }
          else // find positive maximum and negative minimum
          {
         if (nullsa == null)
          {

             for (int i=0; i<valueCount; i++)
             {
               if (mappedA[i] > 0.0)
               {
                 if (mappedA[i] > pTotA[i])
                     pTotA[i] = mappedA[i];
               }
               else
               {
                 if (mappedA[i] < nTotA[i])
                     nTotA[i] = mappedA[i];
               }
             } //end loop i

          } else
          {

             for (int i=0; i<valueCount; i++)
             {
                 if (!nullsa.getNull(i))
                 {
                  if (mappedA[i] > 0.0)
                  {
                      if (mappedA[i] > pTotA[i])
                          pTotA[i] = mappedA[i];
                  }
                  else
                  {
                      if (mappedA[i] < nTotA[i])
                          nTotA[i] = mappedA[i];
                  }
                }
             } //end loop i
          }
         
        }
     } //end loop seriesIndex

   // Done with all series - finish computation
     maxPositiveTotal = pTotA[0];
     // Overall extremes across all indices; when every height is positive, minNegativeTotal stays
     // 0.
     minNegativeTotal = nTotA[0];
     for (int i = 1; i < valueCount; i++)
     {
       if (pTotA[i] > maxPositiveTotal)
       {
         maxPositiveTotal = pTotA[i];
       }
       if (nTotA[i] < minNegativeTotal)
       {
            minNegativeTotal = nTotA[i];
       }
     }
   } //end computeStackExtents

   /**
    * Projects the front rectangle of one bar to window pixels and records it for SVG tag lookup
    * under its series and item index. w2 is half the bottom width, so the rectangle spans
    * x-w2..x+w2 across and from the bottom y to the top height, at depth z.
    */
   private void addBarToSvg(int seriesIndex, int itemIndexCounter, Context context, BarPositionAndAttribs posAttrs, double w2)
   {
      PointFloat4   bottomPt1, bottomPt2, topPt1, topPt2;
      PointFloat3   bottomWin1, bottomWin2, topWin1, topWin2;

      // Project the bar bounds into window space.
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4       view = camera.getViewTransform();
      Matrix4x4       projection = camera.getProjection();

      // The point transform is projection times view times chart matrix times axis order, so chart
      // units are reordered first and projected last.
      Matrix4x4 overallTransform = new Matrix4x4(matrixAttr.getMatrix());
      overallTransform.multiply(buildAxisOrderMatrix());

      overallTransform.premultiply(view);
      overallTransform.premultiply(projection);

      float bb = (float) (posAttrs.getX() - w2);
      float tb = (float) (posAttrs.getX() + w2);
      float bh = (float) (posAttrs.getY());
      float th = (float) (posAttrs.getHeight());
      float z = (float) (posAttrs.getZ());
      bottomPt1 = new PointFloat4(bb, bh, z, 1.0f);
      bottomPt2 = new PointFloat4(tb, bh, z, 1.0f);
      topPt1 = new PointFloat4(bb, th, z, 1.0f);
      topPt2 = new PointFloat4(tb, th, z, 1.0f);

      overallTransform.transform(bottomPt1, bottomPt1);
      overallTransform.transform(bottomPt2, bottomPt2);
      overallTransform.transform(topPt1, topPt1);
      overallTransform.transform(topPt2, topPt2);


      /* Normalize the points */
      bottomWin1 = new PointFloat3(bottomPt1.project());
      bottomWin2 = new PointFloat3(bottomPt2.project());
      topWin1    = new PointFloat3(topPt1.project());
      topWin2    = new PointFloat3(topPt2.project());

      /* Transform the normalized coords to window coords */ 
      Viewport viewport = context.getViewport();
      bottomWin1 = viewport.normalizedDeviceToWindow(bottomWin1);
      bottomWin2 = viewport.normalizedDeviceToWindow(bottomWin2);
      topWin1 =    viewport.normalizedDeviceToWindow(topWin1);
      topWin2 =    viewport.normalizedDeviceToWindow(topWin2);

      // Window y is flipped to count from the top edge: in a 600-pixel viewport, y 100 becomes
      // 500.
      float viewHeight = viewport.getHeight();
      bottomWin1.setValue(1, viewHeight - bottomWin1.getValue(1));
      bottomWin2.setValue(1, viewHeight - bottomWin2.getValue(1));
      topWin1.setValue(1, viewHeight - topWin1.getValue(1));
      topWin2.setValue(1, viewHeight - topWin2.getValue(1));

   // Base coordinate along the direction in which the bar extends.
      float barBase;

      // barBase is the base coordinate along whichever window axis the bar spans more: x for a
      // bar drawn sideways, y otherwise.
      if (Math.abs(topWin1.getValue(0) -  bottomWin1.getValue(0))  >
          Math.abs(topWin1.getValue(1) -  bottomWin1.getValue(1)) ) 

          barBase = bottomWin1.getValue(0);
      else
          barBase = bottomWin1.getValue(1);

      // Bounds come from the diagonal corners bottomWin1 and topWin2 only. Each minimum and
      // maximum is ordered, so width and height never come out negative.
      float minY, maxY, minX, maxX;

      if (bottomWin1.getValue(1) < topWin2.getValue(1))
      {
          minY = bottomWin1.getValue(1);
          maxY = topWin2.getValue(1);
      }
      else
      {
          minY = topWin2.getValue(1);
          maxY = bottomWin1.getValue(1);
      }
      
      float ht = maxY - minY;
      if (bottomWin1.getValue(0) < topWin2.getValue(0))
      {
          minX = bottomWin1.getValue(0);
          maxX = topWin2.getValue(0);
      }
      else
      {
          minX = topWin2.getValue(0);
          maxX = bottomWin1.getValue(0);
      }

      // The corners are passed as bottom-left, bottom-right, top-right, top-left in chart terms;
      // this is the order that the barX0..barX3 and barY0..barY3 tags index.
      svgInterpreter.addBarExtents(seriesIndex, itemIndexCounter, bottomWin1, bottomWin2, topWin2, topWin1,
          maxX - minX, ht, maxY, minY, minX, maxX, barBase);

   } //end addBarToSvg

   private void updateChartSvgExtents(Context context)
   {
      PointFloat4   bottomPt1, bottomPt2, topPt1, topPt2;
      PointFloat3   bottomWin1, bottomWin2, topWin1, topWin2;

      // Records the window-space rectangle spanning the mesh's x extent and the axis range at
      // depth 0, plus the axis limits for the minCoordinate and maxCoordinate tags.
      if (context == null)
         return;

      // Project the chart bounds into window space.
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4 view = camera.getViewTransform();
      Matrix4x4 projection = camera.getProjection();

      Matrix4x4 overallTransform = new Matrix4x4(matrixAttr.getMatrix());
      overallTransform.multiply(buildAxisOrderMatrix());
      overallTransform.premultiply(view);
      overallTransform.premultiply(projection);

      PointFloat3 xs = new PointFloat3(coordinates.getValue(0));
      PointFloat3 xe = new PointFloat3(coordinates.getValue(1));

      // Uses axisMin and axisMax, so computeValueRange must already have run once, in an earlier
      // pass or in updateAxisMaps.
      bottomPt1 = new PointFloat4(xs.getValue(0), (float)(axisMin), 0.0f , 1.0f);
      bottomPt2 = new PointFloat4(xe.getValue(0), (float)(axisMin), 0.0f, 1.0f);
      topPt1 = new PointFloat4(xs.getValue(0), (float)(axisMax), 0.0f, 1.0f);
      topPt2 = new PointFloat4(xe.getValue(0), (float)(axisMax), 0.0f, 1.0f);
      
      overallTransform.transform(bottomPt1, bottomPt1);
      overallTransform.transform(bottomPt2, bottomPt2);
      overallTransform.transform(topPt1, topPt1);
      overallTransform.transform(topPt2, topPt2);

      /* Normalize the points */
      bottomWin1 = new PointFloat3(bottomPt1.project());
      bottomWin2 = new PointFloat3(bottomPt2.project());
      topWin1    = new PointFloat3(topPt1.project());
      topWin2    = new PointFloat3(topPt2.project());

      /* Transform the normalized coords to screen coords */
      Viewport viewport = context.getViewport();
      bottomWin1 = viewport.normalizedDeviceToWindow(bottomWin1);
      bottomWin2 = viewport.normalizedDeviceToWindow(bottomWin2);
      topWin1 =    viewport.normalizedDeviceToWindow(topWin1);
      topWin2 =    viewport.normalizedDeviceToWindow(topWin2);

      float viewHeight = viewport.getHeight();
      bottomWin1.setValue(1, viewHeight - bottomWin1.getValue(1));
      bottomWin2.setValue(1, viewHeight - bottomWin2.getValue(1));
      topWin1.setValue(1, viewHeight - topWin1.getValue(1));
      topWin2.setValue(1, viewHeight - topWin2.getValue(1));

      float minY, maxY, minX, maxX;

      if (bottomWin1.getValue(1) < topWin2.getValue(1))
      {
          minY = bottomWin1.getValue(1);
          maxY = topWin2.getValue(1);
      }
      else
      {
          minY = topWin2.getValue(1);
          maxY = bottomWin1.getValue(1);
      }
      
      float ht = maxY - minY;
      if (bottomWin1.getValue(0) < topWin2.getValue(0))
      {
          minX = bottomWin1.getValue(0);
          maxX = topWin2.getValue(0);
      }
      else
      {
          minX = topWin2.getValue(0);
          maxX = bottomWin1.getValue(0);
      }

      svgInterpreter.setChartExtents(bottomWin1, bottomWin2, topWin2, topWin1, 
                    maxX - minX, //width
                    ht, //height
                    maxY, //bottom
                    minY, //top
                    minX, //left
                    maxX //right
              );
      svgInterpreter.setMinMaxValues((float)axisMin, (float)axisMax);

   } //end updateChartSvgExtents

   /**
   *   Builds bars and labels for all series.
   */
   private void buildBars(FieldAdapter fa, Context context)
   {
      // Steps run in this order: counts; currency format and image-map parser; SVG setup;
      // axis-order and scale matrices; then for each series its color, stipple, stacks, value
      // range, bars and labels; and finally label fitting, filtering and label geometry. Each step
      // relies on fields set by the ones before it.
      int seriesAllCount = seriesList.size();

        int count;
        int depth;
        // Unstructured meshes lay out one row of valueCount bars. Structured meshes use dimension
        // 0 as the x count and, in 2D, dimension 1 as the depth count.
        if (meshType == MeshTypeEnum.UNSTRUCTURED) 
        {
          count = valueCount;
          depth = 0;
        }
        else
        {
          count = meshDimensions.getDimension(0);
          if (meshRank == 1) 
          {
              depth = 0;
          }
          else
          {
              depth = meshDimensions.getDimension(1);
          }
        }

      IAxisMap heightAxisMap = null;
      ImageMapAreaParser heightMapParser = null;

      // Find appropriate currency format to use for data tags.
      if (inputValueAxisMapProxy.isConnected()) {
          heightAxisMap = inputValueAxisMapProxy.getSource().getAxisMap();
      }

      // Data tags format values with the input axis map's currency format when the map exposes
      // one.
      if (heightAxisMap instanceof ILinearAxisMapInfo) {
          ILinearAxisMapInfo axisMapInfo = (ILinearAxisMapInfo)heightAxisMap;

          currencyFormat.updateCurrencyFormat(axisMapInfo.getCurrencyFormat());

      } else if (heightAxisMap instanceof IBinnedAxisMapInfo) {
          IBinnedAxisMapInfo axisMapInfo = (IBinnedAxisMapInfo)heightAxisMap;

          currencyFormat.updateCurrencyFormat(axisMapInfo.getCurrencyFormat());

      } else if (heightAxisMap instanceof ILogAxisMapInfo) {
          ILogAxisMapInfo axisMapInfo = (ILogAxisMapInfo)heightAxisMap;

          currencyFormat.updateCurrencyFormat(axisMapInfo.getCurrencyFormat());

      } else if (heightAxisMap instanceof IDiscreteAxisMapInfo) {
          IDiscreteAxisMapInfo axisMapInfo = (IDiscreteAxisMapInfo)heightAxisMap;

          currencyFormat.updateCurrencyFormat(axisMapInfo.getCurrencyFormat());

      }

      // Image-map area strings are built only when the template is set on this node itself; the
      // null string, if set, stands in for null values.
      if (imageMapTemplateAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
         heightMapParser = new ImageMapAreaParser(
             imageMapTemplateAttr.getValue());

         if (imageMapNullStringAttr.getLocalSourceMode() != 
             AttributeSourceModeEnum.UNSET) 
         {
            heightMapParser.setNullString(imageMapNullStringAttr.getValue());
         }

         heightMapParser.setCurrencyFormat(currencyFormat);
      }

      // initialize clears the stored extents. Template errors surface as Error and are rethrown as
      // E_INVALID_SVG_TEMPLATE.
      if (svgInterpreter.hasTemplate())
      {
          try
          {
            svgInterpreter.initialize(fa.getInterface().getNodeDataCollection());
            updateChartSvgExtents(context);
          }
          catch(Error e)
          {
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INVALID_SVG_TEMPLATE,e.getMessage());
          }
      }

      // baseMatrix must be set before updateScaleMatrices, which multiplies by it; label layout
      // later reads both.
      baseMatrix = buildAxisOrderMatrix(); 
      barGroupMatrixAttr.setMatrix(baseMatrix);
      updateScaleMatrices(); //sets scaleMatrix, inverseScaleMatrix

      overlapUtil.clearBoundingBoxes();

      boolean doFiltering = false;
      boolean doFitting = false;
      // Decides once, for the whole chart, whether any series with a label template filters or
      // fits its labels. The loop stops early once both are true.
      for (int s = 0; s < seriesAllCount && !(doFiltering && doFitting); s++)
      {
         BarSeries series = (BarSeries)seriesList.elementAt(s);
         if (series.getLabelTemplate() != null)
         {
            doFiltering = doFiltering || (series.getLabelFiltering() != LabelFilteringEnum.NONE);
            doFitting = doFitting || (series.getLabelFitting() != LabelFittingEnum.NONE);
         }
      }

      for (int s = 0; s < seriesAllCount; s++)
      {
         applySeriesColor(s);
         applySeriesStipple(s);
         // Must run before computeBarPosition for this series. It leaves the stacks holding the
         // sums of the earlier series and loads this series' heights, nulls and color data into
         // the shared fields.
         accumulateStackValues(fa, s); //mappedValues for just this series

         // Runs once per series but reads every series, so each call gives the same result. It
         // refreshes the base value, steps and origins before any bar of this series is placed.
         computeValueRange(fa, seriesAllCount);

          BarSeries series = (BarSeries)seriesList.elementAt(s);

          if (heightMapParser != null)
              heightMapParser.loadKeyword("Value", series.getValueIndex());

       // SVG string for series
          if (svgInterpreter.hasTemplate())
          {
            // Registers the series with the interpreter and sets its color before the series
            // template string is generated.
            svgInterpreter.addToSeriesIndexList(s);
            svgInterpreter.addToSeriesIdList(s);
            svgInterpreter.setSeriesColor(BarSeries.getSurfaceColorOf(series));
            try
            {
                 String seriesSVGString = svgInterpreter.getSVGSeriesString(s);
                 if (debugOutput)
                 {
                    System.err.println("**** series "+s+" *************************");
                    System.err.println(seriesSVGString);
                    System.err.println("***************************************");
                 }
                 series.getSceneNodeAttributes().setSVGFormat(seriesSVGString);
            }
            catch(Error e)
            {
              throw new ComponentException(this,
                  ExceptionTypeEnum.COMPONENT,
                  E_INVALID_SVG_TEMPLATE,e.getMessage());
            }
          }

        // Construct the label parser of this series.
          ImageMapAreaParser l = null;
          // A series with a label template gets its own parser and a fresh label list; resetLabels
          // also reattaches the series' label group to barGroup.
          String labelT = series.getLabelTemplate();
          if (labelT != null)
          {
              l = new ImageMapAreaParser(labelT);
              l.loadKeyword("Value", series.getValueIndex());
              l.setCurrencyFormat(currencyFormat);
              BarSeries.rebuildLabelGroup(series);
          }

      // The node data index of a bar is (count * i + j).
          for (int j = 0; j < count; j++)
          {
            // Bars are visited x first, then depth, matching the order the pick helpers rebuild. A
            // null result from computeBarPosition, for a null value or an unmappable height, skips
            // the bar, which then gets no child and no label.
            IDataArrayCollection nodeDataArrays = fa.getInterface().getNodeDataCollection();
            if (depth != 0) //2d
            {
                for (int i = 0; i < depth; i++)
                {
                    BarPositionAndAttribs bp =
                            computeBarPosition(fa, s, j, i);
                    if (bp == null)
                        continue; // null condition

                    // Data index of x position j at depth i: with 4 columns, j 1 at depth 2 gives
                    // 9.
                    int ixx = i * count + j;
                    String areaString = null;
                    if (heightMapParser != null)
                         areaString = heightMapParser.getString(s, ixx, fa.getInterface().getNodeDataCollection());
                    String labelString = null;
                    if (l != null)
                         labelString = l.getString(s, ixx, nodeDataArrays);                    
                    addBarNode(s, j, i, bp, areaString, labelString, context, ixx);
                }
            }
            else //1d
            {
                BarPositionAndAttribs bp =
                            computeBarPosition(fa, s, j, 0);
                if (bp == null)
                {
                     continue; // null condition
                }

                String areaString = null;
                if (heightMapParser != null)
                {
                     areaString = heightMapParser.getString(s, j, nodeDataArrays);
                }
                String labelString = null;
                if (l != null)
                {
                     labelString = l.getString(s, j, nodeDataArrays);                    
                }

                addBarNode(s, j, 0, bp, areaString, labelString, context, j);
            }

          } //end j


        // Lay out the labels of this series.
          if (labelT != null)
          {
              // With fitting, each label's projected box of four vertices is added as a separate
              // entry, so levels can change label by label. continue skips the per-series
              // filtering box for this series.
              if (doFitting)
              {
                  // Add one bounding box per label.
                     BarSeries.layoutLabelsOf(series, context, doFitting);
                     ArrayPointFloat3 labelBBs = BarSeries.getLabelBackgroundVerticesOf(series);

                  LabelFilteringEnum lf = (series.getLabelFitting() == 
                         LabelFittingEnum.NONE ?  
                         LabelFilteringEnum.NONE : LabelFilteringEnum.ALL);

                     // Background vertices come in groups of four per label, so 12 vertices mean 3
                     // labels.
                     int nlab = labelBBs.getNumValues() / 4;

                     for (int i = 0; i < nlab; i++)
                     {
                        ArrayPointFloat3 pa = new ArrayPointFloat3(new Dimensions(4));
                        for (int k = 0; k < 4; k++)
                        {
                           pa.setValue(k, labelBBs.getValue(4 * i + k));
                        }

                        overlapUtil.addBoundingBoxes(pa, lf);
                     }
                     continue;
              }

              // Without fitting, the whole series' vertex array is added as one entry when
              // filtering is on.
              BarSeries.layoutLabelsOf(series, context, doFiltering);

              if (doFiltering)
              {
                 overlapUtil.addBoundingBoxes(BarSeries.getLabelBackgroundVerticesOf(series),
                       series.getLabelFiltering());
              }
          }


       }//end series

    // Check whether any label is obscured.
       boolean labelsObscured = false;
       // filterBehindAndObscuredBoundingBoxes produces one boolean[] per entry; element 0 set to
       // true means that label is obscured.
       if (doFitting)
       {
          overlapUtil.filterBehindAndObscuredBoundingBoxes();
          Vector filterLabel = overlapUtil.getFilterOutBoundingBoxes();
          int hsize = filterLabel.size();
          for (int i = 0; i < hsize && !labelsObscured; i++)
          {
             if (filterLabel.elementAt(i) != null)
             {
                labelsObscured = ((boolean[])filterLabel.elementAt(i))[0];
             }
          }
       }

    // Move obscured labels to higher levels until no label is obscured or
    // no label can move any more.
       while (labelsObscured)
       {
          // Each pass scans every label entry in series order. COARSELY_STAGGERED raises every
          // obscured label one level. FINELY_STAGGERED raises only the obscured label whose box
          // reaches the smallest z. The loop ends after a pass in which no label can move.
          boolean canMove = false;
          int minis = 0;
          int minil = 0;
          int minBox = 0;
          float mindepth = 0.0f;
          labelsObscured = false;

          Vector filterLabel = overlapUtil.getFilterOutBoundingBoxes();
          int tptcounter = 0;
          for (int is = 0; is < seriesAllCount; is++) 
          {
             BarSeries bs = (BarSeries)seriesList.elementAt(is);
             if (bs.getLabelTemplate() != null)
             {
                int max_fr_bs = bs.getMaxNumLevels();
                LabelFittingEnum lft = bs.getLabelFitting();
                // tptcounter is the first entry of this series, since the fitting pass added one
                // entry per label.
                int tptcounterLabels = tptcounter;
                int labelsInSeries = BarSeries.getLabelCountOf(bs);

                for (int il = 0; il < labelsInSeries; il++)
                {
                   if (filterLabel.elementAt(tptcounterLabels) != null &&
                       ((boolean[])filterLabel.elementAt(tptcounterLabels))[0])
                   {
                      if (lft == LabelFittingEnum.COARSELY_STAGGERED)
                      {
                      // Move every obscured label one level up.
                         if (BarSeries.getLabelLevelOf(bs, il) < (max_fr_bs - 1))
                         {
                            BarSeries.setLabelLevelOf(bs, il, BarSeries.getLabelLevelOf(bs, il) + 1);
                            labelsObscured = true;
                         }

                         LabelFilteringEnum lf = lft == LabelFittingEnum.NONE ?  
                               LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                         // The box is recomputed at the new level. A label at the top level, max
                         // levels minus one, gets filtering NONE and is kept.
                         ArrayPointFloat3 labelBB = BarSeries.computeLabelVerticesOf(bs, context, il);

                      // A label on the last level is never filtered out.
                         if (BarSeries.getLabelLevelOf(bs, il) == (max_fr_bs - 1))
                         {
                            lf = LabelFilteringEnum.NONE;
                         }

                         overlapUtil.setBoundingBoxes(tptcounterLabels, labelBB, lf);
                      }
                      else if (lft == LabelFittingEnum.FINELY_STAGGERED)
                      {
                      // Only the farthest obscured label is moved.
                         if (BarSeries.getLabelLevelOf(bs, il) < (max_fr_bs - 1))
                         {
                            labelsObscured = true;
                            if (canMove)
                            {
                               ArrayPointFloat3 labelBB = overlapUtil.getBoundingBoxes(tptcounterLabels);
                               float zmoveThisBv = labelBB.getValue(0).getValue(2);
                               for (int k = 1; k < 4; k++)
                               {
                                  zmoveThisBv = Math.min(zmoveThisBv, labelBB.getValue(k).getValue(2));
                               }

                               // Among obscured labels that can still move, keeps the one whose
                               // box has the smallest z; ties go to the later label.
                               if (zmoveThisBv <= mindepth)
                               {
                                  minis = is;
                                  minil = il;
                                  minBox = tptcounterLabels;
                                  mindepth = zmoveThisBv;
                               }
                            }
                            else
                            {
                               canMove = true;
                               minis = is;
                               minil = il;
                               minBox = tptcounterLabels;

                               ArrayPointFloat3 labelBB = overlapUtil.getBoundingBoxes(minBox);
                               mindepth = labelBB.getValue(0).getValue(2);
                               for (int k = 1; k < 4; k++)
                               {
                                  mindepth = Math.min(mindepth, labelBB.getValue(k).getValue(2));
                               }
                            }
                         }
                         else if (BarSeries.getLabelLevelOf(bs, il) == (max_fr_bs - 1))
                         {
                            // A label already at the top level is only marked as never filtered.
                            LabelFilteringEnum lf = LabelFilteringEnum.NONE;
                            overlapUtil.setLabelFilteringOption(tptcounterLabels, lf);
                         }
                      }
                   }
                   tptcounterLabels++;
                }
                tptcounter += labelsInSeries;
             }
          }

          // Raises the chosen label one level and replaces its box; a label that reaches the top
          // level gets filtering NONE.
          if (canMove)
          {
             BarSeries bs = seriesAt(minis);
             BarSeries.setLabelLevelOf(bs, minil, BarSeries.getLabelLevelOf(bs, minil) + 1);
             LabelFilteringEnum lf = LabelFilteringEnum.ALL;
             ArrayPointFloat3 labelBB = BarSeries.computeLabelVerticesOf(bs, context, minil);
             int max_fr_bs = bs.getMaxNumLevels();
             if (BarSeries.getLabelLevelOf(bs, minil) == (max_fr_bs - 1))
             {
                lf = LabelFilteringEnum.NONE;
             }
             overlapUtil.setBoundingBoxes(minBox, labelBB, lf);
          }

          // Obscurity is recomputed only when something moved, ready for the next pass.
          if (labelsObscured)
          {
             overlapUtil.filterBehindAndObscuredBoundingBoxes();
          }
       }

    // Lay out the fitted labels again.
       if (doFitting)
       {
          // Labels are laid out again at their final levels. With filtering on, boxes are rebuilt
          // per series for the filtering step below.
          if (doFiltering)
          {
             overlapUtil.clearBoundingBoxes();
          }
          for (int j = 0; j < seriesAllCount; j++) 
          {
             BarSeries bs = (BarSeries)seriesList.elementAt(j);
             if (bs.getLabelTemplate() != null)
             {
                BarSeries.layoutLabelsOf(bs, context, doFiltering);
                if (doFiltering)
                {
                   ArrayPointFloat3 labelBBs =  BarSeries.getLabelBackgroundVerticesOf(bs);
                   overlapUtil.addBoundingBoxes(labelBBs, bs.getLabelFiltering());
                }
             }
          }
       }

       if (doFiltering)
       {
          overlapUtil.filterBehindAndObscuredBoundingBoxes();

          Vector filterTmp = overlapUtil.getFilterOutBoundingBoxes();
          int tptcounter = 0;
          // In this pass each series contributed one entry, so the counter steps once per series;
          // a null entry clears that series' filter flags.
          for (int i = 0; i < seriesAllCount; i++)
          {
             BarSeries bs = (BarSeries)seriesList.elementAt(i);
             if (bs.getLabelTemplate() != null)
             {
                if (filterTmp.elementAt(tptcounter) != null)
                   BarSeries.setFilterOutLabelsOf(bs, (boolean[])filterTmp.elementAt(tptcounter));
                else
                   BarSeries.setFilterOutLabelsOf(bs, null);

                tptcounter++;

                BarSeries.buildLabelGeometryOf(bs);
             }
          }
       }
       else
       {
          // Without filtering, every series with a template builds its label geometry from its
          // last layout.
          for (int i = 0; i < seriesAllCount; i++)
          {
             BarSeries bs = (BarSeries)seriesList.elementAt(i);
             if (bs.getLabelTemplate() != null)
             {
                BarSeries.buildLabelGeometryOf(bs);
             }
          }
       }

      // Finalize svg information for the chart.
      if (svgInterpreter.hasTemplate())
      {
            try
            {
              // The chart-level template string is built after all items and series have been
              // registered.
              String chartSVGString = svgInterpreter.getSVGChartString();

              if (debugOutput)
              {
                System.err.println("** chart *****************************");
                System.err.println(chartSVGString);
                System.err.println("**************************************");
              }
              getSceneNodeAttributes().setSVGFormat(chartSVGString);
            }
            catch(Error e)
            {
              throw new ComponentException(this,
                  ExceptionTypeEnum.COMPONENT,
                  E_INVALID_SVG_TEMPLATE,e.getMessage());
            }
      }
   } //end buildBars

/**
*    Computes the value range, the base value and the bar spacing.
*/
   private void computeValueRange(FieldAdapter fa, int seriesCount)
   {
      // Sets the value range, coordinate range, bar base and x/z spacing from all series. The
      // cross-over is resolved first, then the data extents, then the base value, and last the
      // steps and origins for the mesh type.
      int i;

      MeshAdapter m = new MeshAdapter();
      DataArrayAdapter c_data= new DataArrayAdapter();
      DataArrayAdapter da = new DataArrayAdapter();

      IAxisMap heightAxisMap = null;

      fa.getMesh(m);    
      m.getCoordinates(c_data);        

      double minExtent = 0.0;
      double maxExtent = 0.0;
      ChartTypeEnum type = getType();

      if (inputValueAxisMapProxy.isConnected())
      {
         heightAxisMap = inputValueAxisMapProxy.getSource().getAxisMap();
      }

     // Only a cross-over set locally by the user counts. With a non-numeric axis map it is mapped
     // to a coordinate and kept only when the map gives no null. Otherwise a Number is used as it
     // is, and any other object leaves 0.
     resolvedCrossOverValue = 0.0;
     if (crossOverValueAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
     {
       if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
       {
          IAxisMap.ArrayResult heightResult = heightAxisMap.mapValuesToCoordinates(
               ArrayUtil.createArrayFromScalar(crossOverValueAttr.getValue()), null);

          if (heightResult.getNullMask() == null || !heightResult.getNullMask().hasNullValues())
          {
              ArrayFloat mapped = (ArrayFloat)heightResult.getResultArray();
              resolvedCrossOverValue = mapped.getValue(0);
          }
    
       }
       else if (crossOverValueAttr.getValue() instanceof Number)
       {
          resolvedCrossOverValue = ((Number)crossOverValueAttr.getValue()).doubleValue();
       }
     }

     // Keep the cross-over value inside the coordinate range of the axis map.
     if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
     {
       // With a non-numeric axis map the cross-over is a coordinate, so it is clamped into the
       // map's coordinate extents; when unset it becomes the low end. Extents 0..10 and a
       // cross-over of 12 give 10.
       ArrayDouble coordExtent = new ArrayDouble(heightAxisMap.getCoordinateExtents());

       if (crossOverValueAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
       {
         if (resolvedCrossOverValue < coordExtent.getValue(0))
            resolvedCrossOverValue = coordExtent.getValue(0);
         if (resolvedCrossOverValue > coordExtent.getValue(1))
            resolvedCrossOverValue = coordExtent.getValue(1);
       }
       else
       {
         resolvedCrossOverValue = coordExtent.getValue(0);
       }
     }

     // STACK adds up the negative minima and the positive maxima of all series: extents [-2, 5]
     // and [-1, 3] give -3..8. The other types take the overall minimum and maximum, which here
     // gives -2..5.
     if (type == ChartTypeEnum.STACK)
     {
        for (i = 0; i < seriesList.size(); i++)
        {
           ArrayFloat zfBounds = null;
           fa.getNodeData(((BarSeries)seriesList.elementAt(i)).getValueIndex(), da);
           dataClass = da.getDataClass();

           if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
           {
              IAxisMap.ArrayResult heightResult = heightAxisMap.mapValuesToCoordinates(
                 da.getValues(), da.getNullMask());
              ArrayFloat mapped = (ArrayFloat)heightResult.getResultArray();
              DataArray mappedDataArray = new DataArray(mapped);
              mappedDataArray.setNullMask(heightResult.getNullMask());
              if (mappedDataArray.getExtents() != null)
                  zfBounds = new ArrayFloat(mappedDataArray.getExtents());
           }
           else 
           {
              zfBounds = new ArrayFloat(da.getExtents());
           }

           // Series with no extents, such as those whose values are all null, add nothing.
           if (zfBounds != null && zfBounds.getNumValues() > 0)
           {
              if (zfBounds.getValue(0) < 0.0) minExtent += (double) zfBounds.getValue(0);
              if (zfBounds.getValue(1) > 0.0) maxExtent += (double) zfBounds.getValue(1);
           }
               
        }
     }
     else
     {
        for (i = 0; i < seriesList.size(); i++)
        {
           ArrayFloat zfBounds = null;
           fa.getNodeData(((BarSeries)seriesList.elementAt(i)).getValueIndex(), da);
           dataClass = da.getDataClass();

           if (heightAxisMap != null && !usesNumericAxisMap(heightAxisMap))
           {
              IAxisMap.ArrayResult heightResult = heightAxisMap.mapValuesToCoordinates(
                        da.getValues(), da.getNullMask());

              ArrayFloat mapped = (ArrayFloat)heightResult.getResultArray();
              DataArray mappedDataArray = new DataArray(mapped);
              mappedDataArray.setNullMask(heightResult.getNullMask());
              if (mappedDataArray.getExtents() != null)
                  zfBounds = new ArrayFloat(mappedDataArray.getExtents());
           }
           else 
           {
              zfBounds = new ArrayFloat(da.getExtents());
           }

           if (zfBounds != null && zfBounds.getNumValues() > 0) 
           {
              if (i == 0)
              {
                 minExtent = zfBounds.getValue(0);
                 maxExtent = zfBounds.getValue(1);
              }
              else
              {
                  if (zfBounds.getValue(0) < minExtent) minExtent = zfBounds.getValue(0);
                  if (zfBounds.getValue(1) > maxExtent) maxExtent = zfBounds.getValue(1);
               }
           }
        }
        // PERCENT uses a fixed range: -100 if any value is negative, else 0, and 100 if any value
        // is positive, else 0. dataClass becomes double, so the output axis map is built from
        // doubles.
        if (type == ChartTypeEnum.PERCENT)
        {
            dataClass = double.class; 
            if (minExtent < 0.0) minExtent = -100.0;
            else minExtent = 0.0;
            if (maxExtent > 0.0) maxExtent = 100.0;
            else maxExtent = 0.0;
        }
     }
     // The range always includes the resolved cross-over, so the default of 0 pulls a range of
     // 3..8 down to 0..8.
     if (resolvedCrossOverValue < minExtent) minExtent = resolvedCrossOverValue; 
     if (resolvedCrossOverValue > maxExtent) maxExtent = resolvedCrossOverValue;
        
      axisMin = minExtent;
      axisMax = maxExtent;

      // niceLimits rounds the range only when there is no input axis map; with a map, the map's
      // own coordinate extents define coordMin and coordMax.
      if (heightAxisMap == null)
      {
         double ext[] = Common.niceLimits(new double[] {minExtent, maxExtent});
         axisMin = ext[0];
         axisMax = ext[1];
      }

      if (heightAxisMap != null)
      {
          ArrayFloat coordExtents = heightAxisMap.getCoordinateExtents();
          coordMin = coordExtents.getValue(0);
          coordMax = coordExtents.getValue(1);
      }
      else
      {
         coordMin = axisMin;
         coordMax = axisMax;
      }

      // With a numeric axis map the base is still a value: the user cross-over, or axisMin, is
      // sent through the map. Stacked and percent bars start at 0.
      if (heightAxisMap != null && usesNumericAxisMap(heightAxisMap))
      {
          if (type != ChartTypeEnum.STACK && type != ChartTypeEnum.PERCENT)
          {
              double bb;
              if (crossOverValueAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
              {
                  bb = resolvedCrossOverValue;
              }else
              {
                  bb = axisMin;
              }

              ArrayDouble bbA = new ArrayDouble(new Dimensions(1));
              bbA.setValue(0, bb);
              IAxisMap.ArrayResult baseValueResult = 
                  inputValueAxisMapProxy.getSource().getAxisMap().mapValuesToCoordinates(bbA, null);
              ArrayFloat baseValueA = (ArrayFloat)baseValueResult.getResultArray();

              baseValue = baseValueA.getValue(0);
          } 
          else 
          {
              baseValue = 0.0;
          }
      }
      else
      {
          // Without an input map, or with a non-numeric one, the base is already a coordinate: the
          // user cross-over when it is above the minimum extent, otherwise axisMin.
          if (type == ChartTypeEnum.STACK || type == ChartTypeEnum.PERCENT)
          {
              baseValue = 0.0;
          }
          else if (crossOverValueAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
              if (resolvedCrossOverValue > minExtent)
              {
                  baseValue = resolvedCrossOverValue;
              }
              else
              {
                  baseValue = axisMin;
              }
          }
          else
          {
              baseValue = axisMin;
          }
      }


  // Get coordinate extents

     PointFloat3 xs = coordinates.getValue(0); 
     PointFloat3 xe = coordinates.getValue(1);

  // Set base stepping factor 

      if (meshType == MeshTypeEnum.UNIFORM)

        {
            // Uniform spacing is the range divided by the count minus one, so x from 0 to 10 with
            // 6 nodes gives xStep 2; a single node falls back to 1. In 1D, zStep equals xStep, so
            // bars are as deep as they are wide.
            if (meshRank == 1)
            {
                if (meshDimensions.getDimension(0) <= 1)
                {
                    xStep = 1.0; 
                }
                else
                {
                    xStep = (double) (xe.getValue(0) - xs.getValue(0)) / 
                         (meshDimensions.getDimension(0) - 1);
                }

                zStep = xStep;
                yOrigin = 0.0f;
                xOrigin = xs.getValue(0);
                zOrigin = 0.0f;
            }


            else if (meshRank == 2)
            {
                if (meshDimensions.getDimension(0) <= 1)
                {
                    xStep = 1.0;
                }
                else
                {
                    xStep = (double) (xe.getValue(0) - xs.getValue(0)) / 
                             (meshDimensions.getDimension(0) - 1);
                }

                if (meshDimensions.getDimension(1) <= 1)
                {
                    zStep = 1.0;
                }
                else
                {
                    zStep = (double) (xe.getValue(1) - xs.getValue(1)) / 
                             (meshDimensions.getDimension(1) - 1);
                }

                yOrigin = 0.0f;
                xOrigin = xs.getValue(0);
                zOrigin = xs.getValue(1);
            }
        }

      else if (meshType == MeshTypeEnum.RECTILINEAR ||
           meshType == MeshTypeEnum.CURVILINEAR) 
        {
            // For rectilinear and curvilinear meshes a spacing helper sets the steps and origins;
            // the cell-size setting picks which one.
            RectilinearCellSizeEnum cellSize = getRectilinearCellSize();

          if (cellSize == RectilinearCellSizeEnum.MINIMUM) 
          {
            computeSpacingFromCoords(c_data, xs, xe);
          } 
          else if (cellSize == RectilinearCellSizeEnum.FIVE_PERCENT)
          {
            computeFivePercentSpacing(c_data, xs, xe);
          }
         
        }

      else
      {
      // Spacing is five percent of the coordinate range.
          xStep = (xe.getValue(0) - xs.getValue(0)) * 0.05;
          // For other mesh types, such as unstructured, spacing is five percent of the coordinate
          // range, or 1 when the range is zero: a range of 0..20 gives 1.
          if (xStep == 0.0)
              xStep = 1.0;
          zStep = (xe.getValue(1) - xs.getValue(1)) * 0.05;
          if (zStep == 0.0)
              zStep = 1.0;
          yOrigin = 0.0f;
          xOrigin = xs.getValue(0);
          zOrigin = xs.getValue(1);

          if (type == ChartTypeEnum.STACK || type == ChartTypeEnum.PERCENT)
          {
              baseValue = 0.0;
          }
      } 
 } //end computeValueRange


   /**
    * computeSpacingFromCoords -- compute deltas based on the smallest
    * non-zero coordinate spacing
    */
   private void computeSpacingFromCoords(DataArrayAdapter coordData, 
                         PointFloat3 coordMin,
                         PointFloat3 coordMax)
   {
      double delta;
      int i;

      // Finds the smallest positive gap between consecutive coordinates. The first gap seeds the
      // search even when zero; later gaps replace it only when positive and smaller. Coordinates
      // 0, 1, 3, 3.5 give gaps 1, 2, 0.5, so xStep is 0.5. A zero result becomes 1.
      if (meshRank == 1)
      {
         ArrayPointFloat3 pa_floats = new ArrayPointFloat3(coordData.getValues());
                
         if (meshDimensions.getDimension(0) > 1) 
         {
            xStep = Math.abs(pa_floats.getValue(0).getValue(0) - 
                          pa_floats.getValue(1).getValue(0));
            for (i = 1; i < meshDimensions.getDimension(0) - 1; i++)
            {
               delta = Math.abs(pa_floats.getValue(i).getValue(0) -
                                pa_floats.getValue(i + 1).getValue(0));
               if ((delta > 0) && (delta < xStep))
               {
                  xStep = delta;
               }
            }
         }
         else
         {
             xStep = 1.0;
         }
         if (xStep == 0.0)
             xStep = 1.0;

      /* zStep (used for depth) = xStep, so bars will be as wide as deep. */

    zStep = xStep;
    
    yOrigin = 0.0f;
    // In 1D the origins are 0; computeBarPosition reads x straight from the node coordinates here,
    // so xOrigin is not used for these meshes.
    xOrigin = 0.0f;
    zOrigin = 0.0f;

      }
      else if (meshRank == 2)
      {
          ArrayPointFloat3 pa_floats = new ArrayPointFloat3(coordData.getValues());
      
      if (meshDimensions.getDimension(0) > 1) 
      {
          xStep = Math.abs(pa_floats.getValue(0).getValue(0) -
                           pa_floats.getValue(1).getValue(0));
         for (i = 1; i < meshDimensions.getDimension(0) - 1; i++)
         {
            delta = Math.abs(pa_floats.getValue(i).getValue(0) -
                             pa_floats.getValue(i + 1).getValue(0));
            if ((delta > 0) && (delta < xStep))
            {
                xStep = delta;
            }
         }
      }
      else
      {
         xStep = 1.0;
      }
      if (xStep == 0)
          xStep = 1.0;

    
      if (meshDimensions.getDimension(1) > 1) 
      {
          // In 2D the depth gaps are read at stride dim0, from the second coordinate of nodes 0,
          // dim0, 2*dim0 and so on.
          zStep = Math.abs(pa_floats.getValue(0).getValue(1) -
                          pa_floats.getValue(meshDimensions.getDimension(0)).getValue(1));
         for (i = 1; i < meshDimensions.getDimension(1) - 1; i++)
         {
            delta = Math.abs(pa_floats.getValue(i * meshDimensions.getDimension(0)).getValue(1) -
                             pa_floats.getValue((i + 1) * meshDimensions.getDimension(0)).getValue(1));
            if ((delta > 0) && (delta < zStep))
            {
                zStep = delta;
            }
         }
      }
      else
      {
         zStep = 1.0;
      }
      if (zStep == 0)
          zStep = 1.0;


    yOrigin = 0.0f;
    xOrigin = coordMin.getValue(0);
    zOrigin = coordMin.getValue(1);

      }
   }


/**
   * computeFivePercentSpacing -- compute deltas as five percent of the
   * overall coordinate range
   */
   private void computeFivePercentSpacing(DataArrayAdapter coordData, 
                         PointFloat3 coordMin,
                         PointFloat3 coordMax)
   {
      // Five percent of the x range, so 0..20 gives 1. In 2D, zStep uses the z range the same way.
      xStep = (coordMax.getValue(0) - coordMin.getValue(0)) * 0.05;
      if (meshRank == 1)
      {
    zStep = xStep;
    yOrigin = 0.0f;
    xOrigin = 0.0f;
    zOrigin = 0.0f;

      }
      else if (meshRank == 2)
      {
          zStep = (coordMax.getValue(1) - coordMin.getValue(1)) * .05;
          yOrigin = 0.0f;
          xOrigin = coordMin.getValue(0);
          zOrigin = coordMin.getValue(1);

      } 
   }


   private float toAxisCoordinate(double bv)
   {
      float bb;

      // Converts a height-axis value to a drawing coordinate. Only numeric axis maps are applied
      // here, since non-numeric ones were applied when the heights were loaded. A null mapping
      // returns Float.NEGATIVE_INFINITY, which each caller turns into a skipped bar or a zero
      // base.
      if (inputValueAxisMapProxy.isConnected() && inputValueAxisMapProxy.getSource().getAxisMap() != null &&
            usesNumericAxisMap(inputValueAxisMapProxy.getSource().getAxisMap() ))
      {
         ArrayDouble heightA = new ArrayDouble(new Dimensions(1));
         heightA.setValue(0,bv);
         IAxisMap.ArrayResult heightResult = 
                    inputValueAxisMapProxy.getSource().getAxisMap().mapValuesToCoordinates(heightA, null);
         if (heightResult.getNullMask() != null && heightResult.getNullMask().hasNullValues())
         {   
            return Float.NEGATIVE_INFINITY;
         }

         ArrayFloat baseA = (ArrayFloat)heightResult.getResultArray();

         bb = baseA.getValue(0);
      }
      else
      {
         // With no map or a non-numeric map, the value is already a coordinate and is only
         // narrowed to float.
         bb = ((float)bv);
      }

      return bb;
      
   }

   private BarPositionAndAttribs computeBarPosition(FieldAdapter af, int seriesIndex, 
                                 int xIndex, int zIndex)
   {
     float   bb; 
     float   height;

     MeshAdapter meshAdapter = new MeshAdapter();
     DataArrayAdapter coordAdapter = new DataArrayAdapter();

     // Places bar (xIndex, zIndex) of one series, or returns null to skip it. x and z come from
     // the mesh; the chart type then sets y (bottom) and height (top), both in axis coordinates,
     // and cluster or grid types shift x or z.
     af.getMesh(meshAdapter);
     meshAdapter.getCoordinates(coordAdapter);

     BarPositionAndAttribs posAttrs = new BarPositionAndAttribs();

      int dataIndex = 0;
      ChartTypeEnum type = getType();
      TaperStyleEnum taper = getTaperStyle();
      double xPosition, zPosition;
      double width_scale = getWidthScale();
      double x_offset = getWidthOffset();
      double dep_offset = getDepthOffset();
      double overlap_scale = getOverlapScale();

      ArrayPointFloat3 coords;

    // Compute x and z positions.

      if (meshType == MeshTypeEnum.UNIFORM) 
      {
          // Uniform meshes: the width offset moves bars by a fraction of xStep, so origin 0, step
          // 2, index 3 and offset 0.25 give x 6.5. The depth offset moves z in the negative
          // direction.
          xPosition = xOrigin + xIndex * xStep + xStep * x_offset;
          posAttrs.setX(xPosition);
          if (meshRank == 1)
          {
              zPosition = zOrigin  - zStep * dep_offset;

              posAttrs.setZ(zPosition);

              dataIndex = xIndex;

          } 
          else if (meshRank == 2)
          {
              zPosition = zOrigin + zIndex * zStep - zStep * dep_offset;

              posAttrs.setZ(zPosition);

              // Row-major data index: depth row times dim0 plus column.
              dataIndex = zIndex * meshDimensions.getDimension(0) + xIndex;

          } 

        }

      else if (meshType == MeshTypeEnum.RECTILINEAR ||
           meshType == MeshTypeEnum.CURVILINEAR) 

        {
            coords = new ArrayPointFloat3(coordAdapter.getValues());

          if (meshRank == 1)
          {
                xPosition = coords.getValue(xIndex).getValue(0) + xStep * 
                    x_offset;
                posAttrs.setX(xPosition);

                dataIndex = xIndex;
                zPosition = zOrigin - zStep * dep_offset;
                posAttrs.setZ(zPosition);


            }
            else if (meshRank == 2)
            {

                dataIndex = zIndex * meshDimensions.getDimension(0) + xIndex;

                // Rectilinear and curvilinear 2D meshes read the node's own x and z coordinates.
                xPosition = coords.getValue(dataIndex).getValue(0) + xStep * 
                    x_offset;
                posAttrs.setX(xPosition);
                zPosition = coords.getValue(dataIndex).getValue(1) - 
           zStep * dep_offset;
                posAttrs.setZ(zPosition);

            }
      
        }
      else
      {
          // Other meshes, such as unstructured, take x and z from the node coordinates, and the
          // data index equals xIndex.
          coords = new ArrayPointFloat3(coordAdapter.getValues());
          xPosition = coords.getValue(xIndex).getValue(0) + xStep * 
              x_offset;
          posAttrs.setX(xPosition);
          zPosition = coords.getValue(xIndex).getValue(1) - 
              zStep * dep_offset;
          posAttrs.setZ(zPosition);

          dataIndex = xIndex;
      }

      
    // Skip null values.
    if (valueNulls != null && valueNulls.getNull(dataIndex))
        return null;

                
    // mappedValues and valueNulls belong to seriesIndex only because accumulateStackValues loaded
    // them just before.
    double heightValue = mappedValues.getValue(dataIndex);
    int numSeries = seriesList.size();

        if (type == ChartTypeEnum.CLUSTER && numSeries != 1)
        {
            /* cluster but not just one series*/

            posAttrs.setY(baseValue);

            bb = toAxisCoordinate(heightValue);
            if (bb == Float.NEGATIVE_INFINITY)
            {
                return null; //indicates silent skipping of object
            }
            posAttrs.setHeight(bb);
          
            double cluster;

            // Cluster slots: the cluster takes xStep*widthScale centered on x, split evenly among
            // the series. With xStep 2, widthScale 0.5, two series and x 4: the width is 1 and
            // each slot 0.5, so series 0 sits at 3.75 and series 1 at 4.25.
            double t2 = (xStep) * width_scale;
             
           double t1 = t2 / 2.0;

           double t_div = t2 / numSeries;

           double xPos = posAttrs.getX();

           if (overlap_scale == 0)
           {
               cluster = xPos - t1 + (t_div * seriesIndex + t_div * 0.5);
           }
           else
           {
            // Shift the bars of the cluster closer by the overlap.
               double t4 = t_div * overlap_scale;
               double t5 = t_div - t4;
               double t6 = t_div + t4;
               // With overlap, the slot stride shrinks to t5 and the first center moves to t6/2.
               // The same example with overlap 0.2 gives t5 0.4 and t6 0.6, so the bars sit at 3.8
               // and 4.2.
               cluster = (xPos - t1) + t5 * seriesIndex + t6 * 0.5;
           }

        posAttrs.setX(cluster);

      }
      else if (type == ChartTypeEnum.CLUSTER)
      {
            // A single-series cluster stays centered on x.
            posAttrs.setY(baseValue);

            bb = toAxisCoordinate(heightValue);
            if (bb == Float.NEGATIVE_INFINITY)
            {
                return null;
            }
            posAttrs.setHeight(bb);
      }

      /* Stack instance */
      else if (type == ChartTypeEnum.STACK)
      {
          double otherHeight;
          // Stacked bars start at the running stack of their sign and end at stack plus value: a
          // positive stack of 5 and a height of 3 give bottom 5 and top 8. Negative values grow
          // downward from the negative stack.
          if (heightValue < 0.0)
          {
              otherHeight = negativeStacks.getValue(dataIndex);
              bb = toAxisCoordinate(negativeStacks.getValue(dataIndex));
          }
          else
          {
              otherHeight = positiveStacks.getValue(dataIndex);
              bb = toAxisCoordinate(positiveStacks.getValue(dataIndex));
          }

          // An unmappable stack base falls back to 0, and the bar then spans from 0 to its own
          // value.
          if (bb == Float.NEGATIVE_INFINITY)
          {
            bb = 0.0f;
            otherHeight = 0.0;
          }
          posAttrs.setY(bb);

          /* Adjust the height based on the previous stacks. */
          double heightOverall  = otherHeight + heightValue;

          height = toAxisCoordinate(heightOverall);
          if (height == Float.NEGATIVE_INFINITY)
          {
             return null;
          }

          posAttrs.setHeight(height);


      }


      /* For percentage bar charts, heights are in the range of -100 to 100 */
      else if (type == ChartTypeEnum.PERCENT)
      {
          double maxPosHeight, minNegHeight;

          // Percent bars are scaled by the spread, positive total minus negative total, taken at
          // this index or, with MAX taper, chart-wide. Totals 8 and -2 give a spread of 10, so a
          // stack of 5 and a value of 3 give bottom 50 and top 80.
          if (taper == TaperStyleEnum.MAX)
          {
              maxPosHeight = maxPositiveTotal;
              minNegHeight = minNegativeTotal;
          }
          else
          {
              maxPosHeight = positiveTotals.getValue(dataIndex);
              minNegHeight = negativeTotals.getValue(dataIndex);
          }

          double bottomPercent;
          double topPercent;
          if (heightValue < 0.0)
          {
              // Negative bars start at the absolute stack and grow downward from it.
              bottomPercent = -Math.abs(negativeStacks.getValue(dataIndex) / (maxPosHeight - minNegHeight) * 100.0);
              topPercent = bottomPercent - Math.abs(heightValue / (maxPosHeight - minNegHeight) * 100.0);
          }
          else
          {
              bottomPercent = positiveStacks.getValue(dataIndex) / (maxPosHeight - minNegHeight) * 100.0;
              topPercent = bottomPercent + heightValue / (maxPosHeight - minNegHeight) * 100.0;
          }

          posAttrs.setY(toAxisCoordinate(bottomPercent));
          if (posAttrs.getY() == Double.NEGATIVE_INFINITY)
              posAttrs.setY(0.0);

          // Only the top is clamped to -100..100.
          if (topPercent < -100.0) topPercent = -100.0;
          else if (topPercent > 100.0) topPercent = 100.0;

          posAttrs.setHeight(toAxisCoordinate(topPercent));

          if (posAttrs.getHeight() == Double.NEGATIVE_INFINITY)
          {
              return null;
          }
      }

      else if (type == ChartTypeEnum.GRID)
      {
          // In a grid, each series gets its own depth row: series s sits at zOrigin - zStep*s,
          // shifted by the depth offset.
          posAttrs.setY(baseValue);

          bb = toAxisCoordinate(heightValue);

          if (bb == Float.NEGATIVE_INFINITY)
          {
              return null;
          }
          posAttrs.setHeight(bb);

          // Each series is placed in its own row.
          posAttrs.setZ(zOrigin - (zStep * seriesIndex + zStep * dep_offset));

      } //end grid


      // The color entry at this bar's data index, and its null flag, are passed on to addBarNode.
      if (BarSeries.isColorIndexSetOf((BarSeries)seriesList.elementAt(seriesIndex)))
      {
          posAttrs.setDoColor(1);

          ArrayInt indexOf = new ArrayInt(new Dimensions(1));
          indexOf.setValue(0,dataIndex);

          Array arrAtIndex = colorValues.getValuesAtIndices(indexOf);

          NullMask colorNullsAtIndex = null;
          if (colorNulls != null)
              colorNullsAtIndex = colorNulls.getNullMaskAtIndices(indexOf);

          posAttrs.setColor(arrAtIndex, colorNullsAtIndex);
      }
      else
      {
          posAttrs.setDoColor(0);
          posAttrs.setColor(null, null);
      }

      return posAttrs;

    } //end computeBarPosition

   
   private Color mapBarColor(Array data, NullMask nulls)
   {
      // Returns the bar color, or null when the color value is null, which makes addBarNode skip
      // rectangle and triangle surfaces. Without a color map the data itself must convert to
      // colors; with a set map whose source or data map is null, white is used.
      Color color = new Color(255, 255, 255);  // default
   
      if (colorMapAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
      {
         Array a;

         IDataMapSource colorIDataMap = colorMapAttr.getValue();
         if (colorIDataMap == null)
            return color;

         IDataMap colorMap = colorIDataMap.getDataMap();

         if (colorMap == null)
         {
            return color;
         }

      // Return null for null values.
         try
         {
            IDataMap.Result mapResult = colorMap.mapValues(
                                  data, nulls);

            NullMask nullOut = mapResult.getNullMask();

            a = mapResult.getArray();

            // Any failure of the map or of the conversion becomes E_BAD_DATA.
            if (nullOut != null && nullOut.getNull(0))
            {
               return null;
            }
            else
            {
               color = new ArrayColor(a).getValue(0);
            }
         }
         catch (Throwable t) 
         {
            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_BAD_DATA, 
                             "Unsupported data " +
                "type for color data with this color map.");
         }
      }
      else
      {
      // Return null for null values.
         if (nulls != null && nulls.getNull(0))
         {
            return null;
         }
         try
         {
            color = new ArrayColor(data).getValue(0);
         }
         catch (Throwable t) 
         {
            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_BAD_DATA, 
                             "Unsupported data type for color data with no color map.");
         }                         
      }

      return color;
   }


   /**
    *  Creates the geometry of one bar (when the series is rebuilt) and
    *  adds its label.
    */
   private AttributeSceneNode
   addBarNode(int seriesIndex, int x, int y, BarPositionAndAttribs posAttrs,
                                         String barString,String labelString,
                                         Context context, int itemIndexCounter
                                                  )
   {

      // Geometry is created only when needsSeriesRebuild is set, while labels are added on every
      // pass. Each created bar is added together with its data index as object id, which keeps
      // children and ids aligned for picking.
      double xPos = posAttrs.getX(); 
      double yPos = posAttrs.getY();
      double height = posAttrs.getHeight();
      double zPos = posAttrs.getZ();

      BarSeries series = (BarSeries)seriesList.elementAt(seriesIndex);

      AttributeSceneNode barGeometry = null;
      if (needsSeriesRebuild)
      {
         BarChartStyleEnum style = getStyle();
         int doColor = posAttrs.getDoColor();
         Array color = posAttrs.getColor();
         NullMask colorNull = posAttrs.getColorNull();

         // imap is the bar's row-major data index, the same value computeBarPosition used for
         // structured meshes.
         int imap = y * meshDimensions.getDimension(0) + x;
         BarRadii radi = computeBarRadii(imap, yPos, height);

         double xradBot = radi.getBotWidth();
         double zradBot = radi.getBotDepth();
         double xradTop = radi.getTopWidth();
         double zradTop = radi.getTopDepth();

        
         String svgString = null; //generate item specific SVG string
         if (svgInterpreter.hasTemplate())
         {
                 // SVG item data is recorded before the geometry: first the projected rectangle,
                 // then the ids. The item index list is filled only once, from series 0.
                 addBarToSvg(seriesIndex, itemIndexCounter, context, posAttrs, xradBot);

                 svgInterpreter.addToItemIdList(seriesIndex, itemIndexCounter);

                 if (seriesIndex == 0)
                    svgInterpreter.addToItemIndexList(itemIndexCounter);

                 try
                 {
                    svgString = svgInterpreter.getSVGItemString(seriesIndex,itemIndexCounter);

                    if (debugOutput)
                    {
                        System.err.println("****** item "+itemIndexCounter+" ***********************");
                        System.err.println(svgString);
                        System.err.println("***************************************");
                    }
                 }
                 catch(Error e)
                 {
                    throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_SVG_TEMPLATE,e.getMessage());
                 }
          }

         AxisOrderEnum axisOrder = getAxisOrder();

         // Bevels are flat when the style is NONE or the width is zero, and the builder is chosen
         // to match.
         boolean flatBevel = getBevelStyle() == BevelStyleEnum.NONE || bevelWidthAttr.getValue().floatValue() == 0.0f;
         IBeveledShapes shapes = BeveledShapesFactory.createBeveledShapesBuilder(flatBevel);
         Matrix4x4 overallTransform = matrixAttr.getMatrix();
         shapes.setTesselations(bevelQualityAttr.getValue().intValue());

         shapes.SetAxisOrder(axisOrder);

         // The chart matrix is handed to the builder as its scale matrix, so shapes account for
         // unequal axis scales.
         shapes.setScaleMatrix(overallTransform);

         if (doColor != 0)
         {
            shapes.setColor(color, colorNull);
         }

         boolean requiresFixup = false;

         shapes.setBevelMode(BeveledShapes.BevelMode.ALL, true);

         shapes.setBevelSmooth(getBevelStyle() != BevelStyleEnum.FLAT);

         if (getShowBorder())
         {
            shapes.setRenderMode(BeveledShapes.RenderMode.BORDER_LINES, true);
         } 

         // Straight styles use the bottom radii for the top as well; tapered styles use the
         // computed top radii.
         if (style == BarChartStyleEnum.RECTANGLE ||
             style == BarChartStyleEnum.BOX || 
             style == BarChartStyleEnum.CYLINDER) 
         {
            shapes.setDimensions(xPos,yPos,height,zPos,xradBot,zradBot,xradBot,zradBot);
         }
         else if (style == BarChartStyleEnum.TRIANGLE ||
             style == BarChartStyleEnum.PYRAMID ||
             style == BarChartStyleEnum.CONE) 
         {
            shapes.setDimensions(xPos,yPos,height,zPos,xradBot,zradBot,xradTop,zradTop);
         }

         // The corner bevel radius is zero with style NONE, otherwise the bevel width.
         double cornerBevelRadius = getBevelStyle() == BevelStyleEnum.NONE ?
               0.0 : bevelWidthAttr.getValue().floatValue();

         if (style == BarChartStyleEnum.CUSTOM_SHAPE)
         {
            // Custom shapes copy the series' own bar node or, if it has none, the shared one; with
            // neither, no geometry is made. The copy is translated to the bar's base and sized to
            // the full width, depth and height.
            BarChartBarNode bcBarNode = null;
            if (BarSeries.hasBarNodeOf(series))
            {
               bcBarNode = new BarChartBarNode(BarSeries.getBarNodeOf(series));
            }
            else if (sharedBarNode != null)
            {
               bcBarNode = new BarChartBarNode(sharedBarNode);
            }

            if (bcBarNode != null)
            {
               Matrix4x4 translation = Matrix4x4.createTranslation(
                     new PointFloat3((float) xPos, (float) yPos, (float) zPos));
               bcBarNode.setAxisOrder(axisOrder);
               bcBarNode.setTransform(translation);
               bcBarNode.setScaleMatrix(matrixAttr.getMatrix());
               bcBarNode.setWidth(2.0 * xradBot);
               bcBarNode.setDepth(2.0 * zradBot);
               // Height is top minus bottom, so a base of 2 and a top of 5 give 3.
               bcBarNode.setHeight(height - yPos);
               bcBarNode.update();
               barGeometry = bcBarNode;
            }
         }
         else
         {
            if (style == BarChartStyleEnum.RECTANGLE ||
                style == BarChartStyleEnum.TRIANGLE)
            {
               // Uses the per-bar color when color data exists, otherwise the series surface
               // color; a null color skips the rectangle surface.
               Color barColor = (doColor != 0) ? 
                     mapBarColor(color, colorNull) : BarSeries.getSurfaceColorOf(series);
               if (barColor != null)
               {
                  shapes.generateRectangle(barColor, cornerBevelRadius, false, true);
               }
               // Beveled rectangles use fake bevels, and later drop the material color map so the
               // bevel parts take the bar color.
               if (!flatBevel)
               {
                  shapes.setRenderMode(BeveledShapes.RenderMode.FAKE_BEVELS, true);
                  requiresFixup = true;
               }
            }
            else if (style == BarChartStyleEnum.BOX ||
                     style == BarChartStyleEnum.PYRAMID)
            {
               shapes.generateTruncatedPyramid(cornerBevelRadius, true, true);
            }
            else if (style == BarChartStyleEnum.CONE ||
                     style == BarChartStyleEnum.CYLINDER)
            {
               shapes.generateCylinder(cornerBevelRadius, true, true);
            }

            barGeometry = new GeometrySceneNode(shapes.getField());

         // Undo the scale of the chart matrix on the bar geometry.
            Matrix4x4 chartMatrix = matrixAttr.getMatrix();
            // Undoes the chart scale on the bar: scales 2, 4, 1 give a diagonal of 0.5, 0.25, 1. A
            // zero scale is treated as 1.
            double xScale = chartMatrix.getXScale();
            double yScale = chartMatrix.getYScale();
            double zScale = chartMatrix.getZScale();
            if (xScale == 0.0)
               xScale = 1.0;
            if (yScale == 0.0)
               yScale = 1.0;
            if (zScale == 0.0)
               zScale = 1.0;
            Matrix4x4 unscale = new Matrix4x4();
            unscale.setValue(0, 0, 1.0 / xScale);
            unscale.setValue(1, 1, 1.0 / yScale);
            unscale.setValue(2, 2, 1.0 / zScale);
            barGeometry.getSceneNodeAttributes().getMatrix().setMatrix(unscale);
         }

      if (barGeometry != null && barString != null) 
      {
           barGeometry.getSceneNodeAttributes().setImageMapArea(barString);
      }
      if (barGeometry != null && svgString != null)
      {
            barGeometry.getSceneNodeAttributes().setSVGFormat(svgString);
      }

    // Render bevel elements with the bar color
     if (requiresFixup)
     {
       barGeometry.getMaterialAttributes().setColorMap(null); 
     } 

     /* Add this as a child of the series node */
        if (barGeometry != null)
        {
        series.addChild(barGeometry);

         series.addObjectId(imap);
        }

      } //end rebuild
            
      // Labels go at the bar top. Outside STACK, the present flag records whether the top is at or
      // above the cross-over coordinate; a false flag turns the leader downward during layout.
      // Stacked labels always point up.
      if (labelString != null)
      {
         if (typeAttr.getValue() != ChartTypeEnum.STACK)
            BarSeries.addLabelOf(series,(float)xPos,(float)(height),(float)zPos,
                  labelString, ComparePrecision.reallyIdenticalOrGreater(height, toAxisCoordinate(resolvedCrossOverValue), 1.0));
         else
            BarSeries.addLabelOf(series,(float)xPos,(float)(height),(float)zPos,
                  labelString, true);

      }

        return barGeometry;
      
   } //end addBarNode

   
   /**
    * Compute the bar radii. For the tapered styles the taper is computed
    * from the maximum totals if the taper style is MAX, otherwise from
    * the totals at the bar position.
    */
   private BarRadii computeBarRadii(int dataIndex, 
                    double yPos, double height)
   {
      // Returns half-widths and half-depths at the bottom and top of a bar; straight styles set
      // only the bottom. Tapered styles shrink linearly toward the total height, so the radius at
      // height h is the bottom radius times |h - total| / |total|. With total 10, bottom radius
      // 0.5 and top at 4, the top radius is 0.3.
      double posMaxHeight, minNegHeight;
      double widthScale, dep_scale, overlapScale;
      ChartTypeEnum chartType = getType();
      BarChartStyleEnum style = getStyle();
      TaperStyleEnum taper = getTaperStyle();

      widthScale = getWidthScale();
      dep_scale = getDepthScale();
      overlapScale = getOverlapScale();

      BarRadii theBarRadii = new BarRadii();

      if (chartType == ChartTypeEnum.CLUSTER)
      {
          int numSeries = seriesList.size();

          // Cluster radii split the width among the series: xStep 2, widthScale 0.5 and two series
          // give 0.25. Overlap widens both radii by the overlap fraction, so 0.2 makes it 0.3.
          theBarRadii.setBotWidth(xStep * widthScale / numSeries * 0.5);
          theBarRadii.setBotDepth(zStep * dep_scale * 0.5);
          if (overlapScale != 0 && numSeries != 1)
          {
              double t6 = theBarRadii.getBotWidth();
              theBarRadii.setBotWidth(t6 + t6 * overlapScale);
              t6 = theBarRadii.getBotDepth();
              theBarRadii.setBotDepth(t6 + t6 * overlapScale);
          }

          if ((style == BarChartStyleEnum.TRIANGLE ||
            style == BarChartStyleEnum.PYRAMID ||
            (style == BarChartStyleEnum.CONE))
        && taper == TaperStyleEnum.MAX) 
          {
              if (mappedValues.getValue(dataIndex) < 0.0)
              {
                  minNegHeight = toAxisCoordinate(minNegativeTotal);
                  theBarRadii.setTopWidth( Math.abs((height - minNegHeight) /
                                            (minNegHeight / theBarRadii.getBotWidth())));
                  theBarRadii.setTopDepth( Math.abs((height - minNegHeight) /
                                           (minNegHeight / theBarRadii.getBotDepth())));
              }
              else 
              {
                  posMaxHeight = toAxisCoordinate(maxPositiveTotal);
                  theBarRadii.setTopWidth( Math.abs((height - posMaxHeight)  /
                                            (posMaxHeight / theBarRadii.getBotWidth())));
                  theBarRadii.setTopDepth( Math.abs((height - posMaxHeight)  /
                                          (posMaxHeight / theBarRadii.getBotDepth())));
              }
          }
      }
      else if (chartType == ChartTypeEnum.STACK)
      {
         if (style == BarChartStyleEnum.TRIANGLE ||
             style == BarChartStyleEnum.PYRAMID ||
             style == BarChartStyleEnum.CONE) 
         {
             // Stacked tapers use the totals of the bar's sign, chart-wide with MAX or at this
             // index otherwise, so the segments of a stack together form one cone or pyramid.
             if (taper == TaperStyleEnum.MAX) 
             {
                posMaxHeight = toAxisCoordinate(maxPositiveTotal);
                minNegHeight = toAxisCoordinate(minNegativeTotal);
            }
                else
            {
                   posMaxHeight = toAxisCoordinate(positiveTotals.getValue(dataIndex));
                   minNegHeight = toAxisCoordinate(negativeTotals.getValue(dataIndex));
            }

             // A segment starting at 0 uses the full bottom radius; higher segments take the
             // tapered radius at their base.
             if (yPos == 0.0)
             {
               theBarRadii.setBotWidth(xStep * widthScale * 0.5);
               theBarRadii.setBotDepth(zStep * dep_scale * 0.5);
             }
             else if (mappedValues.getValue(dataIndex) < 0.0) 
             {
                theBarRadii.setBotWidth( Math.abs((yPos - minNegHeight) /
                              (minNegHeight / (xStep * widthScale * 0.5))));
                theBarRadii.setBotDepth( Math.abs((yPos - minNegHeight)  /
                              (minNegHeight / (zStep  * dep_scale * 0.5))));
             }
             else 
             {
                theBarRadii.setBotWidth( Math.abs((yPos - posMaxHeight)  /
                              (posMaxHeight / (xStep  * widthScale * 0.5))));
                theBarRadii.setBotDepth( Math.abs((yPos - posMaxHeight)  /
                              (posMaxHeight / (zStep  * dep_scale * 0.5))));
             }

             // A segment that reaches the total ends in a point.
             if (height == posMaxHeight)
             {
               theBarRadii.setTopWidth(0.0);
               theBarRadii.setTopDepth(0.0);
             }
             else if (height == minNegHeight)
             {
               theBarRadii.setTopWidth(0.0);
               theBarRadii.setTopDepth(0.0);
             }
             else if (mappedValues.getValue(dataIndex) < 0.0) 
             {
                theBarRadii.setTopWidth( Math.abs((height - minNegHeight)  /
                                            (minNegHeight / (xStep * widthScale * 0.5))));
                theBarRadii.setTopDepth( Math.abs((height - minNegHeight)  /
                                (minNegHeight / (zStep  * dep_scale * 0.5))));
             }
             else 
             {
                theBarRadii.setTopWidth( Math.abs((height - posMaxHeight )  /
                                            (posMaxHeight / (xStep * widthScale * 0.5))));
                theBarRadii.setTopDepth( Math.abs((height - posMaxHeight)  /
                                (posMaxHeight / (zStep  * dep_scale * 0.5))));
             }
         }
         else 
         {
            theBarRadii.setBotWidth(xStep * widthScale * 0.5);
            theBarRadii.setBotDepth(zStep * dep_scale * 0.5);
         }
      }
      else if (chartType == ChartTypeEnum.PERCENT)
      {
         if (style == BarChartStyleEnum.TRIANGLE ||
             style == BarChartStyleEnum.PYRAMID ||
             style == BarChartStyleEnum.CONE) 
         {
            if(taper == TaperStyleEnum.MAX) 
            {
                // Percent tapers first turn the totals into percentages of the spread and then map
                // them.
                posMaxHeight = toAxisCoordinate(maxPositiveTotal / 
                               (maxPositiveTotal - minNegativeTotal) * 100.0);
                minNegHeight = toAxisCoordinate(minNegativeTotal / 
                               (maxPositiveTotal - minNegativeTotal) * 100.0);
            }
            else 
            {
                posMaxHeight = toAxisCoordinate(positiveTotals.getValue(dataIndex) /
                       (positiveTotals.getValue(dataIndex) - negativeTotals.getValue(dataIndex)) * 100.0);
                minNegHeight = toAxisCoordinate(negativeTotals.getValue(dataIndex) /
                       (positiveTotals.getValue(dataIndex) - negativeTotals.getValue(dataIndex)) * 100.0);
            }
            
            if (yPos == 0.0)
            {
               theBarRadii.setBotWidth(xStep * widthScale * 0.5);
               theBarRadii.setBotDepth(zStep * dep_scale * 0.5);
            }
            else if (mappedValues.getValue(dataIndex) < 0.0) 
            {
               theBarRadii.setBotWidth( Math.abs((yPos - minNegHeight) /
                              (minNegHeight / (xStep * widthScale * 0.5))));
               theBarRadii.setBotDepth( Math.abs((yPos - minNegHeight) /
                              (minNegHeight / (zStep  * dep_scale * 0.5))));
            }
            else 
            {
               theBarRadii.setBotWidth( Math.abs((yPos - posMaxHeight) /
                             (posMaxHeight / (xStep * widthScale * 0.5))));
               theBarRadii.setBotDepth( Math.abs((yPos - posMaxHeight) /
                             (posMaxHeight / (zStep  * dep_scale * 0.5))));
            }
            
            if (height == posMaxHeight)
            {
               theBarRadii.setTopWidth(0.0);
               theBarRadii.setTopDepth(0.0);
            }
            
            if (height == minNegHeight)
            {
               theBarRadii.setTopWidth(0.0);
               theBarRadii.setTopDepth(0.0);
            }
            else if (mappedValues.getValue(dataIndex) < 0.0) 
            {
               theBarRadii.setTopWidth( Math.abs((height - minNegHeight) /
                               (minNegHeight / (xStep * widthScale * 0.5))));
               theBarRadii.setTopDepth( Math.abs((height - minNegHeight) /
                               (minNegHeight / (zStep  * dep_scale * 0.5))));
            }
            else 
            {
               theBarRadii.setTopWidth( Math.abs((height - posMaxHeight ) /
                               (posMaxHeight / (xStep * widthScale * 0.5))));
               theBarRadii.setTopDepth( Math.abs((height - posMaxHeight) /
                               (posMaxHeight / (zStep  * dep_scale * 0.5))));
            }
         }
         else 
         {
            theBarRadii.setBotWidth(xStep * widthScale * 0.5);
            theBarRadii.setBotDepth(zStep * dep_scale * 0.5);
         }
      }
      else if (chartType == ChartTypeEnum.GRID) 
      {
         // Grid radii are not divided by the series count, since each series has its own row.
         theBarRadii.setBotWidth(xStep * widthScale * 0.5);
         theBarRadii.setBotDepth(zStep * dep_scale * 0.5);

         if ((style == BarChartStyleEnum.TRIANGLE ||
              style == BarChartStyleEnum.PYRAMID ||
              (style == BarChartStyleEnum.CONE))
         && taper == TaperStyleEnum.MAX) 
         {
            if (mappedValues.getValue(dataIndex) < 0.0)
            {
                    minNegHeight = toAxisCoordinate(minNegativeTotal);
                    theBarRadii.setTopWidth( Math.abs((height - minNegHeight) /
                                              (minNegHeight / theBarRadii.getBotWidth())));
                    theBarRadii.setTopDepth( Math.abs((height - minNegHeight) /
                                                (minNegHeight / theBarRadii.getBotDepth())));
            }
             else 
            {
                    posMaxHeight = toAxisCoordinate(maxPositiveTotal);
                    theBarRadii.setTopWidth( Math.abs((height - posMaxHeight)  /
                                              (posMaxHeight / theBarRadii.getBotWidth())));
                    theBarRadii.setTopDepth( Math.abs((height - posMaxHeight)  /
                                              (posMaxHeight / theBarRadii.getBotDepth())));
            }
         }
      }
      
      return theBarRadii;
   } //end computeBarRadii


// Validate properties.

   private void validateProperties()
   {
      // Rejects enum values outside the supported sets before any building; both updateFromField
      // and updateAxisMaps run this check.
      ChartTypeEnum chartType = (ChartTypeEnum)typeAttr.getValue();
      if (chartType != ChartTypeEnum.CLUSTER &&
          chartType != ChartTypeEnum.STACK &&
          chartType != ChartTypeEnum.PERCENT &&
          chartType != ChartTypeEnum.GRID)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_CHARTTYPE, 
                                      "Invalid chart type specified");
      }

      BarChartStyleEnum barChartStyle = (BarChartStyleEnum)styleAttr.getValue();
      if (barChartStyle != BarChartStyleEnum.RECTANGLE &&
          barChartStyle != BarChartStyleEnum.TRIANGLE &&
          barChartStyle != BarChartStyleEnum.BOX &&
          barChartStyle != BarChartStyleEnum.PYRAMID &&
          barChartStyle != BarChartStyleEnum.CONE &&
          barChartStyle != BarChartStyleEnum.CYLINDER &&
          barChartStyle != BarChartStyleEnum.CUSTOM_SHAPE)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_CHARTSTYLE, 
                                      "Invalid bar chart style specified");
      }

      TaperStyleEnum taperStyle = (TaperStyleEnum)taperStyleAttr.getValue();
      if (taperStyle != TaperStyleEnum.CURRENT &&
          taperStyle != TaperStyleEnum.MAX)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_TAPERSTYLE, 
                                      "Invalid bar chart taper style specified");
      }

      AxisOrderEnum axisType = (AxisOrderEnum)axisOrderAttr.getValue();
      if (axisType != AxisOrderEnum.YXZ &&
          axisType != AxisOrderEnum.XYZ &&
          axisType != AxisOrderEnum.XZY &&
          axisType != AxisOrderEnum.ZXY &&
          axisType != AxisOrderEnum.YZX &&
          axisType != AxisOrderEnum.ZYX)
      {
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_AXISTYPE, 
                                      "Invalid axis type specified");
      }
   }

   private void validateSeriesIndices(FieldAdapter fa, int i)
   {

      // The height index must address an existing node data array; the color index is checked only
      // when set.
      BarSeries series = (BarSeries)seriesList.elementAt(i);

      int ht =  series.getValueIndex();
      if (ht < 0 || ht >= nodeDataCount)
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_BAD_INDEX, 
                                      "Invalid Height Index");
      int ci = series.getColorIndex();
      if (BarSeries.isColorIndexSetOf(series) && (ci < 0 || ci >= nodeDataCount))
         throw new ComponentException(this,
                                      ExceptionTypeEnum.COMPONENT,
                                      E_BAD_INDEX, 
                                      "Invalid Color Index");

   }

   
/**
*    Marks the component dirty and the axis maps out of date.
*/
   public synchronized void markDirty()
   {
      // Any dirty mark or update notice routed through these overrides also marks the axis maps
      // stale.
      axisMapsUpToDate = false;
      super.markDirty();
   }

/**
*    Notify other components that something affecting the output data has changed.
*/
   public synchronized void sendUpdateNeeded(String textFromCaller)
   {
      axisMapsUpToDate = false;
      super.sendUpdateNeeded(textFromCaller);
   }

/**
*    Sets the input value axis map.
*/
   public synchronized void setInputValueAxisMap(IAxisMapSource value)
   {
      // Changing the height axis map changes how every height is mapped, so dependents are told to
      // update.
      inputValueAxisMapProxy.setSource(value);
      sendUpdateNeeded();
   }

/**
*    Connects the input value axis map.
*/
   public synchronized void connectInputValueAxisMap(IAxisMapSource valueAxisMapSrc)
   {
      inputValueAxisMapProxy.connect(valueAxisMapSrc);
      sendUpdateNeeded();
   }

/**
*    Provides access to the output value axis map.
*/
   public synchronized AxisMapSource getOutputValueAxisMap()
   {
      return outputValueAxisMapSource;
   }

/**
*    Provides access to the output series axis map.
*/
   public synchronized AxisMapSource getOutputSeriesAxisMap()
   {
      return outputSeriesAxisMapSource;
   }


/**
*    Resets component properties.
*/
   public synchronized void resetProperty(BarChartPropertyEnum resetProp)
   {
      // Resets one property or, with ALL, every property from INPUT_FIELD to BEVEL_QUALITY. The
      // arrays are indexed by enum value minus INPUT_FIELD's value, so entry k belongs to the
      // property at that offset.
      if (!(resetProp instanceof BarChartPropertyEnum))
         throw new IllegalArgumentException(
                      "Invalid reset property enumerator specified as argument");

      int startValue = resetProp == BarChartPropertyEnum.ALL ? 
                       BarChartPropertyEnum.INPUT_FIELD.getValue() : resetProp.getValue();
      int endValue = resetProp == BarChartPropertyEnum.ALL ? 
                         BarChartPropertyEnum.BEVEL_QUALITY.getValue(): resetProp.getValue();
      int resetPropValue = BarChartPropertyEnum.INPUT_FIELD.getValue();
      boolean recommendUpdate = false;
      boolean local = false; // true if a reset property affects the axis maps

      // The two null entries are the input proxies, which are disconnected with setSource(null)
      // below.
      IAttribute[] setByUserProperties= new IAttribute[]{
                 null, //inputField, handled below
                 typeAttr,
                 styleAttr,
                 taperStyleAttr,
                 axisOrderAttr,
                 crossOverValueAttr, 
                 widthScaleAttr,
                 widthOffsetAttr,
                 depthScaleAttr,
                 depthOffsetAttr,
                 overlapScaleAttr,
                 borderAttr,
                 null,  //inputValueAxisMap, handled below
                 imageMapTemplateAttr,
                 imageMapNullStringAttr,
                 rectilinearCellSizeAttr,
                 bevelStyleAttr,
                 bevelWidthAttr,
                 bevelQualityAttr
            };

      // True for the properties that affect the axis maps: input field, type, style, taper, axis
      // order and cross-over.
      boolean[] localProperties= new boolean[]{
                 true,
                 true,
                 true,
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
                 false,
                 false
            };
        
        // Resetting an attribute recommends an update only when it had been set by the user;
        // resetting an input always does.
        for (int i = startValue; i <= endValue; i++)
        {

           if (setByUserProperties[i - resetPropValue] != null)
           {
                if (setByUserProperties[i - resetPropValue].getLocalSourceMode() == 
                    AttributeSourceModeEnum.SET_BY_USER)
                {
                   recommendUpdate = true;
                   local = local || localProperties[i - resetPropValue];
                }
                setByUserProperties[i - resetPropValue].resetValue();
           }
           else if (i == BarChartPropertyEnum.INPUT_FIELD.getValue())
           {
                recommendUpdate = true;
                local = local || localProperties[i - resetPropValue];
                inputFieldProxy.setSource(null);
           }
           else if (i == BarChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
           {
                recommendUpdate = true;
                local = local || localProperties[i - resetPropValue];
                inputValueAxisMapProxy.setSource(null);
           }
        }

      if (local)
      {
         axisMapsUpToDate = false;
      }

      if (recommendUpdate)
      {
         sendUpdateNeeded();
      }
   }

   /**
   * Updates the output value and series axis maps.
   */
   public synchronized void updateAxisMaps()
   {
      // Rebuilds the output value and series axis maps when they are stale. It validates and
      // reloads the mesh as a draw does, then computeValueRange sets the axisMin, axisMax and
      // zStep used below. With no field it returns early and leaves the maps as they were.
      IFieldSource fieldSrc = inputFieldProxy.getSource();
      if (fieldSrc == null)
          return;

      IField field = fieldSrc.getField();
      if (field == null) 
          return;

      int seriesIndex;

      if (axisMapsUpToDate)
      {
          return;
      }

      int numSeries = seriesList.size();

      // Both outputs are cleared first, so an exception below leaves them null rather than stale.
      outputValueAxisMapSource.setAxisMap(null);
      outputSeriesAxisMapSource.setAxisMap(null);

   // Validate property settings.
      validateProperties();

   // Validate value of all series
      FieldAdapter fa = new FieldAdapter(field);
      loadMeshAndNodeData(fa);
      for (seriesIndex = 0; seriesIndex < numSeries; seriesIndex++)
      {
          validateSeriesIndices(fa, seriesIndex);
      }

      computeValueRange(fa, numSeries);

     // A connected input axis map is passed through. Otherwise a linear map spans axisMin..axisMax
     // in both data and coordinates, with BigDecimal data when the heights are BigDecimal.
     if (inputValueAxisMapProxy.isConnected() && 
         inputValueAxisMapProxy.getSource().getAxisMap() != null)
     {
         outputValueAxisMapSource.setAxisMap(inputValueAxisMapProxy.getSource().getAxisMap());
     }
     else
     {
     // Compute a linear axis map over the value range.

       Array data;
        if (dataClass == BigDecimal.class) 
        {
           BigDecimal[] bigDecimals = {
                new BigDecimal(axisMin), new BigDecimal(axisMax)
                                     };
           data = new ArrayBigDecimal(bigDecimals);
        } 
        else 
        {
           double[] doubles = {axisMin, axisMax};
           data = new ArrayDouble(doubles);
        }

        float floats[] = {(float) axisMin, (float) axisMax};
        ArrayFloat coordinates = new ArrayFloat(floats);
        outputValueAxisMapSource.setAxisMap(new LinearAxisMapImpl(data, coordinates, currencyFormat));
     }

      // The series map is built only for 1D meshes with at least one series.
      if (numSeries > 0 && meshRank == 1) 
      {
        Dimensions dim = new Dimensions(numSeries);
         ArrayFloat coor = new ArrayFloat(dim);
         ArrayString str = new ArrayString(dim);
         for (int j = 0; j < numSeries; j++)
         {
            // For GRID, series coordinates step back by zStep per series from the first node's z
            // coordinate; for other types every series shares that coordinate.
            if (typeAttr.getValue() == ChartTypeEnum.GRID)
            {
               coor.setValue(j, (float)(coordinates.getValue(0).getValue(1) -
                                   zStep * j));

            }
            else
            {
            coor.setValue(j, coordinates.getValue(0).getValue(1));
            }
                
            // Series names come from the user's text if set, else from the height array's label,
            // else "Series " plus the index, so series 2 with no label gets "Series 2".
            AttributeString seriesText = seriesAt(j).getText();
            if (seriesText.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
           // Use the node data array label, or a default name.
                String label = field.getNodeDataCollection().getDataArray(seriesAt(j).getValueIndex()).getLabel();
                if (label != null && label.length() != 0)
                {
                    str.setValue(j, label);
                }
                else
                {
                    str.setValue(j,"Series " + (new Integer(j).toString()));
                }

            }
            else
            {
            // Use set name.
                str.setValue(j, seriesText.getValue());
            }
         }

        DiscreteAxisMapImpl dam = new DiscreteAxisMapImpl(str);

        // Each series coordinate is padded by half a z step.
        float cp = (float)(0.5*zStep);
        dam.setCoordinatePadding(cp);

        dam.setCoordinates(coor);
        outputSeriesAxisMapSource.setAxisMap(dam);
     }

     axisMapsUpToDate = true;
   }


/**
*    Updates the output category axis map. Does nothing.
*/
   public synchronized void updateCategoryAxisMap()
   {
   }

/**
*    Updates the output value axis map.
*/
   public synchronized void updateValueAxisMap()
   {
      updateAxisMaps();
   }

/**
*    Updates the output series axis map.
*/
   public synchronized void updateSeriesAxisMap()
   {
      updateAxisMaps();
   }

/**
*    Get shared repetitionSize value.
*/
   private double getSharedRepetitionSize()
   {
      // The shared template bar node is created on first use by any of these helpers; removing
      // shapes never creates it.
      if (sharedBarNode == null) {
         sharedBarNode = new BarChartBarNode(this);
      }
      return sharedBarNode.getRepetitionSize();

   }

/**
*    Set shared repetitionSize value.
*/
   private void setSharedRepetitionSize(double repetitionSize)
   {
      if (sharedBarNode == null) {
         sharedBarNode = new BarChartBarNode(this);
      }
      sharedBarNode.setRepetitionSize(repetitionSize);

   }
/**
*    Add shared shape for 3D objects.
*/
   private void addSharedShape(IFieldSource field, 
                              BarNodeStretchStyleEnum stretchStyle)
   {
      if (sharedBarNode == null) {
         sharedBarNode = new BarChartBarNode(this);
      }
      sharedBarNode.addShape(field, stretchStyle);
   }

/**
*    Remove shared shapes for 3D objects.
*/
   private void removeSharedShapes()
   {
      if (sharedBarNode == null) {
         return;
      }
      sharedBarNode.removeAllShapes();
   }

// Inlines

   static GroupSceneNode getBarGroup(BarChart chart) { return chart.barGroup; }
   /**
    * Lets BarSeries mark the axis maps stale or fresh; returns the flag it stored.
    */
   static boolean setNeedsUpdate(BarChart chart, boolean flag) 
          { return (chart.axisMapsUpToDate = flag); }
   static double getCoordMax(BarChart chart) { return chart.coordMax; }
   static double getCoordMin(BarChart chart) { return chart.coordMin; }
   static double getXStep(BarChart chart) { return chart.xStep; }
   static double getZStep(BarChart chart) { return chart.zStep; }

   /**
    * Adds bar-specific tags to the SVG template interpreter. Bar extents are stored per series and
    * item in a table that initialize rebuilds, and buildBars calls initialize before adding any
    * bar.
    */
   private class BarChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
   {
      Hashtable barExtents;
      float minCoordinate;
      float maxCoordinate;
      Color seriesColor;

      public BarChartSVGTemplateInterpreter(String name)
      {
         super(name);
         barExtents = null;
         seriesColor = null;
      }

      public void initialize(IDataArrayCollection collection)
      {
         // Clears the stored bar and chart extents before the base class reads the node data
         // collection.
         barExtents = new Hashtable();
         _chartExtents = null;
         super.initialize(collection);
      }

      public void addBarExtents(int seriesIndex, int itemIndex, PointFloat3 p0, PointFloat3 p1,
            PointFloat3 p2, PointFloat3 p3, float width, float height, float bottom, float top,
            float left, float right, float base)
      {
         // The key is the series and item index joined by an underscore: series 2, item 7 gives
         // "2_7".
         String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
         barExtents.put(key, new BarExtents(p0, p1, p2, p3, width, height, bottom, top, left, right, base));
      }

      public void setMinMaxValues(float minCoordinate, float maxCoordinate)
      {
         this.minCoordinate = minCoordinate;
         this.maxCoordinate = maxCoordinate;
      }

      public void setSeriesColor(Color seriesColor)
      {
         this.seriesColor = seriesColor;
      }

      protected String getTagArgument(String tag, int seriesIndex, int itemIndex)
      {
         try
         {
            // Handles bar tags first and defers the rest to the base class. Per-item tags return
            // "bad scope" when the item index is negative. Any exception, such as an absent table
            // entry or a non-numeric point suffix, yields null.
            if (tag.equals("minCoordinate"))
            {
               return Float.toString(minCoordinate);
            }
            if (tag.equals("maxCoordinate"))
            {
               return Float.toString(maxCoordinate);
            }
            if (tag.equals("barWidth"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).width);
            }
            if (tag.equals("barHeight"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).height);
            }
            if (tag.equals("barBase"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).base);
            }
            if (tag.equals("barBottom"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).bottom);
            }
            if (tag.equals("barTop"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).top);
            }
            if (tag.equals("barLeft"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).left);
            }
            if (tag.equals("barRight"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
               return Float.toString(((BarExtents) barExtents.get(key)).right);
            }
            if (tag.startsWith("barX"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               // barX and barY take a point suffix from 0 to 3, so barX2 is the window x of the
               // third stored corner, the top right. Other suffixes fall through to the base
               // class.
               String pointIndex = tag.substring(4);
               if (pointIndex.length() > 0)
               {
                  int intValue = Integer.valueOf(pointIndex).intValue();
                  if (intValue >= 0 && intValue <= 3)
                  {
                     String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
                     return Float.toString(((BarExtents) barExtents.get(key)).points[intValue].getValue(0));
                  }
               }
            }
            else if (tag.startsWith("barY"))
            {
               if (itemIndex < 0)
                  return "bad scope";
               String pointIndex = tag.substring(4);
               if (pointIndex.length() > 0)
               {
                  int intValue = Integer.valueOf(pointIndex).intValue();
                  if (intValue >= 0 && intValue <= 3)
                  {
                     String key = Integer.toString(seriesIndex) + "_" + Integer.toString(itemIndex);
                     return Float.toString(((BarExtents) barExtents.get(key)).points[intValue].getValue(1));
                  }
               }
            }
            else if (tag.equals("seriesColor"))
            {
               // seriesColor is whatever buildBars set last, which is the color of the series
               // being processed.
               if (seriesIndex < 0)
                  return "bad scope";
               return SVGStringOutput.colorToSVGString(seriesColor);
            }
         }
         catch (Exception e)
         {
            return null;
         }
         return super.getTagArgument(tag, seriesIndex, itemIndex);
      }

      protected Vector getTagArgumentList(String tag)
      {
         return super.getTagArgumentList(tag);
      }

      /**
       * Adds the bar's base coordinate to the shared extents.
       */
      private class BarExtents extends ChartSVGTemplateInterpreter.Extents
      {
         float base;

         public BarExtents(PointFloat3 p0, PointFloat3 p1, PointFloat3 p2, PointFloat3 p3, float width,
               float height, float bottom, float top, float left, float right, float base)
         {
            super(p0, p1, p2, p3, width, height, bottom, top, left, right);
            this.base = base;
         }
      }
   }

   /**
    * Half-widths and half-depths of a bar at its bottom and top, all zero until set.
    */
   public class BarRadii
   {
      private double botWidth;
      private double botDepth;
      private double topWidth;
      private double topDepth;

    public BarRadii()
    {
      botWidth = 0.0;
      botDepth = 0.0;
      topWidth = 0.0;
      topDepth = 0.0;
     }

    public void setBotWidth(double value)
    {
      botWidth = value;
    }

    public double getBotWidth()
    {
      return botWidth;
    }

    public void setBotDepth(double value)
    {
      botDepth = value;
    }

    public double getBotDepth()
    {
      return botDepth;
    }

    public void setTopWidth(double value)
    {
      topWidth = value;
    }

    public double getTopWidth()
    {
      return topWidth;
    }

    public void setTopDepth(double value)
    {
      topDepth = value;
    }

    public double getTopDepth()
    {
      return topDepth;
    }

   }

   /**
    * Result of computeBarPosition: x and z are the center, y the bottom and height the top, all in
    * axis coordinates, plus optional per-bar color data; doColor 1 means color carries data.
    */
   public class BarPositionAndAttribs
   {
     private double x; //position and size in axis units
     private double y;
     private double z;
     private double height;
     private int doColor;
     private Array color;
     private NullMask colorNull;

     public BarPositionAndAttribs()
     {
       x = 0.0;
       y = 0.0;
       z = 0.0;
       height = 0.0;
       doColor = 0;
       color = null;
       colorNull = null;
     }

    public void setX(double value)
    {
      x = value;
    }

    public double getX()
    {
      return x;
    }

    public void setY(double value)
    {
      y = value;
    }

    public double getY()
    {
      return y;
    }

    public void setZ(double value)
    {
      z = value;
    }

    public double getZ()
    {
      return z;
    }

    public void setHeight(double value)
    {
      height = value;
    }

    public double getHeight()
    {
      return height;
    }

    public void setDoColor(int docolor)
    {
      doColor = docolor;
    }

    public int getDoColor()
    {
      return doColor;
    }

    public void setColor(Array value, NullMask isnull)
    {
      color = value;
      colorNull = isnull;
    }

    public Array getColor()
    {
      return color;
    }


    public NullMask getColorNull()
    {
      return colorNull;
    }

   }

/**
 * A series node: its children are the bars built from one node data array, and it owns a label
 * group under the chart's barGroup. Object ids record each child's data index. The label lists
 * hold coordinates, strings, present flags and levels appended by addLabel. As an inner class, its
 * setters notify the enclosing chart.
 */
public class BarSeries extends GroupSceneNode
{
   private AttributeNumber valueIndexAttr;
   private AttributeNumber colorIndexAttr;
   private AttributeString textAttr;
   private AttributeColor surfaceColorAttr;
   private AttributeNumber surfaceStippleIndexAttr;
   private AttributeEnum labelFilteringAttr;
   private AttributeEnum labelFittingAttr;
   private AttributeNumber labelLevelStepFactorAttr;
   private AttributeNumber labelMaxNumLevelsAttr;

   private AttributeNumber fontSizeAttr;
   private AttributeString fontFamilyAttr;
   private AttributeEnum fontStyleAttr;
   private AttributeEnum fontWeightAttr;
   private AttributeBoolean textAutoFlipAttr;
   private AttributePointFloat3 textBaselineVectorAttr;
   private AttributeColor textColorAttr;
   private AttributeEnum textHorizontalAlignmentAttr;
   private AttributeEnum textJustificationAttr;
   private AttributeEnum textModeAttr;
   private AttributeEnum billboardTextSizeModeAttr;
   private AttributeNumber textRotationAttr;
   private AttributeNumber textScaleAttr;
   private AttributePointFloat3 textUpVectorAttr;
   private AttributeEnum textVerticalAlignmentAttr;

   /**
    * Text mode seen at the last labelNeedsRebuild call, so a change is reported once.
    */
   private TextModeEnum lastTextMode;
   private AttributeMatrix4x4 matrixAttr;
   private LabelProperties labelProperties;
   private String labelTemplate;
   private ShapeBuilder shapeBuilder;
   /**
    * Pick map of the last built label geometry; null until labels are built.
    */
   private GeometryBuilder.PickMap pickMap;
   private GroupSceneNode labelGroup;
   private GeometrySceneNode labelGeometry;
   private ArrayString labelStrings;
   private ArrayPointFloat3 labelCoords;
   /**
    * Parallel to labelStrings: a Boolean telling whether the leader points up, and an Integer
    * level that starts at 0.
    */
   private Vector labelFilterFlags;
   private Vector labelLevels;
   private BarChartBarNode barNode;
   private BarChart chart;
   /**
    * Data index of each bar child, in child order.
    */
   private ArrayInt objectIds;
   /**
    * Bit set passed to the label builder: 1 always, 2 border, 4 background, 8 leaders.
    */
   private int labelFlags;
   private TextLayout labelLayout;
   /**
    * Position in the chart's series list, fixed at creation.
    */
   int index;

   private BarChartBarNode getBarNode()
   {
      return barNode;
   }

   /**
    * True only when the series' own bar node has at least one shape.
    */
   private boolean hasBarNodeShapes()
   {
      if (barNode != null && barNode.numShapes() > 0)
         return true;
      return false;
   }

   private void addBarNodeShape(IFieldSource source, BarNodeStretchStyleEnum stretchStyle)
   {
      if (barNode == null)
         barNode = new BarChartBarNode(chart);
      barNode.addShape(source, stretchStyle);
   }

   private void removeBarNodeShapes()
   {
      if (barNode == null)
         return;
      barNode.removeAllShapes();
   }

   private void setBarNodeRepetitionSize(double repetitionSize)
   {
      if (barNode == null)
         barNode = new BarChartBarNode(chart);
      barNode.setRepetitionSize(repetitionSize);
   }

   private double getBarNodeRepetitionSize()
   {
      if (barNode == null)
         barNode = new BarChartBarNode(chart);
      return barNode.getRepetitionSize();
   }

   public BarSeries(int valueIndex, int index, BarChart chart)
   {
      this(valueIndex, null, index, chart);
   }

   /**
    * Registers series attributes on the series node but text attributes on the label group, so
    * font and text settings apply to the label geometry. The label group is attached to the
    * chart's barGroup here, and the label properties inherit from the chart's.
    */
   public BarSeries(int valueIndex, String label, int index, BarChart chart)
   {
      // Create Attribute Properties
      valueIndexAttr = new AttributeNumber("valueIndex", new Integer(0));

      // No default value: getColorIndex reports -1 until a value is set.
      colorIndexAttr = new AttributeNumber("colorIndex");

      // Defaults to a single space; updateAxisMaps uses the text only when the user has set it.
      textAttr = new AttributeString("text", new String(" "));

      surfaceColorAttr = new AttributeColor("surfaceColor", 
                      AttributeBehaviorModeEnum.INHERITABLE);

      surfaceStippleIndexAttr = new AttributeNumber("surfaceStippleIndex", 
          AttributeBehaviorModeEnum.INHERITABLE);

      labelFilteringAttr = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
      labelFittingAttr = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
      labelLevelStepFactorAttr = new AttributeNumber("labelLevelStepFactor", 
             new Double(0.05));
      labelMaxNumLevelsAttr = new AttributeNumber("labelMaxNumLevels", new Integer(100));

       fontSizeAttr = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
       fontFamilyAttr = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
       fontStyleAttr = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
       fontWeightAttr = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
       textAutoFlipAttr = new AttributeBoolean("textAutoFlip", 
                 Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
       textBaselineVectorAttr = new AttributePointFloat3("textBaselineVector", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textColorAttr = new AttributeColor("textColor", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textHorizontalAlignmentAttr = new AttributeEnum("textHorizontalAlignment", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textJustificationAttr = new AttributeEnum("textJustification", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textModeAttr = new AttributeEnum("textMode", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       billboardTextSizeModeAttr = new AttributeEnum("billboardTextSizeMode", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textRotationAttr = new AttributeNumber("textRotation", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textScaleAttr = new AttributeNumber("textScale", new Double(0.1), 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textUpVectorAttr = new AttributePointFloat3("textUpVector", 
                 AttributeBehaviorModeEnum.INHERITABLE);
       textVerticalAlignmentAttr = new AttributeEnum("textVerticalAlignment", 
                 AttributeBehaviorModeEnum.INHERITABLE);

      lastTextMode = null;
      matrixAttr = new  AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

      labelTemplate = null;
      shapeBuilder = null;
      pickMap = null;
      labelGroup = null;
      labelGeometry = null;
      labelStrings = null;
      labelCoords = null;
      labelFilterFlags = null;
      labelLevels = null;
      barNode = null;
      this.chart = null;
      objectIds = new ArrayInt(new Dimensions(0));
      labelLayout = null;

      AttributeList attributeList = getAttributeList();
      attributeList.addAttribute(valueIndexAttr);
      attributeList.addAttribute(colorIndexAttr);
      attributeList.addAttribute(textAttr);
      attributeList.addAttribute(surfaceColorAttr);
      attributeList.addAttribute(surfaceStippleIndexAttr);
      attributeList.addAttribute(labelFilteringAttr);
      attributeList.addAttribute(labelFittingAttr);
      attributeList.addAttribute(labelLevelStepFactorAttr);
      attributeList.addAttribute(labelMaxNumLevelsAttr);

   // Initialize property values.
      setValueIndex(valueIndex);

      // A null label keeps the default text.
      if (label != null)
         setText(label);

      this.index = index;
      this.chart = chart;

      labelGroup = new GroupSceneNode();
      BarChart.getBarGroup(chart).addChild(labelGroup);

   // Text attributes of the labels
       labelGroup.getAttributeList().addAttribute(fontSizeAttr);
       labelGroup.getAttributeList().addAttribute(fontFamilyAttr);
       labelGroup.getAttributeList().addAttribute(fontStyleAttr);
       labelGroup.getAttributeList().addAttribute(fontWeightAttr);
       labelGroup.getAttributeList().addAttribute(textAutoFlipAttr);
       labelGroup.getAttributeList().addAttribute(textBaselineVectorAttr);
       labelGroup.getAttributeList().addAttribute(textColorAttr);
       labelGroup.getAttributeList().addAttribute(textHorizontalAlignmentAttr);
       labelGroup.getAttributeList().addAttribute(textJustificationAttr);
       labelGroup.getAttributeList().addAttribute(textModeAttr);
       labelGroup.getAttributeList().addAttribute(billboardTextSizeModeAttr);
       labelGroup.getAttributeList().addAttribute(textRotationAttr);
       labelGroup.getAttributeList().addAttribute(textScaleAttr);
       labelGroup.getAttributeList().addAttribute(textUpVectorAttr);
       labelGroup.getAttributeList().addAttribute(textVerticalAlignmentAttr);

      labelGroup.getAttributeList().addAttribute(matrixAttr);

      labelProperties = new LabelProperties();
      labelProperties.setSceneNode(chart);
      labelProperties.setParentProperties((LabelProperties)chart.getLabelProperties());
                                                  
   } //end constructor
    

   /**
    * Ids are appended in the order bars are added, so id j matches child j.
    */
   void addObjectId(int id)
   {
      objectIds.pushBack(id);
   }

   int getObjectId(int seriesBar)
   {
      return objectIds.getValue(seriesBar);
   }

   void clearObjectIds()
   {
      objectIds.resetSize(0);
   }

   /**
    * Returns true if the labels must be rebuilt because the text mode
    * changed, or because the matrix changed for billboard labels.
    */
   boolean labelNeedsRebuild(boolean matrixChanged)
   {
      // Returns true when the text mode differs from the last call, or when the series has
      // billboard labels and the matrix changed. The stored mode is updated on every call, so each
      // change is reported only once.
      boolean rebuildForMatrix;

      boolean changed = (lastTextMode != (TextModeEnum) textModeAttr.getValue());
      lastTextMode = (TextModeEnum) textModeAttr.getValue();
      if (labelTemplate != null)
      {
         rebuildForMatrix = changed ||
                    ((TextModeEnum) textModeAttr.getValue() == TextModeEnum.BILLBOARD) &&
                     matrixChanged;
      }
      else rebuildForMatrix = changed;

      return rebuildForMatrix;
      
   }

// PROPERTY SETTER/GETTERS

   public synchronized int getIndex()
   {
      return index; 
   }

   public final synchronized int getValueIndex()
   {
      return valueIndexAttr.getValue().intValue();
   }

   /**
    * Equal values return early; a change notifies the enclosing chart.
    */
   public synchronized void setValueIndex(int valueIndex)
   {
       if (getValueIndex() == valueIndex)
           return;
      valueIndexAttr.setValue(new Integer(valueIndex));
      BarChart.this.sendUpdateNeeded(); 
   }

   public final synchronized LabelFilteringEnum getLabelFiltering()
   {
      return (LabelFilteringEnum)labelFilteringAttr.getValue();
   }

   public synchronized void setLabelFiltering(LabelFilteringEnum labelFiltering)
   {
       if (getLabelFiltering() == labelFiltering)
           return;
      labelFilteringAttr.setValue(labelFiltering);
      BarChart.this.sendUpdateNeeded();
   }

   public final synchronized LabelFittingEnum getLabelFitting()
   {
      return (LabelFittingEnum)labelFittingAttr.getValue();
   }
   public final synchronized void setLabelFitting(LabelFittingEnum value)
   {

      if (getLabelFitting() == value)
          return;
      labelFittingAttr.setValue(value);
      BarChart.this.sendUpdateNeeded();
   }
   public final synchronized double getLevelStepFactor()
   {
      return labelLevelStepFactorAttr.getValue().doubleValue();
   }
   public final synchronized void setLevelStepFactor(double factor)
   {

      if (getLevelStepFactor() == factor)
        return;
      labelLevelStepFactorAttr.setValue(new Double(factor));
      BarChart.this.sendUpdateNeeded();
   }

   public final synchronized int getMaxNumLevels()
   {
      return labelMaxNumLevelsAttr.getValue().intValue();
   }
   public final synchronized void setMaxNumLevels(int depth)
   {
      if (getMaxNumLevels() == depth)
        return;

      labelMaxNumLevelsAttr.setValue(new Integer(depth));
      BarChart.this.sendUpdateNeeded();
   }

   /**
    *  Returns the color index, or -1 if no color index is set.
    */
   public final synchronized int getColorIndex()
   {
      // Unset reads as -1. A user-set value is returned as it is, even when out of range;
      // validateSeriesIndices catches that case.
      if (colorIndexAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
         return -1;
      else
         return colorIndexAttr.getValue().intValue();
   }

   /**
    *  Set the node data index of the color data, or null to unset it.
    */
   public synchronized void setColorIndex(Integer colorIndex)
   {
      // Null unsets the index and notifies only if one was set; setting the same value twice sends
      // no update.
      if (colorIndex == null) 
      {
         if (isColorIndexSet()) 
         {
             colorIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
             BarChart.this.sendUpdateNeeded();
         }
         return;
      } 


      if (isColorIndexSet() && getColorIndex() == colorIndex.intValue())
          return;

      colorIndexAttr.setValue(colorIndex);
      BarChart.this.sendUpdateNeeded();
   }

   /**
   *  Resets series properties.
   */
   public synchronized void resetProperty(BarSeriesPropertyEnum resetProp)
   {
       // Same scheme as the chart's resetProperty: the arrays are indexed by enum value minus
       // VALUE_INDEX's value, covering VALUE_INDEX to MAX_NUM_LEVELS for ALL. Only the value index
       // affects the axis maps.
       if (!(resetProp instanceof BarSeriesPropertyEnum))
           throw new IllegalArgumentException(
                            "Invalid reset property enumerator specified as argument");

       int startValue = resetProp == BarSeriesPropertyEnum.ALL ? 
                       BarSeriesPropertyEnum.VALUE_INDEX.getValue() : resetProp.getValue();
       int endValue = resetProp == BarSeriesPropertyEnum.ALL ? 
                         BarSeriesPropertyEnum.MAX_NUM_LEVELS.getValue(): resetProp.getValue();
       int resetPropValue = BarSeriesPropertyEnum.VALUE_INDEX.getValue();
       boolean recommendUpdate = false;
       boolean local = false; // true if a reset property affects the axis maps
       
         IAttribute[] setByUserProperties= new IAttribute[]{
                 valueIndexAttr,
                 colorIndexAttr,
                 textAttr,
                 null, //labelTemplate, handled below
                 labelFilteringAttr,
                 labelFittingAttr, 
                 labelLevelStepFactorAttr,
                 labelMaxNumLevelsAttr
            };
       boolean[] localProperties= new boolean[]{
                 true, 
                 false,
                 false,
                 false,
                 false,
                 false, 
                 false,
                 false
           };
       
       for (int i = startValue; i <= endValue; i++)
       {
           if (setByUserProperties[i - resetPropValue] != null)
           {
              if (setByUserProperties[i - resetPropValue].getLocalSourceMode() == 
                  AttributeSourceModeEnum.SET_BY_USER)
              {
                 recommendUpdate = true;
                 local = local || localProperties[i - resetPropValue];
              }
              setByUserProperties[i - resetPropValue].resetValue();
           }
           else if (i == BarSeriesPropertyEnum.LABEL_TEMPLATE.getValue())
           {
              // The label template is a plain field, not an attribute; clearing one that was set
              // recommends an update.
              if (labelTemplate != null)
              {
                 recommendUpdate = true;
                 local = local || localProperties[i - resetPropValue];
              }
              labelTemplate = null;
           }
       }

       if (local)
       {
          BarChart.setNeedsUpdate(BarChart.this, false);
       }

       if (recommendUpdate)
       {
           BarChart.this.sendUpdateNeeded();
       }

   }
   private synchronized boolean isColorIndexSet()
   {
      return (colorIndexAttr.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
   }

   public final synchronized AttributeString getText()
   {
      return textAttr;
   }
   public synchronized void setText(String text)
   {
      // While the text is unset, null is ignored; once it is set, an equal string returns early.
      if (textAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
      {
          if (text == null) 
              return; 
      }
      else if (textAttr.getValue().equals(text))
          {
              return;
          }

      textAttr.setValue(text);
      BarChart.this.sendUpdateNeeded();

   }

   /**
    * Calculated colors and stipples never override values set by the user, and the clear helpers
    * remove only calculated ones.
    */
   private synchronized void setCalculatedSurfaceColor(Color color)
   {
      if (surfaceColorAttr.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      {
        surfaceColorAttr.setValue(color, AttributeSourceModeEnum.CALCULATED); 
      }
   }

   private synchronized Color getSurfaceColor()
   {
        return surfaceColorAttr.getValue();
   }

   private synchronized void clearSurfaceColorIfCalculated()
   {
      if (surfaceColorAttr.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
      {
        surfaceColorAttr.setSourceMode(AttributeSourceModeEnum.UNSET); 
      }
   }

   private synchronized void setCalculatedSurfaceStipple(int stipple)
   {
      if (surfaceStippleIndexAttr.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      {
        surfaceStippleIndexAttr.setValue(new Integer(stipple), AttributeSourceModeEnum.CALCULATED); 
      }
   }

   private synchronized void clearSurfaceStippleIfCalculated()
   {
      if (surfaceStippleIndexAttr.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
      {
        surfaceStippleIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET); 
      }
   }

   public final synchronized ILabelProperties getLabelProperties()
   {
      return labelProperties;
   }

   public IAttributeSceneNode getLabelSceneNode()
   {
      return labelGroup;
   }

   /**
    * Adds the label for the object id to the selection when label geometry exists.
    */
   void selectLabel(int objectID, ISelectionList sl)
   {
      if (pickMap == null)
      {
          return;
      }
      if (labelTemplate == null)
          return;
      
      if (labelGeometry != null)
         pickMap.selectObject(objectID, labelGeometry, sl);
   }

   /**
    * Stores a copy of the template; null clears it. Either change notifies the chart so the labels
    * are rebuilt.
    */
   public synchronized void setLabelTemplate(String string)
   {
      if (string == null)
      {
          if (labelTemplate == null)
              return;

          labelTemplate = null;
      } 
      else
      {
          if (string.equals(labelTemplate))
              return;
          labelTemplate = new String(string);
      }
      BarChart.this.sendUpdateNeeded();
   }

   public synchronized String getLabelTemplate()
   {
       if (labelTemplate == null)
           return null;

       return new String(labelTemplate);
   }

   private void resetLabels()
   {

      // Starts empty label lists for a new build and reattaches the label group, which
      // updateFromField detached by clearing barGroup. Any old label geometry is dropped.
      labelCoords = new ArrayPointFloat3();
      labelStrings = new ArrayString();
      labelFilterFlags = new Vector();
      labelLevels = new Vector();

      labelGroup.removeAllChildren();
      if (labelGeometry != null)
         labelGeometry = null; 

      BarChart.getBarGroup(chart).addChild(labelGroup);
   }

   private void addLabel(float x, float y, float z, String labelString, 
                             boolean present)
   {
         // The four lists grow together, one entry per label, so an index addresses the same label
         // in each list.
         PointFloat3 pv3 = new PointFloat3(x, y, z);
         labelCoords.pushBack(pv3);

         labelStrings.pushBack(labelString);

         labelFilterFlags.addElement(new Boolean(present));
         labelLevels.addElement(new Integer(0)); //default start-value
   }

   private int getLabelCount()
   {
      return labelStrings.getNumValues();
   }

   private int getLabelLevel(int labelIndex)
   {
      // Out-of-range indices read as -1; writes to them are ignored and return -1.
      if (labelIndex > -1 && labelIndex < labelLevels.size())
      {
           return ((Integer)labelLevels.elementAt(labelIndex)).intValue();
      }
      else return -1;
   }
   private int setLabelLevel(int labelIndex, int level)
   {
      if (labelIndex > -1 && labelIndex < labelLevels.size())
      {
           labelLevels.set(labelIndex, new Integer(level)); 
           return labelIndex;
      }
      else return -1;
   }

   private ArrayPointFloat3 getLabelBackgroundVertices()
   {
         // Valid only after layoutLabels has run for this series.
         return(labelLayout.getProjectedLabelBackgroundVertices());
      
   }

   private ArrayPointFloat3 computeLabelVertices(Context context, int labelIndex)
   {
      // Lays out a single label at its current level and returns its projected background box,
      // which fitting uses to re-check one label. The settings mirror layoutLabels, applied to one
      // label.
      if (labelTemplate == null)
         return new ArrayPointFloat3(new Dimensions(0));

      int i;

      int num = labelStrings.getNumValues();

      TextLayout layout = new TextLayout();

      DataTagEnum textDataTag = DataTagEnum.SIMPLE_TEXT;

      // A single label with tags switches the whole series to formatted text.
      for (i = 0; i < num; i++)
      {
         String candidate = labelStrings.getValue(i);
         FormattedTextParser formattedTextParser = 
                                new FormattedTextParser(candidate);
         if (formattedTextParser.containsTags())
         {
              textDataTag = DataTagEnum.FORMATTED_TEXT;
              break;
         }
      }

      TextModeEnum textMode = (TextModeEnum) textModeAttr.getValue();
      BillboardTextSizeModeEnum bMode = 
              (BillboardTextSizeModeEnum) billboardTextSizeModeAttr.getValue();

      int madeTransformOp = 0;
      Matrix4x4 transform = BarChart.this.getInverseScaleMatrix();

      // 3D labels, and billboards sized by text scale, are placed in inverse-scaled space and the
      // scale matrix is applied during layout, so unequal axis scales do not stretch the text.
      if (textMode != TextModeEnum.THREE_D &&
         (textMode != TextModeEnum.BILLBOARD || bMode != BillboardTextSizeModeEnum.TEXT_SCALE))
      {
          layout.addText(new PointFloat3(labelCoords.getValue(labelIndex)), 
              labelStrings.getValue(labelIndex));
      }
      else
      {
          PointFloat3 ct = new PointFloat3(labelCoords.getValue(labelIndex));
          transform.transform(ct, ct);
          layout.addText(ct, labelStrings.getValue(labelIndex));
          madeTransformOp = 1;
      }

      labelFlags = 1;

      // Background.
      if (labelProperties.getShowLabelBackgrounds())
      {
         layout.setBackground(true);
         labelFlags |= 4;
      }

      // Border.
      if (labelProperties.getShowLabelBorders()) 
      {
         layout.setBorder(true);
         labelFlags |= 2;
      }

    // Leaders.
    if (labelProperties.getShowLabelLeaders()) 
    {
        labelFlags |= 8;
    }

     PointFloat3 loffset = labelProperties.getLabelOffset(); 

     ArrayPointFloat3 dirs = new ArrayPointFloat3(new Dimensions(1));
     // labelScale is the length of the height axis: coordinates 0..100 make leader steps and
     // offsets proportional to 100.
     float labelScale = (float)(BarChart.getCoordMax(BarChart.this) - BarChart.getCoordMin(BarChart.this));

     float xOffsetScale;
     float yOffsetScale;
     float zOffsetScale;

     // A nonzero label offset is measured in bar widths for x, axis lengths for y and bar depths
     // for z; otherwise only a tiny upward offset is used.
     if (loffset != null && !loffset.isZero()) 
     {
        float barWidth = (float)(BarChart.getXStep(BarChart.this) * BarChart.this.getWidthScale());
        float barDepth = (float)(BarChart.getZStep(BarChart.this) * BarChart.this.getDepthScale());
        xOffsetScale = loffset.getValue(0) * barWidth;
        yOffsetScale = loffset.getValue(1) * labelScale;
        zOffsetScale = loffset.getValue(2) * barDepth;
     }
     else 
     {
        xOffsetScale = 0.0f;
        yOffsetScale = 1e-06f * labelScale;
        zOffsetScale = 0.0f;
     }

     // Extend the leader by the label level.
     float yOffset = (float)(yOffsetScale + ((Integer)labelLevels.elementAt(labelIndex)).intValue()
                             * labelLevelStepFactorAttr.getValue().doubleValue() * labelScale);
     // Each level lifts the leader by the step factor times the axis length: level 2, factor 0.05
     // and length 100 add 10. Labels whose present flag is false point the opposite way.
     if (!((Boolean)labelFilterFlags.elementAt(labelIndex)).booleanValue()) 
        yOffset = -yOffset;

     PointFloat3 npt = new PointFloat3(xOffsetScale, yOffset, zOffsetScale);
     if (madeTransformOp != 0) 
        transform.transform(npt, npt);

     dirs.setValue(0, npt);

     layout.setLeaderDirection(dirs, false);
     layout.setLeaderStyle(2);

     layout.setFontFamily(fontFamilyAttr.getValue());
     layout.setFontSize(fontSizeAttr.getValue().doubleValue());
     layout.setFontStyle((FontStyleEnum)fontStyleAttr.getValue());
     layout.setFontWeight((FontWeightEnum)fontWeightAttr.getValue());
     layout.setTextAutoFlip(textAutoFlipAttr.getValue().booleanValue());
     layout.setTextBaselineVector(textBaselineVectorAttr.getValue());
     layout.setTextColor(textColorAttr.getValue());
     layout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textHorizontalAlignmentAttr.getValue());
     layout.setTextJustification((TextJustificationEnum)textJustificationAttr.getValue());
     layout.setTextMode((TextModeEnum)textModeAttr.getValue());
                layout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
              billboardTextSizeModeAttr.getValue());
     layout.setTextRotation(textRotationAttr.getValue().doubleValue());
     layout.setTextScale(textScaleAttr.getValue().doubleValue());
     layout.setTextUpVector(textUpVectorAttr.getValue());
     layout.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignmentAttr.getValue());

     layout.setLabelFiltering((LabelFilteringEnum)labelFilteringAttr.getValue());

     layout.setTextDataTag(textDataTag);

            AxisOrderEnum axisType = BarChart.this.getAxisOrder();

    // YXZ, XZY and ZYX each swap one pair of axes, which mirrors the scene, and the layout is told
    // so.
    boolean isflip = axisType == AxisOrderEnum.YXZ 
                      || axisType == AxisOrderEnum.XZY 
                      || axisType == AxisOrderEnum.ZYX;

                // The base matrix, times the scale matrix in the scaled modes, is pushed on the
                // context during layout, and the chart matrix times it is passed as the label
                // transform.
                Matrix4x4 realBase = new Matrix4x4(BarChart.this.getBaseMatrix());
                if (madeTransformOp != 0)
                    realBase.multiply(BarChart.this.getScaleMatrix());
                context.pushTransform(realBase);
                Matrix4x4 transform1 = new Matrix4x4(BarChart.this.getTransformMatrix());
                transform1.multiply(realBase);
                layout.layoutOnPoints(context,  transform1, isflip, false, true);


                context.popTransform();


      // Only the box is needed; this layout object is discarded.
      return layout.getProjectedLabelBackgroundVertices();
   
   }

   private void setFilterOutLabels(boolean[] f)
   {
      labelLayout.setFilterOutLabels(f); 
   }
   
   private void buildLabelGeometry()
   {
      // Builds label geometry from the last layout using labelFlags, and keeps the pick map for
      // label picking.
      shapeBuilder = labelLayout.getBuilder(labelFlags, null);
      IField field = shapeBuilder.getField();
      pickMap = shapeBuilder.getPickMap();

      GeometrySceneNode geometry = new GeometrySceneNode(field);
      labelGroup.addChild(geometry);
      labelGeometry = geometry;
   }

   private void layoutLabels(Context context, boolean isFiltering)
   {
      // Lays out every label of the series in one TextLayout, kept in labelLayout. Each leader
      // direction comes from the offset, the label's level and its present flag. isFiltering is
      // passed on to the layout.
      if (labelTemplate == null)
         return;

      int i;

      int num = labelStrings.getNumValues();

      labelLayout = new TextLayout();

      DataTagEnum textDataTag = DataTagEnum.SIMPLE_TEXT;

      for (i = 0; i < num; i++)
      {
         String candidate = labelStrings.getValue(i);
         FormattedTextParser formattedTextParser = new FormattedTextParser(candidate);
         if (formattedTextParser.containsTags())
         {
              textDataTag = DataTagEnum.FORMATTED_TEXT;
              break;
         }
      }

      TextModeEnum textMode = (TextModeEnum) textModeAttr.getValue();
      BillboardTextSizeModeEnum bMode = 
              (BillboardTextSizeModeEnum) billboardTextSizeModeAttr.getValue();

      int madeTransformOp = 0;
      Matrix4x4 transform = BarChart.this.getInverseScaleMatrix();


      if ((textMode == TextModeEnum.THREE_D) ||
         textMode == TextModeEnum.BILLBOARD && bMode == BillboardTextSizeModeEnum.TEXT_SCALE)
      {
         for (i = 0; i < num; i++)
         {
                PointFloat3 ct = new PointFloat3(labelCoords.getValue(i));
                transform.transform(ct, ct);

                labelLayout.addText(ct, 
                            labelStrings.getValue(i));
         }

                madeTransformOp = 1;
      }
      else
      {
          labelLayout.setStrings(labelStrings);

          labelLayout.setCoords(labelCoords);

      }

      // Object ids tie each label to its bar's data index for picking.
      labelLayout.setObjectIDs(objectIds);

      labelFlags = 1;

      // Background.
      if (labelProperties.getShowLabelBackgrounds())
      {
         labelLayout.setBackground(true);
         labelFlags |= 4;
      }

      // Border.
      if (labelProperties.getShowLabelBorders()) 
      {
         labelLayout.setBorder(true);
         labelFlags |= 2;
      }

    // Leaders.
    if (labelProperties.getShowLabelLeaders()) 
    {
        labelFlags |= 8;
    }

     PointFloat3 loffset = labelProperties.getLabelOffset(); 

     ArrayPointFloat3 dirs = new ArrayPointFloat3(new Dimensions(num));
     float labelScale = (float)(BarChart.getCoordMax(BarChart.this) - BarChart.getCoordMin(BarChart.this));

     float xOffsetScale;
     float yOffsetScale;
     float zOffsetScale;

     if (loffset != null && !loffset.isZero()) 
     {
        float barWidth = (float)(BarChart.getXStep(BarChart.this) * BarChart.this.getWidthScale());
        float barDepth = (float)(BarChart.getZStep(BarChart.this) * BarChart.this.getDepthScale());
        xOffsetScale = loffset.getValue(0) * barWidth;
        yOffsetScale = loffset.getValue(1) * labelScale;
        zOffsetScale = loffset.getValue(2) * barDepth;
     }
     else 
     {
        xOffsetScale = 0.0f;
        yOffsetScale = 1e-06f * labelScale;
        zOffsetScale = 0.0f;
     }

     for (i = 0; i < num; i++)
     {
        // Extend the leader by the label level.
        float yOffset = (float)(yOffsetScale + ((Integer)labelLevels.elementAt(i)).intValue()
                                * labelLevelStepFactorAttr.getValue().doubleValue() * labelScale);
        if (!((Boolean)labelFilterFlags.elementAt(i)).booleanValue()) 
           yOffset = -yOffset;

        PointFloat3 npt = new PointFloat3(xOffsetScale, yOffset, zOffsetScale);
        if (madeTransformOp != 0) 
           transform.transform(npt, npt);

        dirs.setValue(i, npt);
     }

                labelLayout.setLeaderDirection(dirs, false);
                labelLayout.setLeaderStyle(2);

     labelLayout.setFontFamily(fontFamilyAttr.getValue());
     labelLayout.setFontSize(fontSizeAttr.getValue().doubleValue());
     labelLayout.setFontStyle((FontStyleEnum)fontStyleAttr.getValue());
     labelLayout.setFontWeight((FontWeightEnum)fontWeightAttr.getValue());
     labelLayout.setTextAutoFlip(textAutoFlipAttr.getValue().booleanValue());
     labelLayout.setTextBaselineVector(textBaselineVectorAttr.getValue());
     labelLayout.setTextColor(textColorAttr.getValue());
     labelLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textHorizontalAlignmentAttr.getValue());
     labelLayout.setTextJustification((TextJustificationEnum)textJustificationAttr.getValue());
     labelLayout.setTextMode((TextModeEnum)textModeAttr.getValue());
     labelLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)billboardTextSizeModeAttr.getValue());
     labelLayout.setTextRotation(textRotationAttr.getValue().doubleValue());
     labelLayout.setTextScale(textScaleAttr.getValue().doubleValue());
     labelLayout.setTextUpVector(textUpVectorAttr.getValue());
     labelLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignmentAttr.getValue());

     labelLayout.setLabelFiltering((LabelFilteringEnum)labelFilteringAttr.getValue());

     labelLayout.setTextDataTag(textDataTag);

            AxisOrderEnum axisType = BarChart.this.getAxisOrder();

                boolean isflip = axisType == AxisOrderEnum.YXZ 
                                     || axisType == AxisOrderEnum.XZY 
                                     || axisType == AxisOrderEnum.ZYX;

                Matrix4x4 realBase = new Matrix4x4(BarChart.this.getBaseMatrix());
                if (madeTransformOp != 0)
                    realBase.multiply(BarChart.this.getScaleMatrix());
                context.pushTransform(realBase);
                Matrix4x4 transform1 = new Matrix4x4(BarChart.this.getTransformMatrix());
                transform1.multiply(realBase);
                labelLayout.layoutOnPoints(context,  transform1, isflip, false, isFiltering);


                context.popTransform();

      // Matches the inverse scaling of the label coordinates above: the group's matrix scales them
      // back in the scaled modes and is reset otherwise.
      if (madeTransformOp != 0)
         matrixAttr.setMatrix(BarChart.this.getScaleMatrix());
      else
         matrixAttr.resetValue();
   }


   int pickLabelIndex(int iCell, int iPart)
   {
      // Converts a picked label cell to a data index through the pick map, or -1 when there are no
      // labels. Indices of 10000000 or more are reduced by that amount, so 10000005 gives 5.
      if (pickMap == null)
      {
          return -1;
      }
      if (labelTemplate == null)
          return -1;

      int sample = pickMap.getPickedIndex(iCell, iPart);

      if (sample >= 10000000)
          sample -= 10000000;

      return sample;
   }

   
/**
 * Prints a matrix row by row to standard output.
 */
void printMatrix(Matrix4x4 m, String action)
{
   int irow, icol;
   System.out.println(action + "\n");
   for (irow=0; irow<4; irow++)
   {
      for (icol=0; icol<4; icol++)
            System.out.print("  " + m.getValue(irow,icol));
         System.out.print("\n");
       }
   System.out.print("\n");
}


   /**
    * These static helpers let BarChart reach the private members of a series.
    */
   static void clearCalculatedSurfaceColor(BarSeries series)
   {
      series.clearSurfaceColorIfCalculated();
   }

   static void setCalculatedColor(BarSeries series, Color color)
   {
      series.setCalculatedSurfaceColor(color);
   }

   static void clearCalculatedStipple(BarSeries series)
   {
      series.clearSurfaceStippleIfCalculated();
   }

   static void setCalculatedStipple(BarSeries series, int stipple)
   {
      series.setCalculatedSurfaceStipple(stipple);
   }

   static boolean isColorIndexSetOf(BarSeries series)
   {
      return series.isColorIndexSet();
   }

   static Color getSurfaceColorOf(BarSeries series) 
   {
      return series.getSurfaceColor();
   }

   static void rebuildLabelGroup(BarSeries series)
   {
      series.resetLabels();
   }

   static void layoutLabelsOf(BarSeries series, Context c, 
                 boolean isFiltering)
   {
      series.layoutLabels(c, isFiltering);
   }

   static ArrayPointFloat3 getLabelBackgroundVerticesOf(BarSeries series) 
   {
      return series.getLabelBackgroundVertices();
   }

   static int getLabelCountOf(BarSeries series)
   {
      return series.getLabelCount();
   }

   static int getLabelLevelOf(BarSeries series, int p)
   {
      return series.getLabelLevel(p);
   }

   static int setLabelLevelOf(BarSeries series, int q, int p)
   {
      return series.setLabelLevel(q, p);
   }

   static ArrayPointFloat3 computeLabelVerticesOf(BarSeries series, Context c, int i)
   {
      return series.computeLabelVertices(c, i);
   }

   static void setFilterOutLabelsOf(BarSeries series, boolean[] f)
   {
      series.setFilterOutLabels(f);
   }

   static void buildLabelGeometryOf(BarSeries series)
   {
      series.buildLabelGeometry();
   }

   static boolean hasBarNodeOf(BarSeries series)
   {
      return series.hasBarNodeShapes();
   }

   static BarChartBarNode getBarNodeOf(BarSeries series)
   {
      return series.getBarNode();
   }

   static void addLabelOf(BarSeries series,float x, float y, float z, String s, boolean b)
   {
      series.addLabel(x, y, z, s, b);
   }

} //end inner class

}
