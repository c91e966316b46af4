package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Enumeration;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.SelectionList;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.text.TextLayout;
import java.awt.Color;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;

/**
 * Pie chart scene node. Each setting is an attribute registered in the node's attribute list, and
 * each setter stores a changed value and then requests an update. Series are kept in a vector in
 * creation order and are also children of this node. X, Y and height axis maps are published as
 * output sources.
 * <p>
 * Scene node that rebuilds one PieSeries child per series from the input field's node data on
 * every context update. GRID places separate pies on a grid; other types nest the series as
 * concentric rings. Each sector shows its percent of the series.
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{

  // Private class constants.
  private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
  /**
   * Returned unchanged by getReleaseInfo.
   */
  private static final String productCode = "OV241/40419";
  
  // Attributes.
  
  private AttributeEnum chartType; // default = GRID
  /**
   * Relative to the outer radius: contextUpdate, buildSectors and updateValueAxisMap multiply it
   * by getOuterRadius, so the default 0.1 with an outer radius of 2.0 gives sectors 0.2 tall.
   */
  private AttributeNumber height;  // 0.1
  /**
   * Also a fraction of the outer radius: 0.25 with an outer radius of 2.0 leaves a central hole of
   * radius 0.5. RING charts divide the remaining width among their series, and every GRID pie uses
   * the full hole.
   */
  private AttributeNumber innerRadius;  // 0.0
  private AttributeNumber outerRadius;  // 1.0
  /**
   * getArcSegmentCount uses ten times this value as the number of segments in a full circle, so 3
   * gives 30 segments of 12 degrees. getDetailLevel uses the value directly as the number of steps
   * in the quarter arc of a rounded bevel.
   */
  private AttributeNumber renderQuality;  // 3
  private AttributeEnum bevelType;  // default = NONE
  private AttributeEnum bevelStyle;  // default = FLAT
  /**
   * A fraction of each sector's own height. buildSectors multiplies it by the sector height and
   * then caps the result by the ring or sector width and by the height.
   */
  private AttributeNumber bevelWidth;  // 0.1
  private AttributeEnum labelType;  // PERCENT
  private AttributeBoolean showBorders;  // default=true
  private AttributeBoolean showLabelLeaders;  // default=true
  /**
   * In degrees. contextUpdate converts it to radians and lays the sectors out from there toward
   * increasing angles.
   */
  private AttributeNumber startAngle;  // default=0
  /**
   * Center-to-center distance between GRID pies, in units of the outer radius. The flat branch of
   * layoutLabels can spread the grid further while labels still overlap.
   */
  private AttributeNumber gridSpacing;  // default=4.0
  /**
   * The X, Y and Z positions are added to the computed center of every pie or ring, and Z is also
   * the base height of the sectors. The X and Y axis maps stay centered at 0 whatever these values
   * are.
   */
  private AttributeNumber xPosition;  // default=0
  private AttributeNumber yPosition;  // default=0
  private AttributeNumber zPosition;  // default=0
  /**
   * Passed to each sector as its levelFraction, so labels sit at this multiple of the sector's
   * outer radius (1.25 puts them a quarter radius outside it). The flat branch of layoutLabels
   * also uses its integer part minus one as its pass limit.
   */
  private AttributeNumber labelRadialOffset;  // default=1.25;  radial offset of labels
  /**
   * Passed to each sector as its depthFactor. Label and leader heights are this fraction of the
   * sector height, and getArcPoint picks the base, middle or top of the sector by comparing it
   * with 0.1 and 1.0.
   */
  private AttributeNumber labelHeightOffset;  // default=1.25;  spacing of labels along vertical axis
  /**
   * When true, drawComponent lays out labels again on every draw, not only after contextUpdate or
   * a forced fitting.
   */
  private AttributeBoolean autoLayout;  // default=false;  auto-layout of labels
  /**
   * Used by buildSectors only for series without a user color index. It maps each sector's
   * position in its series to a surface color.
   */
  private AttributeDataMap seriesColorMap;  // color map for series
  /**
   * Maps each sector's position to a stipple index in buildSectors, for every series whether or
   * not it has a color index.
   */
  private AttributeDataMap seriesStippleMap;  // stipple pattern map for series
  /**
   * When set locally, contextUpdate parses it into an ImageMapAreaParser and stores one expanded
   * area string on the surface node of every sector. imageMapNullString is passed to that parser
   * only when it is also set locally.
   */
  private AttributeString imageMapTemplate; // SVG image map template
  private AttributeString imageMapNullString; // SVG image map template special case
  /**
   * Chart-level default, registered under the same name as the PieSeries attribute,
   * pieLabelFitting. layoutLabels and applyLabelFitting read the value of each series through
   * PieSeries.getLabelFitting.
   */
  private AttributeEnum labelFitting;  // default=NONE
  /**
   * For each sector, one stack level is this factor times the sector's levelCount times its outer
   * radius. So 0.25 on a RING chart (levelCount 1) with radius 1.0 moves a label out by 0.25 per
   * level.
   */
  private AttributeNumber levelStepFactor;  // default=0.25;  factor for step between layout levels
  /**
   * Stack levels run from 0 to this value minus one. At the top level, layoutLabels registers the
   * label's box with filtering option NONE.
   */
  private AttributeNumber maxNumLevels;  // default=100;  maximum number of layout levels
  /**
   * Any value other than NONE makes layoutLabels collect the label boxes of each series in one
   * call and clear the labels that the overlap test marks. The SMALLER and BIGGER options rank
   * overlapping labels by their sector's percent.
   */
  private AttributeEnum labelFiltering;  // default=None;  setting for label filtering
  /**
   * Fraction by which getLabelRadius pulls the leader end back toward the pie: 0.03 with
   * levelFraction 1.25 and radius 1.0 gives 1.2125 instead of 1.25.
   */
  private AttributeNumber labelRadialClearance;  // default=0.03;  required clearance between labels along a ray
  /**
   * The same kind of fraction, applied to the height of the leader end in getLabelPoint: height
   * 0.1 and depthFactor 1.25 give 0.12125 above the base instead of 0.125.
   */
  private AttributeNumber labelHeightClearance;  // default=0.03;  required clearance between labels along a height level


  // Internal exception constants.
  public static final int E_NO_DATA = 1;
  public static final int E_PROGRAM = 2;
  public static final int E_BAD_INDEX = 3;
  public static final int E_BAD_DATA = 4;
  public static final int E_NULL_DATA = 5;
  public static final int E_INVALID_SVG_TEMPLATE = 7;


  // Private class variables.
  
  private FieldSourceProxy fieldSource;
  /**
   * Set by the constructor, markDirty, sendUpdateNeeded and reLayout, and cleared only at the end
   * of a complete updateValueAxisMap run. An early return there leaves the maps null and the flag
   * set for the next call.
   */
  private boolean dirty;
  /**
   * Output sources that updateValueAxisMap fills. getOutputXAxisMap, getOutputYAxisMap and
   * getOutputZAxisMap return these same objects.
   */
  private ValueAxisMapSource xAxisMapSource;
  private ValueAxisMapSource yAxisMapSource;
  private ValueAxisMapSource heightAxisSource;
  /**
   * Inheritable, with no default. orientLabels checks it for BILLBOARD to choose between alignment
   * from the screen direction and alignment from the baseline vector.
   */
  private AttributeEnum textMode;
  /**
   * Chart matrix. orientLabels starts its world-to-screen product from it and then premultiplies
   * the camera view and the projection.
   */
  private AttributeMatrix4x4 transform;
  /**
   * PieSeries objects in creation order. The index field of each series equals its position here,
   * and removeSeries keeps this true by renumbering the later ones. The entries survive
   * contextUpdate, which only detaches and re-attaches them.
   */
  private Vector series;
  /**
   * Parallel to vertices: every vertex push by addQuad or by the wall and bevel builders also
   * pushes one normal, so both arrays keep equal length.
   */
  private ArrayPointFloat3 normals;
  private ArrayPointFloat3 vertices;
  /**
   * Each entry is the position of a vertex just appended, so four consecutive entries form one
   * quad and no vertex is shared between quads.
   * One entry per vertex in vertices, four consecutive entries per face added by addQuad. No
   * vertex is shared between faces.
   */
  private ArrayInt indices;
  /**
   * Endpoints of border lines written by addLine, two per segment. auxIndices holds their
   * positions for the LineCellSet that buildSectors attaches when showBorders is on.
   */
  private ArrayPointFloat3 auxPoints;
  private ArrayInt auxIndices;
  /**
   * set once a sector reports a ready label or labels are found to overlap
   */
  private boolean fittingForced;
  /**
   * used to filter out overlapping labels
   */
  private PolygonOverlapUtil labelOverlapUtil = null;
  /**
   * used to check label overlaps within a single series
   */
  private PolygonOverlapUtil sectorOverlapUtil = null;
  /**
   * One interpreter for the whole life of the chart. getSVGProperties returns it, and
   * contextUpdate reinitializes its tables whenever a template is present.
   */
  private PieChartSVGTemplateInterpreter svgInterpreter = new PieChartSVGTemplateInterpreter("PieChart");

  
  // constructors
  public PieChart()
  {
    this("PieChart");
  }
  
  
  public PieChart(String name)
  {
    super(name);
    
    // create and register new properties
    AttributeList attrList = this.getAttributeList();
    
    // type
    chartType = new AttributeEnum ("type", PieChartTypeEnum.GRID);
    attrList.addAttribute (chartType);
    
    // height
    height = new AttributeNumber ("height", new Double (0.1));
    attrList.addAttribute (height);
     
    // inner radius
    innerRadius = new AttributeNumber ("innerRadius", new Double (0.0));
    attrList.addAttribute (innerRadius);

    // outer radius
    outerRadius = new AttributeNumber ("outerRadius", new Double (1.0));
    attrList.addAttribute (outerRadius);
      
    // render quality
    renderQuality = new AttributeNumber ("renderQuality", new Integer (3));
    attrList.addAttribute (renderQuality);
    
    // bevel type
    bevelType = new AttributeEnum ("bevelType", PieChartBevelTypeEnum.NONE);
    attrList.addAttribute (bevelType);

    // bevel style
    bevelStyle = new AttributeEnum ("bevelStyle", PieChartBevelStyleEnum.FLAT);
    attrList.addAttribute (bevelStyle);

    // bevel width
    bevelWidth = new AttributeNumber ("bevelWidth", new Double (0.1));
    attrList.addAttribute (bevelWidth);
    
    // label type
    labelType = new AttributeEnum ("labelType", PieChartLabelTypeEnum.PERCENT);
    attrList.addAttribute (labelType);

    // show borders
    showBorders = new AttributeBoolean ("showBorders", new Boolean (true));
    attrList.addAttribute (showBorders);
    
    // show label leaders
    showLabelLeaders = new AttributeBoolean ("showLabelLeaders", new Boolean (true));
    attrList.addAttribute (showLabelLeaders);
    
    // start angle
    startAngle = new AttributeNumber ("startAngle", new Double (0.0));
    attrList.addAttribute (startAngle);
    
    // Grid spacing
    gridSpacing = new AttributeNumber ("gridSpacing", new Double (4.0));
    attrList.addAttribute (gridSpacing);
    
    // XPosition
    xPosition = new AttributeNumber ("xPosition", new Double (0.0));
    attrList.addAttribute (xPosition);
    
    // YPosition
    yPosition = new AttributeNumber ("yPosition", new Double (0.0));
    attrList.addAttribute (yPosition);         
    
    // ZPosition
    zPosition = new AttributeNumber ("zPosition", new Double (0.0));
    attrList.addAttribute (zPosition);         
    
    // labelRadialOffset
    labelRadialOffset = new AttributeNumber ("labelRadialOffset", new Double (1.25));
    attrList.addAttribute (labelRadialOffset);
 
    // labelHeightOffset
    labelHeightOffset = new AttributeNumber ("labelHeightOffset", new Double (1.25));
    attrList.addAttribute (labelHeightOffset);

    // automatic label layout
    autoLayout = new AttributeBoolean ("autoLayout", new Boolean (false));
    attrList.addAttribute (autoLayout);
    
    // default color map for series
    seriesColorMap = new AttributeDataMap ("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
    attrList.addAttribute (seriesColorMap);
      
    // default stipple pattern map for series
    seriesStippleMap = new AttributeDataMap ("seriesDefaultSurfaceStippleMap", AttributeBehaviorModeEnum.INHERITABLE, true);
    attrList.addAttribute (seriesStippleMap);

    // SVG image map template
    imageMapTemplate = new AttributeString("imageMapTemplate");
    attrList.addAttribute (imageMapTemplate);
	  
    // SVG image map null string special case
    imageMapNullString = new AttributeString("imageMapNullString");
    attrList.addAttribute (imageMapNullString);
    
    // label fitting
    labelFitting = new AttributeEnum ("pieLabelFitting", 
      PieLabelFittingEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
    attrList.addAttribute (labelFitting);
    
    // level step factor
    levelStepFactor = new AttributeNumber ("pieLevelStepFactor", new Double (0.25), AttributeBehaviorModeEnum.INHERITABLE);
    attrList.addAttribute (levelStepFactor);
    
    // max number of layout levels
    maxNumLevels = new AttributeNumber ("pieMaxNumLevels", new Integer (100), AttributeBehaviorModeEnum.INHERITABLE);
    attrList.addAttribute (maxNumLevels);
    
    // labelFiltering
    labelFiltering = new AttributeEnum ("pieLabelFiltering", 
      PieLabelFilteringEnum.NONE);
    attrList.addAttribute (labelFiltering);
    
    //  label radial clearance
    labelRadialClearance = new AttributeNumber ("labelRadialClearance", new Double (0.03));
    attrList.addAttribute (labelRadialClearance);
    
    // label height clearance
    labelHeightClearance = new AttributeNumber ("labelHeightClearance", new Double (0.03));
    attrList.addAttribute (labelHeightClearance);    
  
    // default input field source
    fieldSource = new FieldSourceProxy (this, "inputField");
    this._addInputDataSource (fieldSource);
    // Starts dirty so that the first updateValueAxisMap call computes the maps.
    dirty = true;
    
    // X, Y and Z output axis map sources
    xAxisMapSource = new ValueAxisMapSource(this);
    // The three output sources are registered in X, Y, height order.
    _addOutputDataSource(xAxisMapSource);
    yAxisMapSource = new ValueAxisMapSource(this);
    _addOutputDataSource(yAxisMapSource);
    heightAxisSource = new ValueAxisMapSource(this);
    _addOutputDataSource(heightAxisSource);
    
    // text mode
    textMode = new AttributeEnum ("textMode", AttributeBehaviorModeEnum.INHERITABLE);
    attrList.addAttribute (textMode);
    
    // transform matrix
    transform = new AttributeMatrix4x4 ("matrix", AttributeBehaviorModeEnum.BINARY_OPERATION);
    // BINARY_OPERATION mode; orientLabels reads its matrix as the first factor of the projection.
    attrList.addAttribute (transform);
    
    // pie series
    series = new Vector();
    
    // event dispatcher
    _setDispatcher (new ContextDispatcher (this));
    
	// Starts cleared. contextUpdate is what first sets it, so drawComponent does no label or
	// geometry work before a context update with series has run.
	fittingForced = false;
	
    // Both helpers are reused across draws. drawComponent clears the chart-wide one before each
    // layout, and the flat branch of layoutLabels clears the per-series one before each series it
    // checks.
    labelOverlapUtil = new PolygonOverlapUtil();
    sectorOverlapUtil = new PolygonOverlapUtil();
  }


  // ****************
  // chartType
  // ****************
  public final synchronized PieChartTypeEnum getType()
  {
    return (PieChartTypeEnum) chartType.getValue();
  }
  
  
  public final synchronized void setType (PieChartTypeEnum type)
  {
    // Enum constants are compared by identity, so setting the current type again makes no update
    // request.
    if (this.getType() == type)
    {
      // no change
      return;
    }
    
    // perform the change
    chartType.setValue (type);
    sendUpdateNeeded(); 
  }



  // ****************
  // height
  // ****************
  public final synchronized double getHeight()
  {
    return height.getValue().doubleValue();
  }
  
  
  public final synchronized void setHeight (double value)
  {
    // Exact double comparison: a NaN argument never equals the stored value, so it is always
    // stored and always requests an update. The same holds for every numeric setter below.
    if (this.getHeight() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    height.setValue (new Double (value));
    sendUpdateNeeded(); 
  }


  // ****************
  // inner radius
  // ****************
  public final synchronized double getInnerRadius()
  {
    return innerRadius.getValue().doubleValue();
  }
  
  
  public final synchronized void setInnerRadius (double value)
  {
    // Values are fractions of the outer radius. A value of 0 gives solid pies, for which
    // addInnerWall and the inner bevel build nothing.
    if (this.getInnerRadius() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    innerRadius.setValue (new Double (value));
    sendUpdateNeeded(); 
  }


  // ****************
  // outer radius
  // ****************
  public final synchronized double getOuterRadius()
  {
    return outerRadius.getValue().doubleValue();
  }
  
  
  public final synchronized void setOuterRadius (double value)
  {
    // The outer radius scales the height, inner radius, grid spacing, bevel caps and label radii,
    // so changing it moves every sector and label.
    if (this.getOuterRadius() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    outerRadius.setValue (new Double (value));
    sendUpdateNeeded(); 
  }


  // ****************
  // render quality
  // ****************
  public final synchronized int getRenderQuality()
  {
    return renderQuality.getValue().intValue();
  }
  
  
  public final synchronized void setRenderQuality (int value)
  {
    // Stored as an Integer. buildSectors uses it through getArcSegmentCount and getDetailLevel, so
    // it changes the number of quads in every cap, wall and bevel.
    if (this.getRenderQuality() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    renderQuality.setValue (new Integer (value));
    sendUpdateNeeded(); 
  }



  // ****************
  // bevel type
  // ****************
  public final synchronized PieChartBevelTypeEnum getBevelType()
  {
    return (PieChartBevelTypeEnum)bevelType.getValue();
  }
  
  
  public final synchronized void setBevelType (PieChartBevelTypeEnum bType)
  {
    // NONE gives a bevel width of zero in buildSectors. TOP and BOTTOM are swapped there for
    // sectors built from negative heights.
    if (this.getBevelType() == bType)
    {
      // no change
      return;
    }
    
    // perform the change
    bevelType.setValue (bType);
    sendUpdateNeeded(); 
  }


  // ****************
  // bevel style
  // ****************
  public final synchronized PieChartBevelStyleEnum getBevelStyle()
  {
    return (PieChartBevelStyleEnum)bevelStyle.getValue();
  }
  
  
  public final synchronized void setBevelStyle (PieChartBevelStyleEnum bStyle)
  {
    // FLAT gives one slanted band per bevel. Any other style is drawn as a quarter-circle profile
    // made of getDetailLevel steps.
    if (this.getBevelStyle() == bStyle)
    {
      // no change
      return;
    }
    
    // perform the change
    bevelStyle.setValue (bStyle);
    sendUpdateNeeded(); 
  }


  // ****************
  // bevel width
  // ****************
  public final synchronized double getBevelWidth()
  {
    return bevelWidth.getValue().doubleValue();
  }
  
  
  public final synchronized void setBevelWidth (double width)
  {
    if (this.getBevelWidth() == width)
    {
      // no change
      return;
    }
    
    // perform the change
    bevelWidth.setValue (new Double (width));
    sendUpdateNeeded(); 
  }


  // ****************
  // label type
  // ****************
  public final synchronized PieChartLabelTypeEnum getLabelType()
  {
    return (PieChartLabelTypeEnum)labelType.getValue();
  }
  
  
  public final synchronized void setLabelType (PieChartLabelTypeEnum type)
  {
    // INDEX labels a sector with its position among the non-null values, PERCENT with the rounded
    // percent, and NODE_DATA with template or label-array text. NONE makes layoutLabels return at
    // once.
    if (this.getLabelType() == type)
    {
      // no change
      return;
    }
    
    // perform the change
    labelType.setValue (type);
    sendUpdateNeeded(); 
  }

  
  // ****************
  // showBorders
  // ****************
  public final synchronized boolean getShowBorders()
  {
    return showBorders.getValue();
  }
  
  
  public final synchronized void setShowBorders (boolean borders)
  {
    // Only decides whether buildSectors attaches the line cell set; the border points are computed
    // either way.
    if (this.getShowBorders() == borders)
    {
      // no change
      return;
    }
    
    // perform the change
    showBorders.setValue (new Boolean (borders));
    sendUpdateNeeded(); 
  }
  

   // ****************
  // showLabelLeaders
  // ****************
  public final synchronized boolean getShowLabelLeaders()
  {
    return showLabelLeaders.getValue();
  }
  
  
  public final synchronized void setShowLabelLeaders (boolean leaders)
  {
    // When false, applyLabelFitting returns at once, so it neither hides filtered labels nor
    // builds any leader line.
    if (this.getShowLabelLeaders() == leaders)
    {
      // no change
      return;
    }
    
    // perform the change
    showLabelLeaders.setValue (new Boolean (leaders));
    sendUpdateNeeded(); 
  }
  


  // ****************
  // start angle
  // ****************
  public final synchronized double getStartAngle()
  {
    return startAngle.getValue().doubleValue();
  }
  
  
  public final synchronized void setStartAngle (double angle)
  {
    // The angle is compared and stored in degrees; contextUpdate converts it to radians.
    if (this.getStartAngle() == angle)
    {
      // no change
      return;
    }
    
    // perform the change
    startAngle.setValue (new Double (angle));
    sendUpdateNeeded(); 
  }


  // ********************
  // gridSpacing
  // ********************
  public final synchronized double getGridSpacing()
  {
    return gridSpacing.getValue().doubleValue();
  }
  
  
  public final synchronized void setGridSpacing (double spacing)
  {
    if (this.getGridSpacing() == spacing)
    {
      // no change
      return;
    }
    
    // perform the change
    gridSpacing.setValue (new Double (spacing));
    sendUpdateNeeded(); 
  }


  // ********************
  // xPosition
  // ********************
  public final synchronized double getXPosition()
  {
    return xPosition.getValue().doubleValue();
  }
  
  
  public final synchronized void setXPosition (double position)
  {
    // Moves every pie and ring. The X axis map does not follow, because updateValueAxisMap builds
    // symmetric extents around 0.
    if (this.getXPosition() == position)
    {
      // no change
      return;
    }
    
    // perform the change
    xPosition.setValue (new Double (position));
    sendUpdateNeeded(); 
  }


  // ********************
  // yPosition
  // ********************
  public final synchronized double getYPosition()
  {
    return yPosition.getValue().doubleValue();
  }
  
  
  public final synchronized void setYPosition (double position)
  {
    if (this.getYPosition() == position)
    {
      // no change
      return;
    }
    
    // perform the change
    yPosition.setValue (new Double (position));
    sendUpdateNeeded(); 
  }


  // ********************
  // zPosition
  // ********************
  public final synchronized double getZPosition()
  {
    return zPosition.getValue().doubleValue();
  }
  
  
  public final synchronized void setZPosition (double position)
  {
    if (this.getZPosition() == position)
    {
      // no change
      return;
    }
    
    // perform the change
    zPosition.setValue (new Double (position));
    sendUpdateNeeded(); 
  }


  // ********************
  // labelRadialOffset
  // ********************
  public final synchronized double getLabelRadialOffset()
  {
    return labelRadialOffset.getValue().doubleValue();
  }
  
  
  public final synchronized void setLabelRadialOffset (double offset)
  {
    if (this.getLabelRadialOffset() == offset)
    {
      // no change
      return;
    }
    
    // perform the change
    labelRadialOffset.setValue (new Double (offset));
    sendUpdateNeeded(); 
  }


  // ********************
  // labelHeightOffset
  // ********************
  public final synchronized double getLabelHeightOffset()
  {
    return labelHeightOffset.getValue().doubleValue();
  }
  
  
  public final synchronized void setLabelHeightOffset (double offset)
  {
    if (this.getLabelHeightOffset() == offset)
    {
      // no change
      return;
    }
    
    // perform the change
    labelHeightOffset.setValue (new Double (offset));
    sendUpdateNeeded(); 
  }


  // ********************
  // labelRadialClearance
  // ********************
  public final synchronized double getLabelRadialClearance()
  {
    return labelRadialClearance.getValue().doubleValue();
  }
  
  
  public final synchronized void setLabelRadialClearance (double clearance)
  {
    if (this.getLabelRadialClearance() == clearance)
    {
      // no change
      return;
    }
    
    // perform the change
    labelRadialClearance.setValue (new Double(clearance));
    sendUpdateNeeded(); 
  }


  // ********************
  // labelHeightClearance
  // ********************
  public final synchronized double getLabelHeightClearance()
  {
    return labelHeightClearance.getValue().doubleValue();
  }
  
  
  public final synchronized void setLabelHeightClearance (double clearance)
  {
    if (this.getLabelHeightClearance() == clearance)
    {
      // no change
      return;
    }
    
    // perform the change
    labelHeightClearance.setValue (new Double(clearance));
    sendUpdateNeeded(); 
  }
  

  // ********************
  // autoLayout
  // ********************
  public final synchronized boolean getAutoLayout()
  {
    return autoLayout.getValue();
  }
  
  
  public final synchronized void setAutoLayout (boolean applyLayout)
  {
    if (this.getAutoLayout() == applyLayout)
    {
      // no change
      return;
    }
    
    // perform the change
    autoLayout.setValue (new Boolean (applyLayout));
    sendUpdateNeeded(); 
  }
	
	
  // ********************
  // SVG image map
  // ********************

  public final synchronized String getImageMapTemplate()
  {
    return imageMapTemplate.getValue();
  }
  
  
  public final synchronized void setImageMapTemplate (String template)
  {
  	// Unlike the other setters, this one requests an update even when the template is unchanged. A
  	// null argument resets the attribute instead of storing null.
  	if (template != null)
  	{
  		imageMapTemplate.setValue(template);
  	}
  	else
  	{
  		imageMapTemplate.resetValue();
  	}
    sendUpdateNeeded(); 
  }  

  public final synchronized String getImageMapNullString()
  {
    return imageMapNullString.getValue();
  }
  
  
  public final synchronized void setImageMapNullString (String null_string)
  {
  	if (null_string != null)
  	{
  		imageMapNullString.setValue(null_string);
  	}
  	else
  	{
  		imageMapNullString.resetValue();
  	}
    sendUpdateNeeded(); 
  }
  
  
  public final synchronized IChartSVGProperties getSVGProperties()
  {
  	// Returns the chart's own interpreter object, the one contextUpdate fills and queries.
  	return svgInterpreter;
  }
  
  
  // ********************
  // input field
  // ********************
  
  // Sets the input field source.
  public synchronized void setInputField (IFieldSource source)
  {
    fieldSource.setSource (source);
  }
  
  
  // Connects the input field source.
  public synchronized void connectInputField (IFieldSource source)
  {
    fieldSource.connect (source);
  }
  
  
  
  // *********************
  // Sources
  // *********************
  public synchronized AxisMapSource getOutputXAxisMap()
  {
    // Returns the same source object on every call. updateValueAxisMap replaces its map on each
    // dirty call and sets it to null first.
    return xAxisMapSource;
  }
  
  
  public synchronized AxisMapSource getOutputYAxisMap()
  {
    return yAxisMapSource;
  }

  
  public synchronized AxisMapSource getOutputZAxisMap()
  {
    // This source carries the height extents of the sectors, which is the chart's Z direction.
    return heightAxisSource;
  }


  
  // Resets properties defined by a contiguous group.
  public synchronized void resetProperty (PieChartPropertyEnum prop)
  {
    // validate input
    if (!(prop instanceof PieChartPropertyEnum))
    {
      // The instanceof test is false for null, so a null argument also ends up here.
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    }

    // determine which properties to reset
    int first, last;
    // ALL spans every property from INPUT_FIELD to LABEL_HEIGHT_CLEARANCE; any other value resets
    // only itself.
    first = (prop == PieChartPropertyEnum.ALL) ? PieChartPropertyEnum.INPUT_FIELD.getValue() : prop.getValue();
    last = (prop == PieChartPropertyEnum.ALL) ? PieChartPropertyEnum.LABEL_HEIGHT_CLEARANCE.getValue() : prop.getValue();

    // copy the attribute list in order so it can be indexed by enumerator values
    int firstIndex = PieChartPropertyEnum.INPUT_FIELD.getValue();
    // Slot k holds the attribute whose enumerator value is firstIndex plus k, so this order must
    // match PieChartPropertyEnum. Slot 0 stands for the input field, which has no attribute. The
    // color, stipple, text mode and matrix attributes are not listed and are never reset here.
    IAttribute [] attrs =
    {
      null,  // for input field
      chartType, height, innerRadius, outerRadius, renderQuality, bevelType, bevelStyle, bevelWidth, labelType, showBorders,
      startAngle, gridSpacing, xPosition, yPosition, zPosition, labelRadialOffset, labelHeightOffset, autoLayout,
      imageMapTemplate, imageMapNullString, showLabelLeaders, labelFiltering, labelFitting, levelStepFactor, maxNumLevels,
	  labelRadialClearance, labelHeightClearance
    };

    //  reset property values, saving callbacks
    boolean callback = false;
    // Each attribute's local source mode is read before resetValue. callback becomes true once any
    // reset property had been set by the user, or when the input field is reset.
    for (int index = first; index <= last; index++)
    {
      if (attrs[index-firstIndex] != null)
      {
        // only set callback flag if previous value set
        callback = (!callback) ? (attrs[index-firstIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) : callback;
        // reset property
        attrs[index-firstIndex].resetValue();
      }
      else if (index == PieChartPropertyEnum.INPUT_FIELD.getValue())
      {
        // reset input field property
        callback = true;
        // With no proxy source, contextUpdate and drawComponent find no field and build nothing.
        fieldSource.setSource(null);
      }
    }

	// request single callback if appropriate
	if (callback)
	{
		// One update request covers the whole range instead of one request per attribute.
		sendUpdateNeeded();
	}	
  }
    
    
    // ****************
  // labelFitting
  // ****************
  public final synchronized PieLabelFittingEnum getLabelFitting()
  {
    return (PieLabelFittingEnum)labelFitting.getValue();
  }
  
  
  public final synchronized void setLabelFitting (PieLabelFittingEnum value)
  {
    if (this.getLabelFitting() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    labelFitting.setValue (value);
	    
    sendUpdateNeeded(); 
  }


   // ****************
  // levelStepFactor
  // ****************
  public final synchronized double getLevelStepFactor()
  {
    return levelStepFactor.getValue().doubleValue();
  }
  
  
  public final synchronized void setLevelStepFactor (double value)
  {
    // Chart-level default. Sectors read the series attribute of the same name, pieLevelStepFactor,
    // through PieSeries.getLevelStepFactor.
    if (this.getLevelStepFactor() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    levelStepFactor.setValue (new Double (value));
    sendUpdateNeeded(); 
  }


    // ****************
  // maxNumLevels
  // ****************
  public final synchronized int getMaxNumLevels()
  {
    return maxNumLevels.getValue().intValue();
  }
  
  
  public final synchronized void setMaxNumLevels (int value)
  {
    // Chart-level default under the name pieMaxNumLevels; layoutLabels reads the value of each
    // series.
    if (this.getMaxNumLevels() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    maxNumLevels.setValue (new Integer (value));
    sendUpdateNeeded(); 
  }
  
  
  // ****************
  // labelFiltering
  // ****************
  public final synchronized PieLabelFilteringEnum getLabelFiltering()
  {
    return (PieLabelFilteringEnum)labelFiltering.getValue();
  }
  
  
  public final synchronized void setLabelFiltering (PieLabelFilteringEnum value)
  {
    if (this.getLabelFiltering() == value)
    {
      // no change
      return;
    }
    
    // perform the change
    labelFiltering.setValue (value);
    sendUpdateNeeded(); 
  }
  
 // ****************
  // getReleaseInfo
  // ****************
	public String getReleaseInfo()
	{
	 return(productCode);
	}


  
  // *********************
  // Series management
  // *********************
  public synchronized PieSeries newSeries (int nodeDataIndex)
  {
    // The new series takes the next index, which matches its position in the vector. It is not
    // added as a child here; contextUpdate attaches it after configuring its sectors.
    PieSeries pieSeries = new PieSeries (this, nodeDataIndex, series.size());
    series.addElement (pieSeries);
    
    return pieSeries;
  }

    
  public synchronized int getNumSeries()
  {
    return series.size();
  }
  
  
  public synchronized PieSeries getSeries (int index)
  {
    // Only the upper bound is checked. An index at or past the end returns null, while a negative
    // index reaches Vector.elementAt, which throws ArrayIndexOutOfBoundsException.
    if (index < series.size())
    {
      return (PieSeries) series.elementAt(index);
    }
    else
    {
      return null;
    }
  }
  
  
  public synchronized void removeSeries (int index)
  {
    if (index < series.size())
    {
	  // The series is removed first, so that renumbering gives each later series an index equal to
	  // its new position. Then its sectors are reset and it is detached from this node.
	  PieSeries pieSeries = (PieSeries)series.elementAt(index);
      series.removeElement (pieSeries);
      for (int i = index; i < series.size(); i++)
        ((PieSeries)series.elementAt(i)).index = i;
	  pieSeries.freeAllSectors();
	  removeChild (pieSeries);
    }
  }
  
  
  public synchronized void freeAllSeries()
  {
  	// Each series is reset and detached, and then the vector is emptied, so the next newSeries
  	// call starts again at index 0.
  	Enumeration cat = series.elements();
  	while (cat.hasMoreElements())
  	{
      PieSeries pieSeries = (PieSeries)cat.nextElement();
	  pieSeries.freeAllSectors();
	  removeChild (pieSeries);
  	}
    series.removeAllElements();
  }
  
  
  public synchronized PieSeries getPickedSeries (GeometrySceneNode pickedGeometryNode)
  {
    // A picked geometry node is one of the four child nodes of a sector, so its grandparent is the
    // series that holds the sector. A grandparent that is not one of this chart's series returns
    // null.
    IGroupSceneNode objectGroupSceneNode = pickedGeometryNode.getParentSceneNode().getParentSceneNode();
  	Enumeration cat = series.elements();
  	while (cat.hasMoreElements())
  	{
      PieSeries pieSeries = (PieSeries)cat.nextElement();
      if (objectGroupSceneNode == pieSeries)
	  {
		return pieSeries;
	  }
	}
	return null;
  }
  
  
  public synchronized int getSelectedSeries (ISelectionList selectionList)
  {
    if (selectionList == null)
    {
      return -1;
    }

    // Mark selected series.
    IGroupSceneNode objectGroupSceneNode;
    // Returns the index of the first selected node that resolves to one of this chart's series, or
    // -1 when none does.
    int numSelectedNodes = selectionList.getNumberSelectedSceneNodes();
    for (int selectedIndex = 0; selectedIndex < numSelectedNodes; selectedIndex++)
    {
      // Get a scene node hit by the selection.
      ISceneNode selectedNode = selectionList.getSelectedSceneNode (selectedIndex).getSceneNode();
      if (selectedNode == null)
      {
        continue;
      }
     
      // A geometry node sits two levels below its series, a sector one level below, and a series
      // is used as it is. Any other node type is skipped.
      if (selectedNode instanceof GeometrySceneNode)
	  {
		objectGroupSceneNode = selectedNode.getParentSceneNode().getParentSceneNode();
      }
      else if (selectedNode instanceof PieSector)
	  {
		objectGroupSceneNode = selectedNode.getParentSceneNode();
      }
      else if (selectedNode instanceof PieSeries)
	  {
		objectGroupSceneNode = (IGroupSceneNode)selectedNode;
	  }
      else
	  {
		continue;
	  }

	  // The series must also be in this chart's vector, so a PieSeries that belongs to another
	  // chart is ignored.
	  if (objectGroupSceneNode instanceof PieSeries)
	  {
      	Enumeration cat = series.elements();
      	while (cat.hasMoreElements())
      	{
          PieSeries pieSeries = (PieSeries)cat.nextElement();
          if (objectGroupSceneNode == pieSeries)
	      {
		    return pieSeries.getIndex();
		  }
	    }
	  }
	}
	return -1;
  }


  public synchronized PieSector getPickedSector (GeometrySceneNode pickedGeometryNode)
  {
    // The parent of a geometry node is its sector. Every sector of every series is compared with
    // it by identity.
    IGroupSceneNode objectGroupSceneNode = pickedGeometryNode.getParentSceneNode();
  	Enumeration cat = series.elements();
  	while (cat.hasMoreElements())
  	{
      PieSeries pieSeries = (PieSeries)cat.nextElement();
      for (int iSector = 0; iSector < pieSeries.getNumSectors(); iSector++)
	  {
	    PieSector pieSector = pieSeries.getSector(iSector);
        if (pieSector == objectGroupSceneNode)
	    {
		  return pieSector;
	    }
	  }
	}
	return null;
  }



  private static final String COPYRIGHT = "Copyright 1997-2000 Example Corp";
  private static final String PRODUCT_CODE = "OV241/40419";

  private AttributeNumber heightAttribute;

  /**
  * Gets selected index
  * @param slist - selection list
  * @return index of the first selected sector, or -1
  */
  public synchronized int getSelectedIndex(ISelectionList slist) {
    // A null list gives -1, and so does a selection with no sector among its nodes.
    if (slist == null) return -1;

    int numSelected = slist.getNumberSelectedSceneNodes();
    for (int i=0; i<numSelected; i++) {
      ISceneNode gsn = slist.getSelectedSceneNode(i).getSceneNode();
      if (gsn==null) continue;
      IGroupSceneNode parent;
      // Geometry nodes resolve to their parent. Group nodes, which include both PieSector and
      // PieSeries, are tested themselves, so a selected series is skipped.
      if (gsn instanceof GeometrySceneNode) {
        parent = gsn.getParentSceneNode();
      } else if (gsn instanceof GroupSceneNode) {
        parent = (IGroupSceneNode)gsn;
      } else {
        continue;
      }

      if (parent instanceof PieSector) {
        for (Enumeration e=series.elements(); e.hasMoreElements(); ) {
          PieSeries s = (PieSeries) e.nextElement();
          for (int j=0; j<s.getNumSectors(); j++) {
            PieSector ps = s.getSector(j);
            if (ps==parent) {
              // Returns the sector's position within its own series, not a count across the chart,
              // so the third sector of any series gives 2.
              return ps.getIndex();
            }
          }
        }
      }
    }
    return -1;
  }

  /**
  * Gets part of the index selection list
  * @param seriesNum - series number
  * @param index - index to set
  * @return the needed selection list
  */
  public synchronized SelectionList getIndexSelectionList(int seriesNum, int index) {
    PieSeries s = getSeries(seriesNum);
    if (s==null) return null;
    // Checked before getSector, which would otherwise create sectors up to the requested index.
    if (index >= s.getNumSectors()) return null;
    PieSector ps = s.getSector(index);
    if (ps==null) return null;
    SelectionList fsl = new SelectionList();
    fsl.addSceneNode(ps);
    return fsl;
  }

  /**
  * Gets list of the needed series
  * @param seriesNum - series number
  * @return the needed selection list
  */
  public synchronized SelectionList getSeriesSelectionList(int seriesNum) {
    PieSeries s = getSeries(seriesNum);
    if (s==null) return null;
    SelectionList ssl = new SelectionList();
    ssl.addSceneNode(s);
    return ssl;
  }

  /**
   * Both overrides set dirty before delegating, so any update request or dirty mark also forces
   * the axis maps to be recomputed.
   */
  public synchronized void markDirty() {
    dirty = true;
    super.markDirty();
  }

  public synchronized void sendUpdateNeeded() {
    dirty = true;
    super.sendUpdateNeeded();
  }

  /**
   * Pie charts publish no category or series axis maps, so these two methods do nothing.
   */
  public synchronized void updateCategoryAxisMap() {}

  public synchronized void updateSeriesAxisMap() {}

  /**
   * Used to update all axis maps associated with this component.
   * Typically this method is called when an input field dependency has changed, and
   * the axis maps need to be updated.
   */
  public synchronized void updateValueAxisMap() {
     // A call without a pending change keeps the existing maps.
     if (!dirty) return; // nothing needed

     // The maps are cleared before any early return. A missing field or an empty series list
     // therefore leaves all three null, with dirty still set.
     xAxisMapSource.setAxisMap(null);
     yAxisMapSource.setAxisMap(null);
     heightAxisSource.setAxisMap(null);

     if (fieldSource.getSource()==null) return;
     IField field = fieldSource.getSource().getField();
     if (field==null) return;
     FieldAdapter fa = new FieldAdapter(field);
     int numSeries = series.size();
     if (numSeries<=0) return;

     // compute extents
     ArrayDouble ext = new ArrayDouble(new Dimensions(2));
     // Chart height in world units, the same product that contextUpdate uses for default sector
     // heights.
     double realHeight = getHeight()*getOuterRadius();
     double mult, minValue, maxValue;
     // Without any numeric user height data, the height axis runs from 0 to the default height.
     if (!computeHeightExtents(fa, ext)) {
       minValue = 0.0;
       maxValue = realHeight;
     } else {
       // Scales so that the larger absolute extent maps to realHeight: with extents [-2, 5] and
       // realHeight 0.1, mult is 0.1 / 5 = 0.02.
       if (Math.abs(ext.getValue(0))>Math.abs(ext.getValue(1))) {
         mult = realHeight/Math.abs(ext.getValue(0));
       } else {
         mult = realHeight/Math.abs(ext.getValue(1));
       }

       // All-positive data start at 0, all-negative data end at 0, and mixed data keep both ends.
       // [-2, 5] gives [-0.04, 0.1], and [1, 5] gives [0, 0.1].
       if (ext.getValue(0)>=0.0 && ext.getValue(1)>0.0) {
         minValue = 0.0;
         maxValue = mult*ext.getValue(1);
       } else if (ext.getValue(0)<0.0 && ext.getValue(1)<=0.0) {
         minValue = mult*ext.getValue(0);
         maxValue = 0.0;
       } else {
         minValue = mult*ext.getValue(0);
         maxValue = mult*ext.getValue(1);
       }
     }

     double radius = getOuterRadius();
     double useXRadius = radius;
     double useZRadius = radius;
     // GRID needs room for all pies. For 5 series, s is 2, and 2 squared is not 5, so u is 3; with
     // spacing 4 and radius 1, each half-extent grows from 1 to 1 + 4 * 2 / 2 = 5. Four series
     // give u = 2 and a half-extent of 3.
     if (getType()== PieChartTypeEnum.GRID && numSeries>1) {
       // grid of u x u pies: widen the extents to hold all of them
       double spc = getGridSpacing()*radius;
       int u = 1;
       int s = (int) Math.sqrt(numSeries);
       if (s*s==numSeries) u = s;
       else u = s+1;

       useXRadius += spc*((double)(u-1))/2.0;
       useZRadius += spc*((double)(u-1))/2.0;
     }
     // x
     float xExtents[] = { -(float)useXRadius, (float)useXRadius};
     ArrayFloat msmapx = new ArrayFloat(xExtents);
     LinearAxisMapImpl xmap0 = new LinearAxisMapImpl(msmapx, msmapx, null);
     xAxisMapSource.setAxisMap(xmap0);
     // y
     float yExtents[] = { -(float)useZRadius, (float)useZRadius};
     ArrayFloat msmapy = new ArrayFloat(yExtents);
     LinearAxisMapImpl ymap0 = new LinearAxisMapImpl(msmapy, msmapy, null);
     yAxisMapSource.setAxisMap(ymap0);
     // z
     float heightExtents[] = { (float)minValue, (float)maxValue};
     ArrayFloat msmaph = new ArrayFloat(heightExtents);
     LinearAxisMapImpl hmap0 = new LinearAxisMapImpl(msmaph, msmaph, null);
     heightAxisSource.setAxisMap(hmap0);
    // done 
     dirty = false;
  }

  /**
   * Callback from Context to call components with scene node dependency so they can
   * re-layout their geometry as appropriate with respect to the new value axis map.
   */
  public synchronized void reLayout() {
    // Only requests an update, which also marks the axis maps dirty.
    sendUpdateNeeded();
  }

  /**
  * Draw the chart component
  * @param context general context information
  */
  public synchronized void drawComponent(Context context) {
    if (!getVisible()) {
      return;
    }

    // Nothing is laid out without a field or series. fittingForced is left as it was, so a later
    // draw still builds geometry.
    if (fieldSource.getSource()==null || fieldSource.getSource().getField()==null) return;
    if (series.size()<=0) return; // nothing to do

    // Boxes from the previous draw are dropped, so each layout starts from an empty overlap set.
    labelOverlapUtil.clearBoundingBoxes();

    // Labels are laid out, then shown or hidden, then aligned to the camera. Sector geometry is
    // rebuilt only when fittingForced is still set after layout, which always holds on the first
    // such draw after contextUpdate, since layoutLabels only ORs into the flag.
    if (getAutoLayout() || fittingForced) {
      layoutLabels(context);
      applyLabelFitting();
      orientLabels(context);
      if (fittingForced) {
        buildSectors();
      }
    }
    // Cleared after every visible draw that has data, so geometry is not rebuilt again until
    // contextUpdate or a layout sets the flag.
    fittingForced = false;
  }

  private AttributeNumber  innerRadius2;

  private AttributeEnum    labelPlacement;

  /**
   * Internal function to layout labels
   */
  private void layoutLabels(Context context)
  {
    // With labels off nothing is laid out, filtered or built here, and fittingForced is left
    // untouched.
    if (labelType.getValue() == PieChartLabelTypeEnum.NONE)
      return;

    // appFittedLabels means some series has a fitting other than NONE; needsFiltering means the
    // chart has a filtering option. Together with fittingForced, these flags select every later
    // phase of this method.
    boolean appFittedLabels = false;
    boolean needsFiltering = false;

    if (labelFiltering.getValue() != PieLabelFilteringEnum.NONE)
      needsFiltering = true;

    int numSeries = series.size();
    int numSectors = 0;
    PieSector sector = null;

    // First pass: every sector's stack level and offset return to 0 and its center returns to the
    // value configure gave it, which undoes any grid spreading from the previous layout.
    for (int s = 0; s < numSeries; s++)
    {
      PieSeries pieSeries = (PieSeries)series.elementAt(s);

      if (appFittedLabels == false &&
      PieLabelFittingEnum.NONE != pieSeries.getLabelFitting())
        appFittedLabels = true;

      numSectors = pieSeries.getNumSectors();

      for (int i = 0; i < numSectors; i++)
      {
        sector = pieSeries.getSector(i);
        // fittingForced is only ever OR-ed, here and after the flat restaging, so once set it
        // stays set. commitCenter is called for inactive sectors too, but its result counts
        // only for active ones.
        if (sector.isActive())
          fittingForced = (fittingForced || sector.commitCenter());
        else
          sector.commitCenter();
      }
    }

    // Second pass, which registers label boxes. With fitting on, there is one addBoundingBoxes
    // call per sector, including inactive and label-less ones, which gives one overlap entry per
    // sector across the chart. With only filtering on, one call per series gives one entry per
    // series.
    for (int s = 0; s < numSeries; s++)
    {
      PieSeries pieSeries = (PieSeries)series.elementAt(s);
      // Option for the per-sector boxes of this series: NONE when the series does no fitting,
      // otherwise ALL.
      LabelFilteringEnum filteringOption =
      pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ? 
      LabelFilteringEnum.NONE : LabelFilteringEnum.ALL; 

      ArrayPointFloat3 allLabelCoordinates = 
      new ArrayPointFloat3(new Dimensions(0));

      ArrayDouble allSectorCoords         =
      new ArrayDouble(new Dimensions(0));

      // When none of the three flags is set, this series is skipped, and no later phase of this
      // method touches its labels.
      if (fittingForced == true || appFittedLabels == true || needsFiltering == true)
      {
        numSectors = pieSeries.getNumSectors();
        for (int i = 0; i < numSectors; i++)
        {
          sector = pieSeries.getSector(i);

          if (appFittedLabels == false)
          {
            if (needsFiltering == true) 
            {
              if (sector.isActive())
              {
                // The label is laid out only to obtain its projected background corners. The
                // points of every active sector in the series are appended to one shared array.
                ArrayPointFloat3 arrayPoints = sector.layoutLabel(context);
                for (int index = 0; index < arrayPoints.getNumValues(); index++)
                {
                  allLabelCoordinates.
                  pushBack(arrayPoints.getValue(index));
                }
                // Weights run parallel to the points. A 30 percent sector adds -30 per point for
                // SMALLER_OF_THE_TWO and 30 per point for BIGGER_OF_THE_TWO, so the two options
                // rank sectors in opposite orders.
                if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO)
                {
                  double sectorBiggerValue = -sector.getPercent();
                  for (int index = 0; index < arrayPoints.getNumValues(); index++)
                  {
                    allSectorCoords.
                    pushBack(sectorBiggerValue);
                  }
                }
                else if (labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
                {
                  double sectorBiggerValue = sector.getPercent();
                  for (int index = 0; index < arrayPoints.getNumValues(); index++)
                  {
                    allSectorCoords.
                    pushBack(sectorBiggerValue);
                  }

                }
              }
            }
            else
            {
              // Without fitting or filtering, the label field is built directly at its base
              // position.
              sector.buildField();
            }
          }
          else
          {
            // The boxes of each sector become their own entry, so entry numbers follow the sectors
            // in series order across the whole chart.
            ArrayPointFloat3 arrayPoints = sector.layoutLabel(context);
            labelOverlapUtil.addBoundingBoxes(arrayPoints, filteringOption);
          }
        }

        if (appFittedLabels == false && needsFiltering == true)
        {
          // The ranked options pass their weights. The other options pass ALL, or
          // ALL_EXCEPT_AT_ENDS, as the filtering option for the whole series.
          if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO ||
          labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
          {
            labelOverlapUtil.addBoundingBoxes(allLabelCoordinates,
                                 LabelFilteringEnum.ALL,
                                 allSectorCoords);
          }
          else
          {
            LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;
            if (labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
              filterOption = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
            labelOverlapUtil.addBoundingBoxes(allLabelCoordinates,
                                 filterOption);
          }
        }
      }
    }

    // An overlap exists when the first flag of any entry is set; null entries count as no overlap.
    boolean oneOrMoreOverlaps = false;
    if (appFittedLabels == true)
    {
      labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
      Vector filterOutVector = labelOverlapUtil.getFilterOutBoundingBoxes();
      for (int i = 0, size = filterOutVector.size(); 
          i < size && oneOrMoreOverlaps == false; i++)
      {
        if (filterOutVector.elementAt(i) != null)
          oneOrMoreOverlaps = 
            ((boolean[])filterOutVector.elementAt(i))[0];
      }
    }

    // Running position of the current series' first entry in the per-sector overlap list.
    int sectorsProcessedSoFar = 0;

    // RING labels share one center, so overlaps are resolved by moving labels outward. Every other
    // type goes to the flat branch, which also spreads the pies apart.
    if (this.getType() == PieChartTypeEnum.RING)
    {
      // Each pass moves labels of at most one series, because split stops the series loop after
      // the series in which it was set, and then the boxes are filtered again. The loop ends after
      // a pass in which no label moves.
      while (oneOrMoreOverlaps == true)
      {

        boolean split = false;
        oneOrMoreOverlaps = false;
        // labelOffset collects the largest outer label radius of the series already walked in this
        // pass, and restarts at 0 on each pass.
        double labelOffset = 0;
        sectorsProcessedSoFar = 0;

        Vector filterOutVector = labelOverlapUtil.getFilterOutBoundingBoxes();

        for (int s = 0; s < numSeries && !split; s++)
        {
          PieSeries pieSeries = (PieSeries)series.elementAt(s);

          numSectors = pieSeries.getNumSectors();
          int numLevels = pieSeries.getMaxNumLevels();
          PieLabelFittingEnum labelFitting = pieSeries.getLabelFitting();

          boolean seriesOverlaps = false;
          int i = sectorsProcessedSoFar;
          if (numSectors != 0)
          {
            // NORMAL fitting moves a whole series together, so it first checks whether any sector
            // of the series overlaps.
            if (labelFitting == PieLabelFittingEnum.NORMAL)
            {
              for (int k = 0; k < numSectors; k++, i++)
              {
                if (filterOutVector.elementAt(i) != null &&
                   ((boolean[])filterOutVector.elementAt(i))[0] == true)
                {
                  seriesOverlaps = true;
                  break;
                }
              }
              // Rewound so that the sector loop below reads the same entries again.
              i = sectorsProcessedSoFar;
            }

            // Candidates for FINELY_STAGGERED. Only one sector per pass moves, the one with the
            // lowest box value found; it is moved after the loop.
            boolean biggestLabelFound = false;
            int populatedIndex = 0;
            int biggestSizeIndex = 0;
            float biggestLabelSize = 0;

            for (int j = 0; j < numSectors; j++, i++)
            {
              sector = pieSeries.getSector(j);
              if (sector.isActive())
              {
                if (labelFitting == PieLabelFittingEnum.NORMAL)
                {
                  if (seriesOverlaps)
                  {
                    if (s > 0)
                    {
                      // Positive only when an earlier series' largest label offset
                      // exceeds this sector's radius: 1.4 against 1.0 passes 0.4 to
                      // setStackOffset. Otherwise the sector steps to its next level,
                      // never past numLevels - 1.
                      double scale = 
                      labelOffset - sector.getInnerLabelRadius();
                      if (scale > 0)
                      {
                        sector.setStackOffset(scale);
                        split = true;
                        oneOrMoreOverlaps = true;
                      }
                      else
                      {
                        if (sector.getStackLevel() < numLevels-1)
                        {
                          sector.setStackLevel(sector.getStackLevel()+1);
                          split = true;
                          oneOrMoreOverlaps = true;
                        }
                      }
                    }
                    else
                    {
                      // The first series has no inner ring to clear, so its labels can only step
                      // up a level.
                      if (sector.getStackLevel() < numLevels-1)
                      {
                        sector.setStackLevel(sector.getStackLevel()+1);
                        split = true;
                        oneOrMoreOverlaps = true;
                      }
                    }

                    // The label is laid out again at its new level and its entry is replaced. At
                    // the last level it is registered with filtering option NONE.
                    LabelFilteringEnum filterOption = pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                    ArrayPointFloat3 labelArray = sector.layoutLabel(context);
                    if (sector.getStackLevel() == numLevels-1)
                      filterOption = LabelFilteringEnum.NONE;
                    labelOverlapUtil.setBoundingBoxes(i, labelArray, filterOption);
                  }
                  else
                  {
                    // A NORMAL series without overlaps must still clear the labels of the rings
                    // inside it. A series that already clears them, and the first series when
                    // there are several, get option NONE for that entry.
                    if (s > 0)
                    {
                      double scale = labelOffset - sector.getInnerLabelRadius();
                      if (scale > 0)
                      {
                        sector.setStackOffset(scale);
                        oneOrMoreOverlaps = true;
                        split = true;
                        ArrayPointFloat3 labelArrayPoints = 
                        sector.layoutLabel(context);
                        labelOverlapUtil.setBoundingBoxes(i, labelArrayPoints);
                      }
                      else
                        labelOverlapUtil.setLabelFilteringOption(i,LabelFilteringEnum.NONE);
                    }
                    else if (numSeries > 1)
                      labelOverlapUtil.setLabelFilteringOption(i,LabelFilteringEnum.NONE);
                    else
                      break;
                  }
                }
                else if (filterOutVector.elementAt(i) != null &&
                    ((boolean[])filterOutVector.elementAt(i))[0] == true)
                {
                  // COARSELY_STAGGERED moves every overlapping sector one level up, or pushes it
                  // out past the labels of the inner series.
                  if (labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED)
                  {
                    if (s > 0)
                    {
                      double scale = labelOffset - sector.getInnerLabelRadius();
                      if (scale > 0)
                      {
                        sector.setStackOffset(scale);
                        oneOrMoreOverlaps = true; 
                        split = true;
                      }
                      else
                      {
                        if (sector.getStackLevel() < numLevels-1)
                        {
                          sector.setStackLevel(sector.getStackLevel()+1);
                          oneOrMoreOverlaps = true;
                          split = true;
                        }
                      }
                    }
                    else
                    {
                      if (sector.getStackLevel() < numLevels-1)
                      {
                        sector.setStackLevel(sector.getStackLevel()+1);
                        oneOrMoreOverlaps = true;
                        split = true;
                      }
                    }

                    LabelFilteringEnum filterOption = pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                    ArrayPointFloat3 labelArray = sector.layoutLabel(context);
                    if (sector.getStackLevel() == numLevels-1)
                      filterOption = LabelFilteringEnum.NONE;
                    labelOverlapUtil.setBoundingBoxes(i, labelArray, filterOption);
                  }
                  else if (labelFitting == PieLabelFittingEnum.FINELY_STAGGERED)
                  {
                    // FINELY_STAGGERED records a candidate instead of moving the sector; the step
                    // is made once the whole series has been walked.
                    if (s > 0)
                    {
                      double scale = labelOffset - sector.getInnerLabelRadius();
                      if (scale > 0)
                      {
                        sector.setStackOffset(scale);
                        oneOrMoreOverlaps = true;
                        split = true;
                      }    
                      else
                      {
                        if (sector.getStackLevel() < numLevels-1)
                        {
                          oneOrMoreOverlaps = true;
                          split = true;
                          if (biggestLabelFound == true)
                          {
                            // Lowest third coordinate among the four box corners of the entry. A
                            // sector whose value is not above the current best replaces it, so
                            // among equal values the last one wins.
                            float minYSize = 0;
                            ArrayPointFloat3 boxValues = 
                            labelOverlapUtil.getBoundingBoxes(i);
                            minYSize = boxValues.getValue(0).getValue(2);
                            for (int v = 1; v < 4; v++)
                            {
                              minYSize = Math.min(minYSize,
                                        boxValues.getValue(v).getValue(2));
                            }
                            if (minYSize <= biggestLabelSize)
                            {
                              populatedIndex = j;
                              biggestSizeIndex = i;
                              biggestLabelSize = minYSize;
                            }
                          }
                          else
                          {
                            // First candidate of the series: its value starts the comparison.
                            biggestLabelFound = true;
                            populatedIndex = j;
                            biggestSizeIndex = i;

                            ArrayPointFloat3 boxValues = 
                            labelOverlapUtil.getBoundingBoxes(biggestSizeIndex);
                            biggestLabelSize = boxValues.getValue(0).getValue(2);
                            for (int v = 1; v < 4; v++)
                            {
                              biggestLabelSize =Math.min(biggestLabelSize,
                                           boxValues.getValue(v).getValue(2));
                            }
                          }
                        }
                        else if (sector.getStackLevel() == numLevels-1)
                        {
                          // At the last level the sector is only given option NONE and is not
                          // moved.
                          LabelFilteringEnum filterOption = LabelFilteringEnum.NONE;
                          labelOverlapUtil.setLabelFilteringOption(i, filterOption);
                        }
                      }
                    }
                    else
                    {
                      if (sector.getStackLevel() < numLevels-1)
                      {
                        oneOrMoreOverlaps = true;
                        split = true;
                        if (biggestLabelFound == true)
                        {
                          float minYSize = 0;
                          ArrayPointFloat3 boxValues = 
                          labelOverlapUtil.getBoundingBoxes(i);
                          minYSize = boxValues.getValue(0).getValue(2);
                          for (int v = 1; v < 4; v++)
                          {
                            minYSize = Math.min(minYSize,boxValues.getValue(v).getValue(2));
                          }

                          if (minYSize <= biggestLabelSize)
                          {
                            populatedIndex =j;
                            biggestSizeIndex = i;
                            biggestLabelSize = minYSize;
                          }

                        }
                        else
                        {
                          biggestLabelFound = true;
                          populatedIndex = j;
                          biggestSizeIndex = i;
                          ArrayPointFloat3 boxValues = labelOverlapUtil.getBoundingBoxes(biggestSizeIndex);
                          biggestLabelSize = boxValues.getValue(0).getValue(2);
                          for (int v = 1; v < 4; v++)
                          {
                            biggestLabelSize = Math.min(biggestLabelSize,
                                         boxValues.getValue(v).getValue(2));
                          }
                        }
                      }
                      else if (sector.getStackLevel() == numLevels-1)
                      {
                        LabelFilteringEnum filterOption = LabelFilteringEnum.NONE;
                        labelOverlapUtil.setLabelFilteringOption(i, filterOption);
                      }
                    }
                  }
                }
                else
                {
                  // Sectors of non-NORMAL series that are not flagged are still pushed past the
                  // labels of the inner series. Those already clear of them get option NONE.
                  if (s > 0)
                  {
                    double scale = labelOffset - sector.getInnerLabelRadius();
                    if (scale > 0)
                    {
                      sector.setStackOffset(scale);
                      oneOrMoreOverlaps = true;
                      split = true;
                      ArrayPointFloat3 labelArrayPoints = sector.layoutLabel(context);
                      labelOverlapUtil.setBoundingBoxes(i, labelArrayPoints);
                    }
                    else
                      labelOverlapUtil.setLabelFilteringOption(i, LabelFilteringEnum.NONE);
                  }
                  else if (numSeries > 1)
                    labelOverlapUtil.setLabelFilteringOption(i, LabelFilteringEnum.NONE);
                }
              }
            }

            // The chosen candidate steps up one level. Candidates are recorded only below
            // numLevels - 1, so the new level never exceeds that.
            if (biggestLabelFound == true)
            {
              PieSector sector2 = pieSeries.getSector(populatedIndex);
              int sectorIndex = sector2.getStackLevel();
              sectorIndex++;
              sector2.setStackLevel(sectorIndex);

              LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;

              ArrayPointFloat3 labelArray = sector2.layoutLabel(context);
              if (sector2.getStackLevel() == numLevels-1)
                filterOption = LabelFilteringEnum.NONE;
              labelOverlapUtil.setBoundingBoxes(biggestSizeIndex, labelArray, filterOption);
            }

            // Only with more than one series: the outermost label radius among this series' active
            // sectors raises labelOffset for the series outside it.
            for (int j = 0; j < numSectors; j++)
            {
              sector = pieSeries.getSector(j);
              if (sector.isActive())
              {
                if (numSeries > 1)
                {
                  labelOffset = 
                  Math.max(sector.getOuterLabelRadius(),labelOffset);
                }
              }
            }

            // Moves the entry position past all sectors of this series, active or not.
            sectorsProcessedSoFar += numSectors;
          }
        }

        // Filtering again refreshes the overlap flags that the next pass reads.
        if (oneOrMoreOverlaps == true)
          labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
      }
    }
    else // flat
    {
      // numLevels, the horizontal spread step biggestXOffset and the vertical step level persist
      // across passes of the loop below.
      int numLevels = 0;
      int biggestXOffset = 0;
      int level = 0;

      // The loop also stops once level reaches the integer part of labelRadialOffset minus one.
      // With the default 1.25 that limit is 0, so no pass runs.
      while (oneOrMoreOverlaps == true && level < 
      labelRadialOffset.getValue().intValue()-1) 
      {
        oneOrMoreOverlaps = false;
        int left = 0;
        for (int s = 0; s < numSeries; s++)
        {
          boolean split = true;
          // A series is reworked until a pass over it moves nothing, with its labels tested only
          // against each other.
          while (split == true)
          {

            split = false;
            PieSeries pieSeries = (PieSeries)series.elementAt(s);

            numSectors = pieSeries.getNumSectors();
            numLevels = pieSeries.getMaxNumLevels();
            PieLabelFittingEnum labelFitting = pieSeries.getLabelFitting();

            boolean sectorToBeSplit = false;
            int populatedIndex = 0;
            int biggestSizeIndex = 0;
            int storedLeft = left;
            sectorOverlapUtil.clearBoundingBoxes();

            if (numSectors == 0)
              break;

            // Copies the entries of this series, with their current options, into the per-series
            // helper.
            for (int i = 0; i < numSectors; i++)
            {
              ArrayPointFloat3 array = labelOverlapUtil.getBoundingBoxes(left);
              LabelFilteringEnum filteringOption = 
              labelOverlapUtil.getLabelFilteringOption(left); 
              sectorOverlapUtil.addBoundingBoxes(array,filteringOption);
              left++;
            }
            // left goes back to the series' first entry for the adjustment loop.
            left = storedLeft;

            sectorOverlapUtil.filterBehindAndObscuredBoundingBoxes();

            Vector filterOutVector = sectorOverlapUtil.getFilterOutBoundingBoxes();
            boolean seriesOverlaps = false;

            if (labelFitting == PieLabelFittingEnum.NORMAL)
            {
              for (int i = 0; i < numSectors; i++)
              {
                if (filterOutVector.elementAt(i) != null && 
                   ((boolean[])filterOutVector.elementAt(i))[0] == true)
                {
                  seriesOverlaps = true;
                  break;
                }
              }
            }

            float biggestLabelSize = 0;

            for (int i = 0; i < numSectors; i++)
            {

              sector = pieSeries.getSector(i);
              if (sector.isActive())
              {
                if (labelFitting == PieLabelFittingEnum.NORMAL)
                {
                  if (seriesOverlaps == true)
                  {
                    // Unlike the RING branch there is no outward offset here; overlapping labels
                    // can only climb stack levels.
                    if (sector.getStackLevel() < numLevels-1)
                    {
                      sector.setStackLevel(sector.getStackLevel()+1);
                      split = true;
                    }

                    LabelFilteringEnum filterOption = 
                    pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ?
                    LabelFilteringEnum.NONE : LabelFilteringEnum.ALL ;

                    ArrayPointFloat3 labelArray = sector.layoutLabel(context);
                    if (sector.getStackLevel() == numLevels-1)
                      filterOption = LabelFilteringEnum.NONE;
                    labelOverlapUtil.setBoundingBoxes(left, labelArray, filterOption);
                  }
                  else 
                    break;
                }
                else if (filterOutVector.elementAt(i) != null && 
                  ((boolean[])filterOutVector.elementAt(i))[0] == true)
                {
                  if (labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED)
                  {
                    if (sector.getStackLevel() < numLevels-1)
                    {
                      sector.setStackLevel(sector.getStackLevel()+1);
                      split = true;
                    }

                    LabelFilteringEnum filterOption = 
                    pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ?
                    LabelFilteringEnum.NONE : LabelFilteringEnum.ALL ;

                    ArrayPointFloat3 labelArray = sector.layoutLabel(context);
                    if (sector.getStackLevel() == numLevels-1)
                      filterOption = LabelFilteringEnum.NONE;
                    labelOverlapUtil.setBoundingBoxes(left, labelArray, filterOption);
                  }
                  else if (labelFitting == PieLabelFittingEnum.FINELY_STAGGERED)
                  {
                    if (sector.getStackLevel() < numLevels-1)
                    {
                      split = true;
                      if (sectorToBeSplit == true)
                      {
                        float minYSize = 0;
                        ArrayPointFloat3 boxValues = labelOverlapUtil.getBoundingBoxes(left);
                        minYSize = boxValues.getValue(0).getValue(2);
                        for (int v = 1; v < 4; v++)
                        {
                          minYSize = Math.min(minYSize, boxValues.getValue(v).getValue(2));
                        }

                        if (minYSize <= biggestLabelSize)
                        {
                          populatedIndex =i;
                          biggestSizeIndex = left;
                          biggestLabelSize = minYSize;
                        }
                      }
                      else
                      {
                        sectorToBeSplit = true;
                        populatedIndex = i;
                        biggestSizeIndex = left;

                        ArrayPointFloat3 boxValues = labelOverlapUtil.getBoundingBoxes(biggestSizeIndex);
                        biggestLabelSize = boxValues.getValue(0).getValue(2);
                        for (int v = 1; v < 4; v++)
                        {
                          biggestLabelSize = Math.min(biggestLabelSize,boxValues.getValue(v).getValue(2));
                        }
                      }
                    }
                    else if (sector.getStackLevel() == numLevels-1)
                    {
                      LabelFilteringEnum filterOption = LabelFilteringEnum.NONE;
                      labelOverlapUtil.setLabelFilteringOption(left, filterOption);
                    }
                  }
                }
              }
              // left advances for every sector, active or not, so it stays aligned with the
              // entries of the whole chart.
              left++;
            }

            left = storedLeft;
            // Only one FINELY_STAGGERED sector moves per repeat of the while loop.
            if (sectorToBeSplit)
            {
              PieSector sector2 = pieSeries.getSector(populatedIndex);
              int sectorIndex2 = sector2.getStackLevel();
              sectorIndex2++;
              sector2.setStackLevel(sectorIndex2);

              LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;

              ArrayPointFloat3 labelArray = sector2.layoutLabel(context);
              if (sector2.getStackLevel() == numLevels-1)
                filterOption = LabelFilteringEnum.NONE;
              labelOverlapUtil.setBoundingBoxes(biggestSizeIndex, labelArray, filterOption);
            }
          }    
          // Moves left to the first entry of the next series.
          left += numSectors;
        }

        // Once every series has been settled on its own, the whole chart is checked, because
        // labels of neighbouring pies can still overlap.
        labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
        boolean labelsOverlap = true;
        while (labelsOverlap == true)
        {
          labelsOverlap = false;
          Vector filterOutVector = labelOverlapUtil.getFilterOutBoundingBoxes();
          int left2 = 0;
          for (int s = 0; s < numSeries; s++)
          {
            left = left2;
            PieSeries pieSeries = (PieSeries)series.elementAt(s);
            numSectors = pieSeries.getNumSectors();

            for (int i = 0; i < numSectors; i++)
            {
              if (filterOutVector.elementAt(left) != null &&
                 ((boolean[])filterOutVector.elementAt(left))[0] == true)
              {
                labelsOverlap = true;
                break;
              }
              left++;
            }
            left2 += numSectors;
          }
          // Any overlap found here forces a geometry rebuild, because the pie centers are about to
          // move.
          fittingForced = 
            (fittingForced || labelsOverlap);

          if (labelsOverlap == true)
          {
            // Widening alternates between horizontal and vertical. From (level 0, x 0), x grows to
            // 1; next, level and x swap to (1, 0); then x catches up to (1, 1); then x grows to 2,
            // as long as x stays below the limit.
            if (biggestXOffset == level &&
                biggestXOffset < labelRadialOffset.getValue().intValue()-1)
              biggestXOffset++;
            else 
            {
              if (level < biggestXOffset)
              {
                int tmpYOffset = level;
                level = biggestXOffset;
                biggestXOffset = tmpYOffset;
              }
              else if (level > biggestXOffset)
                biggestXOffset = level;
            }

            // Number of columns, computed as in contextUpdate: 3 series give 2.
            int seriesXCount = (int)Math.sqrt(numSeries);
            if (seriesXCount*seriesXCount != numSeries)
              seriesXCount++;

            // The gap grows by one grid width per step: spacing 4, biggestXOffset 1, 2 columns and
            // radius 1 give (4 + 1 * 4 * 2) * 1 = 12 between column centers.
            double horizAmount = (this.getGridSpacing() + biggestXOffset *
                           gridSpacing.getValue().doubleValue() * 
                           seriesXCount) * this.getOuterRadius();

            double vertAmount = (this.getGridSpacing() + level *
                          gridSpacing.getValue().doubleValue() *
                          seriesXCount) * this.getOuterRadius();

            // Half the width and height of the grid, so that the centers are placed symmetrically
            // about the chart position.
            double begX = (seriesXCount - 1) * horizAmount / 2;
            double incrY = (seriesXCount - 1) * vertAmount / 2;

            sectorsProcessedSoFar = 0;
            for (int s = 0; s < numSeries; s++)
            {
              int sectorsBound = sectorsProcessedSoFar;
              PieSeries pieSeries = (PieSeries)series.elementAt(s);
              numSectors = pieSeries.getNumSectors();
              double beginX, beginY, endAngle;

              // start from the chart's position
              beginX = this.getXPosition();
              beginY = this.getYPosition();

              // alter by series per layout distance
              beginX = beginX + (horizAmount * 
                           (s % seriesXCount) - begX);
              beginY = beginY + (incrY - vertAmount *
                           (s / seriesXCount));

              //center adjustment by layout distance
              int zeroBasedYSeriesCount = 
              (numSeries - 1) / seriesXCount;
              int total = zeroBasedYSeriesCount + 1;
              if (total < seriesXCount)
                beginY = beginY - vertAmount / 2;
              if (s >= zeroBasedYSeriesCount * seriesXCount)
              {
                int numPerRow = numSeries - 
                zeroBasedYSeriesCount * seriesXCount;
                if (numPerRow < seriesXCount)
                  beginX = beginX + (seriesXCount - numPerRow) *
                        horizAmount / 2;
              }

              for (int i = 0; i < numSectors; i++, sectorsBound++)
              {
                sector = pieSeries.getSector(i);
                if (sector.isActive())
                {
                  double beginAngle = sector.getStartAngle2();
                  endAngle = sector.getStopAngle();

                  // The sector center is the pie center pushed out along the sector's mid angle by
                  // explodeScale times the outer radius, as in contextUpdate. setCenterX and
                  // setCenterY also reset the stack level to 0.
                  double angle = beginAngle + (endAngle - beginAngle) / 2;

                  float centerX = (float)beginX;
                  float centerY = (float)beginY;

                  float v1 = centerX + (float)(Math.cos(angle) *
                          sector.getExplodeScale() * this.getOuterRadius());

                  float v2 = centerY +(float)(Math.sin(angle) *
                          sector.getExplodeScale() * this.getOuterRadius());

                  sector.setCenterX(v1);
                  sector.setCenterY(v2);
                  ArrayPointFloat3 labelArrayPoints =
                    sector.layoutLabel(context);
                  // sectorsBound is the entry of this sector in the list for the whole chart.
                  labelOverlapUtil.setBoundingBoxes(sectorsBound, labelArrayPoints);
                }
              }
              sectorsProcessedSoFar += numSectors;
            }
            // Ends the inner loop after one spread and sets oneOrMoreOverlaps, so the outer loop
            // makes another pass with the wider grid.
            labelsOverlap = false;
            oneOrMoreOverlaps = true;
          }
        }
      } 
    }
    // After fitting with filtering on, the boxes are rebuilt in per-series form, so that the
    // filter below and applyLabelFitting can index them by series. Without filtering, every label
    // is built.
    if (appFittedLabels == true)
    {
      if (needsFiltering == true)
        labelOverlapUtil.clearBoundingBoxes();

      for (int s = 0; s < numSeries; s++)
      {
        PieSeries pieSeries = (PieSeries)series.elementAt(s);
        numSectors = pieSeries.getNumSectors();

        ArrayPointFloat3 allLabelCoords = 
        new ArrayPointFloat3(new Dimensions(0));

        ArrayDouble allSectorCoords         =
        new ArrayDouble(new Dimensions(0));

        for (int i = 0; i < numSectors; i++)
        {
          sector = pieSeries.getSector(i);

          if (needsFiltering == true)
          {
            if (sector.isActive())
            {
              ArrayPointFloat3 arrayPoints = sector.layoutLabel(context);
              for (int index = 0; index < arrayPoints.getNumValues(); index++)
              {
                allLabelCoords.pushBack(arrayPoints.getValue(index));
              }
              if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO)
              {
                double sectorBiggerValue = -sector.getPercent();
                for (int index = 0; index < arrayPoints.getNumValues(); index++)
                {
                  allSectorCoords.pushBack(sectorBiggerValue);
                }
              }
              else if (labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
              {
                double sectorBiggerValue = sector.getPercent();
                for (int index = 0; index < arrayPoints.getNumValues(); index++)
                {
                  allSectorCoords.pushBack(sectorBiggerValue);
                }
              }
            }
          }
          else
          {
            sector.buildField();
          }
        }

        if (needsFiltering == true)
        {
          if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO ||
             labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
          {
            labelOverlapUtil.addBoundingBoxes(allLabelCoords, LabelFilteringEnum.ALL, allSectorCoords);
          }
          else
          {
            LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;
            if (labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
              filterOption = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
            labelOverlapUtil.addBoundingBoxes(allLabelCoords, filterOption);
          }
        }
      }
    }

    if (needsFiltering == true)
    {
      // The final filter decides, label by label, which label fields are built and which are
      // cleared.
      labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
      Vector filterOutVector = 
        labelOverlapUtil.getFilterOutBoundingBoxes();

      for (int s = 0; s < numSeries; s++)
      {
        PieSeries pieSeries = (PieSeries)series.elementAt(s);
        numSectors = pieSeries.getNumSectors();
        int checkIndex = 0;

        for (int i = 0; i < numSectors; i++)
        {
          sector = pieSeries.getSector(i);
          if (sector.isActive() && sector.hasLabelText())
          {
            // filterOutVector here has one entry per series, because each series was added
            // with a single addBoundingBoxes call holding only its active sectors' points.
            // So it is read by series index s, and checkIndex counts active sectors with
            // label text only; any other sector takes no slot and is always reset.
            if ( ((boolean[])filterOutVector.elementAt(s))[checkIndex] == false)
            {
              sector.buildField();
            }
            else
            {
              sector.clearLabelField();
            }
            checkIndex++;
          }
          else
            sector.clearLabelField();
        }
      }
    }
  }

  private AttributeBoolean showLabels;
  private AttributeBoolean labelFittingEnabled;
  private AttributeNumber explodeOffset;
  private AttributeNumber bevelWidth2;
  private AttributeNumber labelRotation;
  private AttributeNumber labelScale;
  private AttributeNumber labelDistance;
  private AttributeNumber labelAngle;

  private AttributeDataMap valueMap;
  private AttributeDataMap colorMap;

  private ValueAxisMapSource valueAxisMapSource;

  /**
   * Throws E_BAD_INDEX when the node data index, or any height, color or label index the user set,
   * lies outside 0 to numNodeData - 1. Optional indices that were not set are not checked.
   */
  private void validateSeriesIndices(PieSeries series, int numNodeData)
    {
    // Validate the node data index and any user-set indices
    if (series.getNodeDataIndex() < 0 || series.getNodeDataIndex() >= numNodeData)
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
      E_BAD_INDEX, "Invalid Node Data Index");

    if (series.isHeightIndexSetByUser())
    {
    if (series.getHeightIndex() < 0 || series.getHeightIndex() >= numNodeData)			
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
      E_BAD_INDEX, "Invalid Height Index");
    }

    if (series.isColorIndexSetByUser())
    {
    if (series.getColorIndex() < 0 || series.getColorIndex() >= numNodeData)			
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
      E_BAD_INDEX, "Invalid Color Index");
    }

    if (series.isLabelIndexSetByUser())
    {
    if (series.getLabelIndex() < 0 || series.getLabelIndex() >= numNodeData)			
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
      E_BAD_INDEX, "Invalid Label Index");
    }
    }

  /**
   * Shows or hides each label and its leader, using the per-series overlap result left by
   * layoutLabels.
   */
  private void applyLabelFitting()
    {
    // If label leaders are off, just return
    if (!(showLabelLeaders.getValue()))
      {
      return;
      }

    // Check if filtering is enabled
    boolean filterLabels = (labelFiltering.getValue() != PieLabelFilteringEnum.NONE);

    // Read once before the loop. It is used only when filtering is on, in which case layoutLabels
    // left one entry per series.
    Vector outParam = labelOverlapUtil.getFilterOutBoundingBoxes();

    // Go through the labels, filtering out those that overlap
    int numSeries = series.size();
    for (int i = 0; i < numSeries; i++)
      {
      PieSeries pieSeries = (PieSeries) series.elementAt(i);

      // If fitting is forced, or fitting is enabled, or filtering is enabled, check for overlap
      if (fittingForced || pieSeries.getLabelFitting() != PieLabelFittingEnum.NONE || filterLabels)
        {
        int numSectors = pieSeries.getNumSectors();				
        // Counts only sectors with label text, which is how the flags of each series are indexed.
        int sectorIndex = 0;
        for (int j = 0; j < numSectors; j++)
          {
          PieSector sector = pieSeries.getSector(j);

          // If filtering is enabled, mark overlapping sectors
          if (filterLabels)
            {
            // If this slice has a label
            if (sector.hasLabelText())
              {
              // A false flag keeps the label and builds its leader line; a true flag clears both.
              boolean filterOut = ((boolean[]) outParam.elementAt(i))[sectorIndex];

              // If this label is kept, enable it
              if (!filterOut)
                sector.enableLabel();

              // Else label was filtered out, so hide it
              else
                sector.disableLabel();

              // Increment sectorIndex for the next sector
              sectorIndex++;
              }

            // Else label is not supposed to be there, so make sure it is hidden
            else
              sector.disableLabel();
            }

          // Else no filtering, so make sure the label is enabled
          else
            sector.enableLabel();
          }
        }
      }
    }

  /**
   * Rebuilds the surface and border fields of every active sector from the values contextUpdate
   * stored on it, the chart's bevel settings and, when the user set a color index, the current
   * color array.
   */
  private void buildSectors()
    {
    int colorIndex;
    double ringWidth, sectorHeight, bevelWidth2;
    boolean convex;
    PieChartBevelTypeEnum bevelType;
    PieSector sector;
    IDataMapSource dataMapSource;
    IDataMap dataMap;

    // Called only from drawComponent, after its own check that the source and its field exist.
    IField field = fieldSource.getSource().getField();

    // Return if there is no data source (field).
    if (field == null)
      return;

    FieldAdapter fa = new FieldAdapter(field);

    // The number of series = number of rings.
    int nr = series.size();

    // Return if there are no series and thus no rings.
    if (nr <= 0)
      return;

    // ovr = outer radius
    double ovr = getOuterRadius();

    // ivr = inner radius, scaled by the outer radius
    double ivr = getInnerRadius() * ovr;

    // vov = chart height, scaled by the outer radius
    double vov = getHeight() * ovr;

    // Compute the width of each ring.
    ringWidth = (ovr - ivr) / nr;

    // Get the number of data values per node of the input field.
    int numNodeData = fa.getNumNodeData();
    // An input field without node data fails the whole build with E_NO_DATA.
    if (numNodeData <= 0)
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
        E_NO_DATA, "No node data in input field");

    // Loop through the different color (series) data in the input.
    for (int ri = 0; ri < nr; ri++)
      {
      PieSeries pieSeries = (PieSeries) series.elementAt(ri);

      // Validate that the user provided data array indices are in the 
      // correct data range.
      validateSeriesIndices(pieSeries, numNodeData);

      // Get the data array for each color (series)
      DataArrayAdapter da = new DataArrayAdapter();

      // Color data are read only when the user set a color index. Otherwise da stays empty and is
      // not used.
      if (pieSeries.isColorIndexSetByUser())
        {							
        fa.getNodeData(pieSeries.getColorIndex(), da);		

        NullMask mask = da.getNullMask();						
        if (mask != null && mask.hasNullValues())
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
            E_NULL_DATA, "Can't support NULL data for color");
        }

      // Verify that the color data is scalar (only 1 dim is ok).
      if (pieSeries.isColorIndexSetByUser() && da.getDimensions().getNumDimensions() != 1)
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
          E_BAD_DATA, "PieChart only support scalar color data");

      // Number of sectors in this series.
      int ns = pieSeries.getNumSectors();

      // Create each slice of the current pie, one by one. 
      for (int si = 0; si < ns; si++)
        {			
        sector = pieSeries.getSector(si);

        if (sector == null)
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
            E_PROGRAM, "Internal program error, can't get sector");

        // Don't create any geometry for this sector unless 
        // the input data is valid at this index.
        if (!sector.isActive())
          continue;

        // Get the angular extent of the sector.
        double startAngle = sector.getStartAngle2();
        // Angles are in radians, with the start below the end, as contextUpdate computed them.
        double endAngle = sector.getStopAngle();

        // Get the height of the sector.
        sectorHeight = sector.getHeight2();

        // isRaised returns the inverted flag, which contextUpdate sets for negative height values.
        // Those sectors hang below the chart base, so their top and bottom bevels swap.
        convex = sector.isRaised();			
        bevelType = getBevelType();

        // For a convex sector, reverse TOP and BOTTOM bevels
        if (convex)
          {
          if (bevelType == PieChartBevelTypeEnum.TOP)
            bevelType = PieChartBevelTypeEnum.BOTTOM;
          else if (bevelType == PieChartBevelTypeEnum.BOTTOM)
            bevelType = PieChartBevelTypeEnum.TOP;
          }

        // Get the radii, origin and data index of the sector
        double sectorOuterRadius = sector.getRadius();
        // baseOffset is the inner radius and getRadius the outer radius, both set by configure.
        // The center already includes the explode offset.
        double sectorInnerRadius = sector.getBaseOffset();
        float originX = sector.getCenterX();
        float originY = sector.getCenterY();
        float originZ = sector.getBaseZ();
        // The sort key is the sector's index in the full node data array, nulls included, so with
        // values [4, null, 2] the second sector reads color entry 2.
        colorIndex = sector.getSortKey();

        boolean showInnerBevel = true;
        boolean showOuterBevel = true;

        // Bevel width is a fraction of the sector height
        if (bevelType == PieChartBevelTypeEnum.NONE)
          bevelWidth2 = 0.0;
        else
          bevelWidth2 = getBevelWidth() * sectorHeight;

        // Without bevels no edges are beveled; in a ring only the innermost
        // and outermost series get the inner and outer bevel.
        if (bevelType == PieChartBevelTypeEnum.NONE)
          {
          showInnerBevel = false;
          showOuterBevel = false;
          }
        else if (getType() == PieChartTypeEnum.RING)
          {
          showInnerBevel = (ri == 0);
          showOuterBevel = (ri == nr - 1);
          }

        // Cap the bevel width at half the ring width (or radial width of the sector),
        // and at the sector height (half of it when both faces are beveled)
        if (getType() == PieChartTypeEnum.RING)
          {
          // Example: two RING series with an outer radius of 1.0 and no hole have a ring width of
          // 0.5, so bevels are capped at 0.25. A sector 0.1 tall with a bevel width of 0.1 gets
          // 0.01, well under both caps.
          if (bevelWidth2 > ringWidth / 2.0)
            bevelWidth2 = ringWidth / 2.0;
          }
        else if (bevelWidth2 > (sectorOuterRadius - sectorInnerRadius) / 2.0)
          bevelWidth2 = (sectorOuterRadius - sectorInnerRadius) / 2.0;

        // A single bevelled face may take the whole height; two bevelled faces share it, so each
        // gets at most half.
        if (bevelType == PieChartBevelTypeEnum.TOP || bevelType == PieChartBevelTypeEnum.BOTTOM)
          {
          if (bevelWidth2 > sectorHeight)
            bevelWidth2 = sectorHeight;
          }
        else
          {
          if (bevelWidth2 > sectorHeight / 2.0)
            bevelWidth2 = sectorHeight / 2.0;
          }

        // Create or update the sector geometry with the values just calculated.
        normals = new ArrayPointFloat3(new Dimensions(0));
        vertices = new ArrayPointFloat3(new Dimensions(0));
        indices = new ArrayInt(new Dimensions(0));
        auxPoints = new ArrayPointFloat3(new Dimensions(0));
        auxIndices = new ArrayInt(new Dimensions(0));
        addBevelledSector(startAngle, endAngle, sectorHeight, bevelType, bevelWidth2, 
          showInnerBevel, showOuterBevel, originX, originY, originZ, sectorInnerRadius, sectorOuterRadius);

        // Attach that geometry to the sector scene node.
        UnstructuredField geom = new UnstructuredField(vertices);
        // Every four consecutive indices form one quadrilateral cell of the surface.
        QuadrilateralCellSet cellSet = new QuadrilateralCellSet(indices);
        geom.addCellSet(cellSet);

        // Clear the surface color override for this sector
        sector.clearCalculatedSurfaceColor();

        // set up the color
        if (pieSeries.isColorIndexSetByUser())
          {
          // Create a data array with one element.
          ArrayInt auxIndices = new ArrayInt(new Dimensions(1));

          // Set that value to the corresponding user index.
          auxIndices.setValue(0, colorIndex);

          // Map that indices value to its corresponding entry in the data array.
          Array auxArray = da.getValuesAtIndices(auxIndices);

          // Wrap the mapped value in a DataArray
          DataArrayBase auxData = new DataArray(auxArray);

          // Set the tag of this attached data array to 'color'
          auxData.setTag(DataTagEnum.COLOR);

          // Attach that one element data array to the entire cell set.
          geom.addCellSetData(auxData);
          }
        else if (seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
          // Get the user specified data map source	
          dataMapSource = seriesColorMap.getValue();

          // Series without a user color index are colored by mapping the sector's position si
          // through the color map. The result is stored as a calculated color, which a color set
          // by the user overrides.
          dataMap = null;

          // Get the data map from the data map source
          if (dataMapSource != null)
            {
            dataMap = dataMapSource.getDataMap();

            if (dataMap != null)
              {
              // Map the values and set the color of the current cell
              ArrayColor ac = new ArrayColor(dataMap.mapValues(new ArrayInt(new int[] {si}), null).getArray());
              sector.setSurfaceColor(ac.getValue(0));
              }
            }
          }

        // Clear the surface stipple override for this sector
        sector.clearCalculatedSurfaceStipple();

        // set up the stipple
        if (seriesStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
          // Get the user specified data map source	
          dataMapSource = seriesStippleMap.getValue();

          // Stipple is applied to every series this way, keyed by the same sector position.
          dataMap = null;

          // Get the data map from the data map source
          if (dataMapSource != null)
            {
            dataMap = dataMapSource.getDataMap();

            if (dataMap != null)
              {
              // Map the values and set the stipple of the current cell
              ArrayInt ai = new ArrayInt(dataMap.mapValues(new ArrayInt(new int[] {si}), null).getArray());
              int stipple = ai.getValue(0);	
              sector.setSurfaceStipple(stipple);
              }
            }
          }

        // Make the normals a data array so we can tag it as a normal
        DataArrayBase da2;

        // Tag the normals and attach them to the geometry.
        da2 = new DataArray(normals);
        // The normals are attached as node data, so each vertex carries its own normal.
        da2.setTag(DataTagEnum.NORMAL);
        geom.addNodeData(da2);

        sector.setSurfaceField(geom);

        // Attach the border geometry to the sector scene node.
        UnstructuredField geom2 = new UnstructuredField(auxPoints);
        // The border points are always stored, but line cells are added only when borders are
        // shown, so with borders off the wall field has points and no cells.
        if (getShowBorders())
          {
          LineCellSet lineCellSet = new LineCellSet(auxIndices);
          geom2.addCellSet(lineCellSet);
          }
        sector.setWallField(geom2);
        }
      }
    }

  /**
   * Sets the text alignment of each labelled sector from the direction its leader points on
   * screen; drawComponent runs it after the labels are laid out and shown or hidden.
   */
  private void orientLabels(Context context)
    {
    // Get the camera info from the context.
    IReadOnlyCamera camera = context.getCamera();
    Matrix4x4 viewTransform = camera.getViewTransform();
    Matrix4x4 viewProjection = camera.getProjection();

    // World to normalized device space: the chart matrix, premultiplied by the camera view and
    // then by the projection.
    Matrix4x4 worldToNDS = new Matrix4x4(transform.getMatrix());
    worldToNDS.premultiply(viewTransform);
    worldToNDS.premultiply(viewProjection);

    // Correct for window's aspect ratio.
    Viewport viewport = context.getViewport();
    if (viewport != null)
      {
      // x is scaled by the viewport's aspect ratio before screen directions are compared.
      worldToNDS.premultiply(Matrix4x4.createScale(viewport.getAspectRatio(),1,1));
      }

    // Get the number of rings.
    int nr = series.size();

    // For each ring...
    for (int ri = 0; ri < nr; ri++)
      {
      PieSeries pieSeries = (PieSeries) series.elementAt(ri);

      // Get the number of slices in each ring.
      int ns = pieSeries.getNumSectors();

      // For each slice in each ring...
      for (int si = 0; si < ns; si++)
        {
        PieSector sc = pieSeries.getSector(si);

        // Don't orient the labels if they don't exist.
        if (!sc.hasLabelText())
          continue;

        // Get the slice's anchor start and end points.
        PointFloat3 start3D = sc.getArcPoint();
        // Leader start on the sector, and leader end at the label.
        PointFloat3 end3D = sc.getLabelPoint();

        // Return if they aren't defined.
        if (start3D == null || end3D == null)
          return;

        // Compute a point perpendicular to the anchor line in the XY plane.
        PointFloat3 up = PointFloat3.crossProduct(new PointFloat3(0f, 0f, 1f), PointFloat3.subtract(end3D, start3D));
        up.add(start3D);

        // Convert a 3D position to a 4D point, so we can multiply it by the transform matrix.
        PointFloat4 start = new PointFloat4(start3D);
        PointFloat4 end = new PointFloat4(end3D);
        PointFloat4 up4D = new PointFloat4(up);

        // Project the start and end points with the combined transform matrix.
        worldToNDS.transform(start, start);
        worldToNDS.transform(end, end);
        worldToNDS.transform(up4D, up4D);

        // Convert these 4D homogenous results back into 3D non-homogenous results.
        PointFloat3 endPt = new PointFloat3(end.project());
        PointFloat3 startPt = new PointFloat3(start.project());
        PointFloat3 upPt = new PointFloat3(up4D.project());

        // Subtract the anchor points from each other (to get a vector)
        endPt.subtract(startPt);
        // Billboard labels take their alignment from the normalized screen direction. A component
        // smaller than 0.4 in size centers the label on that axis, so a direction of (0.3, -0.95)
        // gives CENTER and TOP; otherwise leaders pointing left get RIGHT and leaders pointing up
        // get BOTTOM. Other modes use MIDDLE and negate the cached baseline when the leader points
        // against the camera's right vector.
        upPt.subtract(startPt);

        // Orient the labels depending on whether they are billboard-oriented or not.
        if ((TextModeEnum) textMode.getValue() == TextModeEnum.BILLBOARD)
          {
          // Normalize this (now 2D) vector
          endPt.normalize();

          // Based on the X component of the line direction,
          // set the horizontal alignment.
          if (Math.abs(endPt.getValue(0)) < 0.4)
            sc.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
          else if (endPt.getValue(0) < 0.0)
            sc.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
          else
            sc.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);

          // Based on the Y component of the line direction,
          // set the vertical alignment.
          if (Math.abs(endPt.getValue(1)) < 0.4)
            sc.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
          else if (endPt.getValue(1) < 0.0)
            sc.setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
          else
            sc.setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
          }

        // Else the label is not a billboard.
        else
          {
          // Set vertical alignment to MIDDLE
          sc.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);

          // Copy of the cached label offset.
          PointFloat3 labelOffset = new PointFloat3(sc.getLabelDirection());

          // Copy of the cached label normal.
          PointFloat3 labelNormal = new PointFloat3(sc.getLabelNormal());

          // Determine in which direction the line is pointing.
          if (endPt.dotProduct(camera.getRightVector()) < 0.0)
            {
            // Negate the cached offset for the offset vector.
            sc.setTextBaselineVector(labelOffset.negate());

            // Set horizontal alignment to RIGHT
            sc.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
            }
          else
            {
            // Keep the cached offset for the offset vector.
            sc.setTextBaselineVector(labelOffset);

            // Set horizontal alignment to LEFT
            sc.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
            }

          // Set the label normal vector.									
          sc.setTextUpVector(labelNormal);
          }

        // invalidate caches of the tree
        if (sc.getLabelNode() != null)
          sc.getLabelNode().setRenderCache(null);
        }
      }
    }

  // Overrides method in IContextDispatched
  public synchronized void contextUpdate(Context context) {
    // Remove the existing series nodes and free their sectors
    final Enumeration e = this.series.elements();
    // Every series is detached and its sectors are reset first, so a missing field or an empty
    // series list leaves the chart with no children.
    while (e.hasMoreElements()) {
      PieSeries series = (PieSeries)e.nextElement();
      series.freeAllSectors();
      removeChild(series);
    }

    // Get the input field
    final IField ifield = this.fieldSource.getSource() == null ? null : this.fieldSource.getSource().getField();
    if (ifield == null) {
      return;
    }
    final FieldAdapter field = new FieldAdapter(ifield);

    // Parse SVG format strings, if any.
    if (svgInterpreter.hasTemplate()) {
      // The foreach argument is added before initialize, which creates fresh sector and series
      // tables. An Error thrown by the template becomes E_INVALID_SVG_TEMPLATE.
      svgInterpreter.addForeachArgument("surface");
      try {
        svgInterpreter.initialize(field.getInterface().getNodeDataCollection());
      } catch (Error error) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_INVALID_SVG_TEMPLATE, 
                       error.getMessage()) ;
      }
    }

    final int numSeries = this.series.size();
    if (numSeries <= 0) {
      return;
    }

    // Makes sure the next drawComponent lays out labels and rebuilds geometry.
    this.fittingForced = true;

    final double outerRadius = getOuterRadius();
    // The inner radius, height and grid spacing are all fractions of the outer radius: with outer
    // 2.0, inner 0.25, height 0.1 and spacing 4.0 they become 0.5, 0.2 and 8.0.
    final double innerRadius = outerRadius*getInnerRadius();
    final double height = outerRadius*getHeight();
    final double gridSpacing = outerRadius*getGridSpacing();
    // Number of columns of the grid layout
    int gridSize = (int)Math.sqrt(numSeries);
    if (gridSize*gridSize != numSeries) {
      gridSize++;
    }
    // gridIncr is half the span between the first and last column. ringShift is the radial width
    // of each RING series, so 3 series from inner 0.25 to outer 1.0 get 0.25 each.
    final double gridIncr = (gridSize-1)*gridSpacing / 2.0;
    final double ringShift = (outerRadius-innerRadius)/numSeries;

    // The input field must have node data
    final int numNodeData = field.getNumNodeData();
    // Checked once for the chart; the indices of each series are validated against this count.
    if (numNodeData <= 0) {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                     E_NO_DATA, 
                     "No node data in input field");
    }

    // Scale user height data so that the largest absolute extent maps to the chart height
    double heightScale = 1.0;
    final ArrayDouble heightExtents = new ArrayDouble(new Dimensions(2));
    // Extents of exactly [0, 0] keep the scale at 1.0 instead of dividing by zero. Otherwise [-2,
    // 5] with height 0.1 gives 0.1 / 5 = 0.02.
    if (computeHeightExtents(field, heightExtents) &&
        (heightExtents.getValue(0) != 0.0 || heightExtents.getValue(1) != 0.0)) {
      heightScale = Math.abs(heightExtents.getValue(0)) > Math.abs(heightExtents.getValue(1))
                ? height / Math.abs(heightExtents.getValue(0))
                : height / Math.abs(heightExtents.getValue(1));
    }

    // Set up the image map area parser if the user specified a template.
    ImageMapAreaParser imp = null;
    if (this.imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
      imp = new ImageMapAreaParser(this.imageMapTemplate.getValue());
      // We use the null area string if the user set it explicitely.
      if (this.imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
        imp.setNullString(this.imageMapNullString.getValue());
      }
    }

    // Iterate through the various series, creating & populating their sector nodes.
    for (int i=0; i<numSeries; i++) {
      // First get a reference to the series.
      final PieSeries series = (PieSeries)this.series.elementAt(i);

      // Validate indices against the number of node data in the input field
      validateSeriesIndices(series, numNodeData);

      // Load the node data array and the optional height, color and label data.
      final DataArrayAdapter dataArrAdapter = new DataArrayAdapter();
      ArrayDouble nodeData = null;

      // The same adapter is refilled with height data below, so the null mask of the node data is
      // taken from it before that.
      field.getNodeData(series.getNodeDataIndex(), dataArrAdapter);
      try {
        // Values that ArrayDouble cannot hold become E_BAD_DATA.
        nodeData = new ArrayDouble(dataArrAdapter.getValues());
      } catch (Exception exc) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_BAD_DATA, 
                       "Unsupported data type for node data");
      }
      final NullMask nodeDataNullMask = dataArrAdapter.getNullMask();

      ArrayDouble heightData = null;
      if (series.isHeightIndexSetByUser() == true) {
        field.getNodeData(series.getHeightIndex(), dataArrAdapter);
        try {
          heightData = new ArrayDouble(dataArrAdapter.getValues());
        } catch (Exception exc) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                         E_BAD_DATA, 
                         "Unsupported data type for height data");
        }
        // Assert that this data does not use unsupported NULL data
        final NullMask heightNullMask = dataArrAdapter.getNullMask();
        if (heightNullMask != null && heightNullMask.hasNullValues() == true) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                         E_NULL_DATA, 
                         "Can't support NULL data for height");
        }
      }

      // Color has its own adapter. Only its null mask and dimensions are checked here;
      // buildSectors reads the values again.
      final DataArrayAdapter colorAdapter = new DataArrayAdapter();
      if (series.isColorIndexSetByUser() == true) {
        field.getNodeData(series.getColorIndex(), colorAdapter);

        // Assert that this data does not use unsupported NULL data
        final NullMask colorNullMask = colorAdapter.getNullMask();
        if (colorNullMask != null && colorNullMask.hasNullValues() == true) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                         E_NULL_DATA, 
                         "Can't support NULL data for color");
        }
      }

      // Label text comes straight from the field's data array collection, without going through
      // the adapter.
      IDataArray labelData = null;
      if (series.isLabelIndexSetByUser() == true) {
        labelData = field.getInterface().getNodeDataCollection().
              getDataArray(series.getLabelIndex());
      }

      // Only scalar data is supported.
      if (nodeData.getDimensions().getNumDimensions() != 1) {
        // Only one-dimensional arrays are accepted for values, and for heights and colors when
        // they are used.
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_BAD_DATA, 
                       "PieChart only support scalar node data");
      }
      else if (series.isHeightIndexSetByUser() && 
           heightData.getDimensions().getNumDimensions() != 1) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_BAD_DATA, 
                       "PieChart only support scalar height data");
      }
      else if (series.isColorIndexSetByUser() && 
           colorAdapter.getDimensions().getNumDimensions() != 1) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_BAD_DATA, 
                       "PieChart only support scalar color data");
      }
      // Sum the non-null values and count the sectors; negative values are rejected.
      double sum = 0.0;
      // sectorCount counts the non-null values and must equal the number of sectors configured
      // below. For example, [1, null, 3] gives a sum of 4 and 2 sectors.
      int sectorCount = 0;
      for (int j=0; j<nodeData.getNumValues(); j++) {
        if (nodeDataNullMask == null || !nodeDataNullMask.getNull(j)) {
          final double curValue = nodeData.getValue(j);
          if (curValue < 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                           E_BAD_DATA,
                           "PieChart node data can not be negative");
          }
          sum += nodeData.getValue(j);
          sectorCount++;
        }
      }
      // All-zero or all-null data cannot be divided into angles, so the series fails with
      // E_BAD_DATA.
      if (sum <= 0) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_BAD_DATA, 
                       "Invalid node data array, sum = 0.0");
      }

      // Compute chart center and radii
      double localInnerRadius = innerRadius;
      double localOuterRadius = outerRadius;
      double chartCenterX = getXPosition();
      double chartCenterY = getYPosition();
      double chartCenterZ = getZPosition();

      int numHorizAlignmentSlots = 1;
      // GRID example with 3 series, 2 columns, spacing 4 and outer radius 1: gridIncr is 2, which
      // places series 0 at (-2, 2), series 1 at (2, 2) and series 2 at (-2, -2). The last row
      // holds one item, so series 2 shifts right by 2 to (0, -2).
      if (this.getType() == PieChartTypeEnum.GRID) {
        numHorizAlignmentSlots = gridSize;
        chartCenterX += (i % gridSize)*gridSpacing - gridIncr;
        chartCenterY += gridIncr - (i / gridSize)*gridSpacing;

        final int gridRows = (numSeries - 1)/gridSize + 1;
        // With fewer rows than columns the grid moves down half a spacing so it stays centered; 2
        // series sit at y = 0.
        if (gridRows < gridSize) {
          chartCenterY -= gridSpacing/2.0;
        }
        // If this is the last row, figure out how many items exist in it.
        if (i >= (gridRows-1)*gridSize) {
          final int itemsInLastRow = numSeries - (gridRows-1)*gridSize;
          if (itemsInLastRow < gridSize) {
            chartCenterX += (gridSize-itemsInLastRow)*gridSpacing/2.0;
          }
        }
      } else {
        // RING series share one center and nest outward in series order.
        localInnerRadius = innerRadius + i*ringShift;
        localOuterRadius = innerRadius + (i+1)*ringShift;
      }

      // Load the correct data set for the augmented image map attribute
      if (imp != null) {
        // The Value keyword of the image map is tied to this series' node data, formatted with the
        // series formatter.
        imp.loadKeyword("Value", series.getNodeDataIndex());
        imp.setCurrencyFormat(series.getFormatter());                
      }

      // Start angle in radians. Each non-null value advances it by value / sum of a full turn.
      double curStartAngle = getStartAngle()*2.0*Math.PI/360.0;
      String labelString = null;

      CurrencyFormat formatter = series.getFormatter();
      if (svgInterpreter.hasTemplate()) {
        // The SVG data for the series records its center and ring radii under the series index.
        svgInterpreter.addToSeriesIndexList(i);
        svgInterpreter.addToSeriesIdList(i);
        svgInterpreter.addToSeriesDataList(i, chartCenterX, chartCenterY, 
                           localInnerRadius, localOuterRadius);
        try {
          String tagString = svgInterpreter.getSVGSeriesString(i);
          series.getSceneNodeAttributes().setSVGFormat(tagString);
        } catch (Error error) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                         E_INVALID_SVG_TEMPLATE, 
                         error.getMessage()) ;
        }
      }

      // Per-series label parser; loadKeyword ties its Value keyword to this series' node data.
      ImageMapAreaParser impLabel = null;
      // Use a label parser for this series if it has a label template.
      if (series.getLabelTemplate() != null) {
        impLabel = new ImageMapAreaParser(series.getLabelTemplate());
      }
      if (impLabel != null) {
        impLabel.loadKeyword("Value", series.getNodeDataIndex());
        impLabel.setCurrencyFormat(formatter);
      }

      // curSectorIndex counts only non-null values, while j keeps the position in the node data
      // that labels, image maps and the sort key use.
      int curSectorIndex = 0;
      for (int j=0; j<nodeData.getNumValues(); j++) {
        // Now, create and initialize each of the PieSector object
        if (nodeDataNullMask == null || !nodeDataNullMask.getNull(j)) {
          final PieSector pieSect = series.getSector(curSectorIndex);
          if (pieSect == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                           E_PROGRAM, 
                           "Internal program error, can't get sector");
          }

          final double oriStartAngle = curStartAngle;

          // Percentage of the whole pie taken by this sector
          pieSect.setPercent(nodeData.getValue(j) * 100.0 / sum);

          // Worked example with values [1, null, 3] and start angle 0: sector 0 spans 0 to pi/2 at
          // 25 percent, the null is skipped, and sector 1 spans pi/2 to 2 pi at 75 percent.
          curStartAngle = oriStartAngle + nodeData.getValue(j) / sum * 2.0 * Math.PI;

          // If a user-level height array was specified, use its scaled value as height
          double sectSize = height;
          if (series.isHeightIndexSetByUser() == true) {
            // User height values are scaled so that the largest absolute extent across all series
            // equals the chart height; -2 with a scale of 0.02 becomes -0.04.
            sectSize = heightData.getValue(j) * heightScale;                    
          }

          float dX = (float)chartCenterX;
          float dY = (float)chartCenterY;
          float dZ = (float)chartCenterZ;
          boolean inverted = false;
          // If height is negative, we need to stretch the objects downwards.
          // Which means that we also move our base z position for the pie chart.
          if (sectSize < 0) {
            inverted = true;
            sectSize = -sectSize;
            // That sector is built 0.04 tall from 0.04 below the base, so its top stays at the
            // chart base.
            dZ -= sectSize;
          }

          // Label position at the middle angle of the sector
          float dLabelX = dX + 
            (float)(Math.cos(oriStartAngle + 
                     (curStartAngle - oriStartAngle)/2.0) *
                pieSect.getExplodeScale()*outerRadius);
          float dLabelY = dY +
            (float)(Math.sin(oriStartAngle + 
                     (curStartAngle - oriStartAngle)/2.0) *
                pieSect.getExplodeScale()*outerRadius);
          // dLabelX and dLabelY are the sector's own center: the pie center pushed out along the
          // mid angle by explodeScale times the outer radius, so 0.1 at mid angle 0 moves it 0.1
          // along x. dLabelZ lifts or lowers the base by raiseScale times the chart height.
          float dLabelZ;
          if (inverted) {
            dLabelZ = dZ - (float)(pieSect.getRaiseScale()*height);
          } else {
            dLabelZ = dZ + (float)(pieSect.getRaiseScale()*height);                    
          }

          labelString = null;
          DataTagEnum tagType = DataTagEnum.SIMPLE_TEXT;
          // INDEX counts only non-null values. PERCENT rounds half up, so values 1 and 2 give 33%
          // and 67%.
          if (getLabelType() == PieChartLabelTypeEnum.INDEX) {
            labelString = Integer.toString(curSectorIndex);
          } else if (getLabelType() == PieChartLabelTypeEnum.PERCENT) {
            labelString = Integer.toString((int)
                         (nodeData.getValue(j)/sum*100.0 + .5)) +
                         "%";
          } else if (getLabelType() == PieChartLabelTypeEnum.NODE_DATA) {
            // A label template takes priority over a label data index. Formatting tags in either
            // result switch the label to formatted text.
            if (impLabel != null) {
              labelString = impLabel.getString(i, j, 
                               field.getInterface().
                               getNodeDataCollection());

              // Use formatted text if the label contains formatting tags
              FormattedTextParser ftp = new FormattedTextParser(labelString);
              if (ftp.containsTags() == true) {
                tagType = DataTagEnum.FORMATTED_TEXT;
              } 
            } else if (series.isLabelIndexSetByUser() == true) {
              final ArrayFormatter labelFormatter = new ArrayFormatter(labelData);
              labelFormatter.setCurrencyFormat(formatter);
              labelString = labelFormatter.getString(j);

              // Use formatted text if the label contains formatting tags
              FormattedTextParser ftp = new FormattedTextParser(labelString);
              if (ftp.containsTags() == true) {
                tagType = DataTagEnum.FORMATTED_TEXT;
              } 
            }
          }

          // The label height and radial offsets become the sector's depthFactor and levelFraction.
          // The column count becomes its levelCount, which scales each stack step, and j becomes
          // its sort key.
          pieSect.configure(labelString,
                tagType,
                oriStartAngle,                  // <- starting angle
                curStartAngle,                  // <- ending angle
                sectSize,                       // <- current pie height
                localOuterRadius,               // <- outer Radius
                localInnerRadius,               // <- inner Radius
                dLabelX,                        // <- X position
                dLabelY,                        // <- Y position
                dLabelZ,                        // <- Z position
                inverted,                       // <- TRUE if inverted
                getLabelHeightOffset(), // <- label height offset
                getLabelRadialOffset(), // <- label radial offset
                numHorizAlignmentSlots,
                j);                             // <- Index for alignment


          if (svgInterpreter.hasTemplate()) {
            svgInterpreter.addToSectorDataList(i, j, oriStartAngle, curStartAngle);
            svgInterpreter.addToItemIdList(i, j);
            // Item indexes are recorded only once, from the first series.
            if (i == 0) {
              svgInterpreter.addToItemIndexList(j);
            }
            try {
              String tagString = svgInterpreter.getSVGItemString(i, j);
              pieSect.getSceneNodeAttributes().setSVGFormat(tagString);
              tagString = svgInterpreter.getSVGTagString("surface", i, j);
              pieSect.getSurfaceNode().getSceneNodeAttributes().
                                setSVGFormat(tagString);
            } catch (Error error) {
              throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                             E_INVALID_SVG_TEMPLATE, 
                             error.getMessage()) ;
            }
          }

          // The image map area is expanded for value j and stored on the surface node. labelString
          // is reused as a scratch variable after configure has stored the label.
          if (imp != null) {
            labelString = imp.getString(i, j, field.getInterface().getNodeDataCollection());
            pieSect.getSurfaceNode().getSceneNodeAttributes().setImageMapArea(labelString);
          }

          // The sector is attached again here because freeAllSectors detached it at the start.
          series.addChild(pieSect);
          curSectorIndex++;

          if (svgInterpreter.hasTemplate()) {
            try {
              String tagString = svgInterpreter.getSVGLabelString(i, j);
              pieSect.getLabelNode().getSceneNodeAttributes().
                                setSVGFormat(tagString);
            } catch (Error error) {
              throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                             E_INVALID_SVG_TEMPLATE, 
                             error.getMessage()) ;
            }
          }
        }
      }

      // Each series is attached only after all its sectors are configured, so an exception leaves
      // it detached while earlier series stay attached.
      if (curSectorIndex != sectorCount) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_PROGRAM,
                       "Internal program error, sectorIndex != numSectors");
      }
      // At this point, sub nodes contain valid scene graph information
      addChild(series);
    }
    // The chart-level SVG string is produced last, after every series and sector has been
    // recorded.
    if (svgInterpreter.hasTemplate()) {
      try {
        String tagString = svgInterpreter.getSVGChartString();
        getSceneNodeAttributes().setSVGFormat(tagString);
      } catch (Error error) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                       E_INVALID_SVG_TEMPLATE, 
                       error.getMessage()) ;
      }
    }

  }
  /**
  * Computes the combined min/max extents of the numeric height data of all
  * series that have a user set height index, and stores them in
  * <b>maxMinValue</b>. Returns true if any extents were found.
  */
  private boolean computeHeightExtents(FieldAdapter field, 
                        ArrayDouble maxMinValue) {
    // Default case, no height
    boolean valueSet = false;
    final int numSeries = this.series.size();
    for (int i=0; i<numSeries; i++) {
      final PieSeries curSeries = (PieSeries)this.series.elementAt(i);
      // Series without a user height index do not contribute.
      if (curSeries.isHeightIndexSetByUser() == false) {
        continue;
      }

      final DataArrayAdapter heightArrAdapter = new DataArrayAdapter();
      field.getNodeData(curSeries.getHeightIndex(), heightArrAdapter);
      final Class dataType = heightArrAdapter.getDataClass();
      // Only primitive numeric arrays count; other data types are skipped here without error.
      if (dataType == byte.class  || dataType == short.class ||
        dataType == int.class   || dataType == float.class ||
        dataType == double.class) {
        // The first qualifying series sets both extents, and later ones can only widen them: [1,
        // 4] and [-2, 3] give [-2, 4].
        if (valueSet == false) {
          final ArrayDouble curExtents = new ArrayDouble(heightArrAdapter.getExtents());
          maxMinValue.setValue(0, curExtents.getValue(0));
          maxMinValue.setValue(1, curExtents.getValue(1));
        } else {
          final ArrayDouble curExtents = new ArrayDouble(heightArrAdapter.getExtents());
          if (curExtents.getValue(0) < maxMinValue.getValue(0)) {
            maxMinValue.setValue(0, curExtents.getValue(0));
          }
          if (curExtents.getValue(1) > maxMinValue.getValue(1)) {
            maxMinValue.setValue(1, curExtents.getValue(1));
          }
        }
        valueSet = true;
      }
    }
    return valueSet;
  }

  /**
   * Returns the number of segments to break a full circle into for rendering purposes
   * <br>
   * @return  The number of segments to break a full circle into for rendering purposes.
   *
   */
  private int getArcSegmentCount() {
    // Ten segments per quality step: quality 3 divides a full turn into 30 segments of 12 degrees
    // each.
    return getRenderQuality()*10;
  }

  /**
   * Returns the detail level for rendering
   * <br>
   * @return  The detail level for rendering.
   */
  private int getDetailLevel() {
    // The same render quality sets the number of steps in each rounded bevel quarter arc, so
    // quality 3 gives steps of 30 degrees.
    return getRenderQuality();
  }

  // ---------------------------
  // Bevelled sector drawing:
  // ---------------------------
  private void addBevelledSector(double startAngle, double angle,
                      double height,
                      PieChartBevelTypeEnum bevelType, 
                      double bevelSize,
                      boolean isInnerWall, boolean isOuterWall,
                      float xPos, float yPos, float baseZ, 
                      double inner, double outer) {
    // Radii at which the inner and outer bevels end
    double bevelStart = 0.0;
    // Radius where an inner bevel meets the flat top or bottom; it stays 0 for sectors without a
    // hole. bevelEnd is the matching radius for the outer bevel. With no bevel these are the inner
    // and outer radii.
    if (inner > 0.0) {
      bevelStart = inner + bevelSize;
    }
    double bevelEnd = outer - bevelSize;

    // Special case: zero-width sector, only the slice geometry at the start
    // angle is built.
    if (Common.isEqual(startAngle, angle)) {
      buildSliceGeometry(startAngle, height, bevelType, bevelSize, 
                 isInnerWall, isOuterWall, xPos, yPos, baseZ,
                 inner, outer, bevelStart, bevelEnd);
      return;
    }
    else {
      // An angle range that runs backward draws nothing.
      if (angle < startAngle) {
        return;
      }
    }

    // Top cap: a sector of a ring, narrowed by the top bevels
    {
      // No inner edge line when a top bevel is drawn at the inner wall.
      final boolean drawInnerCap1 = 
        !isInnerWall ||
        !(bevelType == PieChartBevelTypeEnum.BOTH ||
          bevelType == PieChartBevelTypeEnum.TOP);

      // No outer edge line when a top bevel is drawn at the outer wall.
      final boolean drawOuterCap1 = 
        !isOuterWall ||
        !(bevelType == PieChartBevelTypeEnum.BOTH ||
          bevelType == PieChartBevelTypeEnum.TOP);

      // Top cap at baseZ + height, facing +z. Its radii are narrowed by the bevel only where a TOP
      // or BOTH bevel is drawn on that wall. Example: inner 0.5, outer 1.0, bevel 0.05, TOP on
      // both walls: the top cap runs from 0.55 to 0.95, while the bottom cap keeps 0.5 to 1.0.
      addRingStrip(
        startAngle, angle, height,
        xPos, yPos, baseZ,
        (!isInnerWall || inner <= 0.0 || 
          (bevelType != PieChartBevelTypeEnum.BOTH &&
           bevelType != PieChartBevelTypeEnum.TOP)) ?
          inner : inner + bevelSize, 
        (!isOuterWall ||
          (bevelType != PieChartBevelTypeEnum.BOTH &&
           bevelType != PieChartBevelTypeEnum.TOP)) ?
          outer : outer - bevelSize, 
        drawInnerCap1, drawOuterCap1);
    }

    // A non-zero height implies we can do a bottom cap
    if (height > 0) {
      // Bottom cap: same as the top cap, narrowed by the bottom bevels
      {
        // No inner edge line when a bottom bevel is drawn at the inner wall.
        final boolean drawInnerCap2 = 
          !isInnerWall ||
          !(bevelType == PieChartBevelTypeEnum.BOTH ||
            bevelType == PieChartBevelTypeEnum.BOTTOM);

        // No outer edge line when a bottom bevel is drawn at the outer wall.
        final boolean drawOuterCap2 = 
          !isOuterWall ||
          !(bevelType == PieChartBevelTypeEnum.BOTH ||
            bevelType == PieChartBevelTypeEnum.BOTTOM);

        // Bottom cap at baseZ, facing -z, narrowed only for BOTTOM or BOTH bevels.
        drawCap(
          startAngle, angle,
          xPos, yPos, baseZ, 
          (!isInnerWall || inner <= 0.0 || 
            (bevelType != PieChartBevelTypeEnum.BOTH &&
             bevelType != PieChartBevelTypeEnum.BOTTOM)) ?
            inner : inner + bevelSize, 
          (!isOuterWall ||
           (bevelType != PieChartBevelTypeEnum.BOTH &&
            bevelType != PieChartBevelTypeEnum.BOTTOM)) ?
           outer : outer - bevelSize, 
          drawInnerCap2, drawOuterCap2);
      }

      // Side faces at both ends of the sector
      buildSliceGeometry(
        startAngle, height, bevelType, bevelSize, isInnerWall, isOuterWall,
        xPos, yPos, baseZ, inner, outer, bevelStart, bevelEnd);
      // The second radial face is at the end angle. The outer wall that follows spans only the
      // height between the bevels: height 0.1, bevel 0.02 and BOTH give a wall from 0.02 to 0.08
      // above the base, and the bevel bands fill the rest.
      buildSliceGeometry(
        angle, height, bevelType, bevelSize, isInnerWall, isOuterWall,
        xPos, yPos, baseZ, inner, outer, bevelStart, bevelEnd);

      // Outer wall, shortened where bevels are drawn
      addOuterWall(startAngle, angle, xPos, yPos, baseZ, outer, 
              (isOuterWall &&
               (bevelType == PieChartBevelTypeEnum.BOTTOM ||
              bevelType == PieChartBevelTypeEnum.BOTH))   ? bevelSize : 0.0, 
              (isOuterWall &&
               (bevelType == PieChartBevelTypeEnum.TOP ||
              bevelType == PieChartBevelTypeEnum.BOTH))   ? height-bevelSize : height);
      // The outer bevel bands are swept from the outer radius in to bevelEnd, only on an outer
      // wall and only with a positive width.
      if (isOuterWall && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
        addBevelGeometry2(startAngle, angle, height, bevelType, bevelSize,            
                  xPos, yPos, baseZ, outer, bevelEnd);
      }

      // Inner wall, shortened where bevels are drawn
      addInnerWall(startAngle, angle, xPos, yPos, baseZ, inner, 
              ((isInnerWall && inner > 0.0) && 
               (bevelType == PieChartBevelTypeEnum.BOTTOM ||
              bevelType == PieChartBevelTypeEnum.BOTH))   ? bevelSize : 0.0,
              ((isInnerWall && inner > 0.0) && 
               (bevelType == PieChartBevelTypeEnum.TOP ||
               bevelType == PieChartBevelTypeEnum.BOTH))   ? height-bevelSize : height);
      // The inner wall and its bevels exist only for sectors with a hole. The inner bevel runs
      // from the inner radius out to bevelStart.
      if (isInnerWall & inner > 0.0 && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
        addBevelGeometry(startAngle, angle, height, bevelType, bevelSize, 
                  xPos, yPos, baseZ, inner, bevelStart);
      }
    }
  }

  /**
   * Draws the top cap of a sector at zPos + height, as a strip of quads between two radii, plus
   * its inner and outer edge lines when requested.
   */
  private void addRingStrip(double startAngle, double angle,
                    double height,
                    float xPos, float yPos, float zPos, 
                    double inner, double outer, 
                    boolean drawInnerCap, boolean drawOuterCap) {
    // Segments advance from the start angle one arc step at a time while more than one step
    // remains, and a final segment ends exactly at the end angle. With 12-degree steps, a sector
    // from 0 to 30 degrees gets 0-12, 12-24 and 24-30.
    double prev = startAngle;

    final double deltaTheta = 2.0*Math.PI/getArcSegmentCount();        
    final PointFloat3 normal = new PointFloat3(0.0f, 0.0f, 1.0f);
    // Every quad lies in the top plane, so they all share the +z normal.
    final float capZ = zPos + (float)height;

    for (; prev < angle-deltaTheta; prev += deltaTheta) {                        
      double cosPrev = Math.cos(prev);
      double sinPrev = Math.sin(prev);
      double cosCur = Math.cos(prev+deltaTheta);
      double sinCur = Math.sin(prev+deltaTheta);

      // Draw the edge lines of the ring
      if (drawInnerCap == true) {
        // Edge lines along the inner and outer arcs of the cap, left out where a bevel meets that
        // edge.
        addLine(new PointFloat3(xPos+(float)(inner*cosPrev),
                     yPos+(float)(inner*sinPrev), capZ), 
             new PointFloat3(xPos+(float)(inner*cosCur),
                     yPos+(float)(inner*sinCur), capZ));
      }
      if (drawOuterCap == true) {
        addLine(new PointFloat3(xPos+(float)(outer*cosPrev), 
                     yPos+(float)(outer*sinPrev), capZ), 
             new PointFloat3(xPos+(float)(outer*cosCur), 
                     yPos+(float)(outer*sinCur), capZ));
      }
      // Vertex order is inner-start, outer-start, outer-end, inner-end; drawCap uses the opposite
      // winding for its -z face.
      addQuad(normal, 
        new PointFloat3((float)(inner*cosPrev)+xPos, (float)(inner*sinPrev)+yPos, capZ),
        new PointFloat3((float)(outer*cosPrev)+xPos, (float)(outer*sinPrev)+yPos, capZ),
        new PointFloat3((float)(outer*cosCur)+xPos, (float)(outer*sinCur)+yPos, capZ),
        new PointFloat3((float)(inner*cosCur)+xPos, (float)(inner*sinCur)+yPos, capZ));
    }
    // Last segment, ending exactly at the end angle
    double cosPrev = Math.cos(prev);
    double sinPrev = Math.sin(prev);
    double cosCur = Math.cos(angle);
    double sinCur = Math.sin(angle);

    if (drawInnerCap == true) {
      addLine(new PointFloat3(xPos+(float)(inner*cosPrev),
                   yPos+(float)(inner*sinPrev),
                   capZ), 
           new PointFloat3(xPos+(float)(inner*cosCur),
                   yPos+(float)(inner*sinCur), 
                   capZ));
    }
    if (drawOuterCap == true) {
      addLine(new PointFloat3(xPos+(float)(outer*cosPrev),
                   yPos+(float)(outer*sinPrev),  
                   capZ), 
           new PointFloat3(xPos+(float)(outer*cosCur), 
                   yPos+(float)(outer*sinCur), 
                   capZ));
    }
    addQuad(normal, 
      new PointFloat3((float)(inner*cosPrev)+xPos, (float)(inner*sinPrev)+yPos, capZ),
      new PointFloat3((float)(outer*cosPrev)+xPos, (float)(outer*sinPrev)+yPos, capZ),
      new PointFloat3((float)(outer*cosCur)+xPos, (float)(outer*sinCur)+yPos, capZ),
      new PointFloat3((float)(inner*cosCur)+xPos, (float)(inner*sinCur)+yPos, capZ));
  }

  /**
   * Draws the bottom cap at curZ, the sector base, with the same segmentation as the top cap.
   */
  private void drawCap(double startAngle, double endAngle,
    float originX, float originY, float curZ,
    double innerRadius, double outerRadius,
    boolean drawInner, boolean drawOuter)
  {
    double currentAngle = startAngle;
    // The same stepping as addRingStrip: whole steps while more than one remains, then a final
    // piece up to the end angle.
    double angleIncrement = 2*Math.PI / (double)getArcSegmentCount();
    PointFloat3 normal = new PointFloat3(0, 0, -1);

    // the entire cap is composed of individual
    // quads and line segments and outlines

    // draw a short arc for each line and each
    // quad along the outside and inside edge
    while (currentAngle < endAngle - angleIncrement)
    {
      double minAngle = currentAngle;
      double maxAngle = currentAngle + angleIncrement;

      double minCos  = Math.cos(minAngle);
      double minSin  = Math.sin(minAngle);
      double maxCos  = Math.cos(maxAngle);
      double maxSin  = Math.sin(maxAngle);

      if (drawInner)
      {
        float x1 = originX + (float)(innerRadius*minCos);
        float y1 = originY + (float)(innerRadius*minSin);
        float x2 = originX + (float)(innerRadius*maxCos);
        float y2 = originY + (float)(innerRadius*maxSin);

        addLine(new PointFloat3(x1, y1, curZ),
          new PointFloat3(x2, y2, curZ));
      }
      if (drawOuter)
      {
        float x1 = originX + (float)(outerRadius*minCos);
        float y1 = originY + (float)(outerRadius*minSin);
        float x2 = originX + (float)(outerRadius*maxCos);
        float y2 = originY + (float)(outerRadius*maxSin);

        addLine(new PointFloat3(x1, y1, curZ),
          new PointFloat3(x2, y2, curZ));
      }

      float minOriginX  = originX + (float)(innerRadius*minCos);
      float minOriginY  = originY + (float)(innerRadius*minSin);
      float maxOriginX  = originX + (float)(innerRadius*maxCos);
      float maxOriginY  = originY + (float)(innerRadius*maxSin);
      float maxOutsideX = originX + (float)(outerRadius*maxCos);
      float maxOutsideY = originY + (float)(outerRadius*maxSin);
      float minOutsideX = originX + (float)(outerRadius*minCos);
      float minOutsideY = originY + (float)(outerRadius*minSin);

      // Winding is inner-start, inner-end, outer-end, outer-start, the reverse of the top cap,
      // with normal -z.
      addQuad(normal, new PointFloat3(minOriginX,  minOriginY,  curZ),
        new PointFloat3(maxOriginX,  maxOriginY,  curZ),
        new PointFloat3(maxOutsideX, maxOutsideY, curZ),
        new PointFloat3(minOutsideX, minOutsideY, curZ));

      currentAngle = maxAngle;
    }

    // fill in the left over parts of the circle
    {
      double minAngle = currentAngle;
      double maxAngle = endAngle;

      double minCos  = Math.cos(minAngle);
      double minSin  = Math.sin(minAngle);
      double maxCos  = Math.cos(maxAngle);
      double maxSin  = Math.sin(maxAngle);

      if (drawInner)
      {
        float x1 = originX + (float)(innerRadius*minCos);
        float y1 = originY + (float)(innerRadius*minSin);
        float x2 = originX + (float)(innerRadius*maxCos);
        float y2 = originY + (float)(innerRadius*maxSin);

        addLine(new PointFloat3(x1, y1, curZ),
          new PointFloat3(x2, y2, curZ));
      }
      if (drawOuter)
      {
        float x1 = originX + (float)(outerRadius*minCos);
        float y1 = originY + (float)(outerRadius*minSin);
        float x2 = originX + (float)(outerRadius*maxCos);
        float y2 = originY + (float)(outerRadius*maxSin);

        addLine(new PointFloat3(x1, y1, curZ),
          new PointFloat3(x2, y2, curZ));
      }

      float minOriginX  = originX + (float)(innerRadius*minCos);
      float minOriginY  = originY + (float)(innerRadius*minSin);
      float maxOriginX  = originX + (float)(innerRadius*maxCos);
      float maxOriginY  = originY + (float)(innerRadius*maxSin);
      float maxOutsideX = originX + (float)(outerRadius*maxCos);
      float maxOutsideY = originY + (float)(outerRadius*maxSin);
      float minOutsideX = originX + (float)(outerRadius*minCos);
      float minOutsideY = originY + (float)(outerRadius*minSin);

      addQuad(normal, new PointFloat3(minOriginX,  minOriginY,  curZ),
        new PointFloat3(maxOriginX,  maxOriginY,  curZ),
        new PointFloat3(maxOutsideX, maxOutsideY, curZ),
        new PointFloat3(minOutsideX, minOutsideY, curZ));
    }
  }

  /**
   * Builds the wall that faces the hole of a ring, between two heights measured from curZ.
   */
  private void addInnerWall(double startAngle, double endAngle,
    float originX, float originY, float curZ,
    double radius, double belowBase, double aboveBase)
  {
    double currentAngle = startAngle;
    double angleIncrement = 2*Math.PI / (double)getArcSegmentCount();

    float x1 = originX + (float)(radius*Math.cos(startAngle));
    float y1 = originY + (float)(radius*Math.sin(startAngle));
    float x2 = originX + (float)(radius*Math.cos(endAngle));
    float y2 = originY + (float)(radius*Math.sin(endAngle));

    // Nothing is built for a zero radius, where there is no inner wall.
    if (radius > 0)
    {
      while (currentAngle < endAngle - angleIncrement)
      {
        double startCos = Math.cos(currentAngle);
        double startSin = Math.sin(currentAngle);
        double endCos   = Math.cos(currentAngle + angleIncrement);
        double endSin   = Math.sin(currentAngle + angleIncrement);

        x1 = originX + (float)(radius*startCos);
        y1 = originY + (float)(radius*startSin);
        x2 = originX + (float)(radius*endCos);
        y2 = originY + (float)(radius*endSin);

        // Four vertices per segment: below-start, above-start, above-end, below-end. Each normal
        // points toward the center; belowBase and aboveBase are offsets from the base.
        int startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
        normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
        indices.pushBack(startIndex);

        startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
        normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
        indices.pushBack(startIndex);

        startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
        normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
        indices.pushBack(startIndex);

        startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
        normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
        indices.pushBack(startIndex);

        currentAngle += angleIncrement;
      }
      {
        // fill in the left over parts of the circle
        double startCos = Math.cos(currentAngle);
        double startSin = Math.sin(currentAngle);
        double endCos   = Math.cos(endAngle);
        double endSin   = Math.sin(endAngle);

        x1 = originX + (float)(radius*startCos);
        y1 = originY + (float)(radius*startSin);
        x2 = originX + (float)(radius*endCos);
        y2 = originY + (float)(radius*endSin);

        int startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
        normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
        indices.pushBack(startIndex);

        startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
        normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
        indices.pushBack(startIndex);

        startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
        normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
        indices.pushBack(startIndex);

        startIndex = vertices.getNumValues();
        vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
        normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
        indices.pushBack(startIndex);
      }
    }
  }

  /**
   * Builds the outer curved wall between two heights measured from curZ.
   */
  private void addOuterWall(double startAngle, double endAngle,
    float originX, float originY, float curZ,
    double radius, double belowBase, double aboveBase)
  {
    double currentAngle = startAngle;
    double angleIncrement = 2*Math.PI / (double)getArcSegmentCount();

    float x1 = originX + (float)(radius*Math.cos(startAngle));
    float y1 = originY + (float)(radius*Math.sin(startAngle));
    float x2 = originX + (float)(radius*Math.cos(endAngle));
    float y2 = originY + (float)(radius*Math.sin(endAngle));


    // The same segmentation as the inner wall, with normals pointing outward and vertex order
    // below-start, below-end, above-end, above-start.
    while (currentAngle < endAngle - angleIncrement)
    {
      double startCos = Math.cos(currentAngle);
      double startSin = Math.sin(currentAngle);
      double endCos   = Math.cos(currentAngle + angleIncrement);
      double endSin   = Math.sin(currentAngle + angleIncrement);

      x1 = originX + (float)(radius*startCos);
      y1 = originY + (float)(radius*startSin);
      x2 = originX + (float)(radius*endCos);
      y2 = originY + (float)(radius*endSin);


      int startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
      normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
      indices.pushBack(startIndex);

      startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
      normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
      indices.pushBack(startIndex);

      startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
      normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
      indices.pushBack(startIndex);

      startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
      normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
      indices.pushBack(startIndex);


      currentAngle += angleIncrement;
    }
    {
      // fill in the left over parts of the circle
      double startCos = Math.cos(currentAngle);
      double startSin = Math.sin(currentAngle);
      double endCos   = Math.cos(endAngle);
      double endSin   = Math.sin(endAngle);

      x1 = originX + (float)(radius*startCos);
      y1 = originY + (float)(radius*startSin);
      x2 = originX + (float)(radius*endCos);
      y2 = originY + (float)(radius*endSin);


      int startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
      normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
      indices.pushBack(startIndex);

      startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
      normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
      indices.pushBack(startIndex);

      startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
      normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
      indices.pushBack(startIndex);

      startIndex = vertices.getNumValues();
      vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
      normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
      indices.pushBack(startIndex);

    }


  }

  /**
   * Builds the inner bevel band. addBevelledSector passes the inner radius as inner_radius and
   * bevelStart as outer_radius, so the band slopes between them.
   */
  private void addBevelGeometry(double start_angle, double end_angle, double height, PieChartBevelTypeEnum is_top_or_bottom_bevel, double bevel_depth,  float xCenter, float yCenter, float zCenter,
  double inner_radius, double outer_radius)
  {
  int j;
  int num_arc = getArcSegmentCount();
  double delta_theta = (Math.PI*2) / (double) num_arc;


  // Flat bevel: normals tilted 45 degrees outward.
  if (getBevelStyle() == PieChartBevelStyleEnum.FLAT)
  {
    // FLAT top band: a straight slope from inner_radius at height - depth up to outer_radius at
    // the full height, with normals tilted 45 degrees toward the center and up.
    if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.TOP) || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH))
    {
      float z = zCenter + (float)(height - bevel_depth);
      float z2 = zCenter + (float)height;

      double angle = start_angle;
      double angle2 = end_angle;

        double cos_theta0	= Math.cos(angle);
        double sin_theta0	= Math.sin(angle);

        double cos_theta1	= Math.cos(angle2);
        double sin_theta1	= Math.sin(angle2);

      double sint,cost;
      double d_sint,d_cost;

       for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
      {
        cost = Math.cos(angle);		sint = Math.sin(angle);
        d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+xCenter, (float)(inner_radius*sint)+yCenter, z));
        normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+xCenter, (float)(outer_radius*sint)+yCenter, z2));
        normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+xCenter, (float)(outer_radius*d_sint)+yCenter, z2));
        normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+xCenter, (float)(inner_radius*d_sint)+yCenter, z));
        normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
        indices.pushBack(j);
      }
      // Last segment closes at the end angle.
      cost = Math.cos(angle);		sint = Math.sin(angle);
      d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+xCenter, (float)(inner_radius*sint)+yCenter, z));
      normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
      indices.pushBack(j);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+xCenter, (float)(outer_radius*sint)+yCenter, z2));
      normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
      indices.pushBack(j);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+xCenter, (float)(outer_radius*d_sint)+yCenter, z2));
      normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
      indices.pushBack(j);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+xCenter, (float)(inner_radius*d_sint)+yCenter, z));
      normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
      indices.pushBack(j);

    }

    // Bottom Bevel.
    if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTTOM) || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH))
    {
      // FLAT bottom band: slopes from outer_radius at the base to inner_radius at the bevel depth,
      // with normals toward the center and down.
      float z = zCenter + (float)0.;
      float z2 = zCenter + (float)bevel_depth;


      double angle = start_angle;
      double angle2 = end_angle;

        double cos_theta0	= Math.cos(angle);
        double sin_theta0	= Math.sin(angle);

        double cos_theta1	= Math.cos(angle2);
        double sin_theta1	= Math.sin(angle2);

      double sint,cost;
      double d_sint,d_cost;

       for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
      {
        cost = Math.cos(angle);		sint = Math.sin(angle);
        d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+xCenter, (float)(outer_radius*sint)+yCenter, z));
        normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+xCenter, (float)(inner_radius*sint)+yCenter, z2));
        normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+xCenter, (float)(inner_radius*d_sint)+yCenter, z2));
        normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+xCenter, (float)(outer_radius*d_sint)+yCenter, z));
        normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
        indices.pushBack(j);
      }

      cost = Math.cos(angle);		sint = Math.sin(angle);
      d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+xCenter, (float)(outer_radius*sint)+yCenter, z));
      normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
      indices.pushBack(j);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+xCenter, (float)(inner_radius*sint)+yCenter, z2));
      normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
      indices.pushBack(j);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+xCenter, (float)(inner_radius*d_sint)+yCenter, z2));
      normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
      indices.pushBack(j);

      j = vertices.getNumValues();
      vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+xCenter, (float)(outer_radius*d_sint)+yCenter, z));
      normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
      indices.pushBack(j);
    }
  }

  // Rounded bevel: normals follow a quarter arc.
  else
  {
    // Rounded bands step the profile angle by a quarter turn divided by getDetailLevel.
    double pie_arc = Math.PI/ 2.0 / (double)getDetailLevel();


    //TOP Bevel
    if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.TOP) || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH)) 
    {
      // Top profile angles run from pi/2 to pi. The radius outer_radius + depth * cos falls from
      // outer_radius to outer_radius - depth, and the height falls from the top to height - depth:
      // a quarter circle centered at (outer_radius, height - depth).
      for (double delta_y = Math.PI / 2.; delta_y < Math.PI; delta_y +=pie_arc)
      {
        double sin_phi0	= Math.sin(delta_y);
        double sin_phi1	= Math.sin(delta_y+pie_arc);

        double cos_phi0	= Math.cos(delta_y);
        double cos_phi1	= Math.cos(delta_y+pie_arc);

        double inn0	= outer_radius + (bevel_depth * cos_phi0);
        double inn1	= outer_radius + (bevel_depth * cos_phi1);

        float z0 = zCenter + (float)(height - bevel_depth + (bevel_depth * sin_phi0));
        float z1 = zCenter + (float)(height - bevel_depth + (bevel_depth * sin_phi1));

        double angle = start_angle;
        double angle2 = end_angle;

          double cos_theta0	= Math.cos(angle);
          double sin_theta0	= Math.sin(angle);

          double cos_theta1	= Math.cos(angle2);
          double sin_theta1	= Math.sin(angle2);
        double sint,cost;
        double d_sint,d_cost;
         for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
        {
          cost = Math.cos(angle);		sint = Math.sin(angle);
          d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

          j = vertices.getNumValues();
            vertices.pushBack(new PointFloat3((float)(inn0*cost)+xCenter, (float)(inn0*sint)+yCenter, z0));
          normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
          indices.pushBack(j);


          j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+xCenter, (float)(inn0*d_sint)+yCenter, z0));
          normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
          indices.pushBack(j);

          j = vertices.getNumValues();
            vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+xCenter, (float)(inn1*d_sint)+yCenter, z1));
          normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
          indices.pushBack(j);


          j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn1*cost)+xCenter, (float)(inn1*sint)+yCenter, z1));
          normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
          indices.pushBack(j);
        }
        cost = Math.cos(angle);		sint = Math.sin(angle);
        d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);


        j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn0*cost)+xCenter, (float)(inn0*sint)+yCenter, z0));
        normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
        indices.pushBack(j);


        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+xCenter, (float)(inn0*d_sint)+yCenter, z0));
        normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
        indices.pushBack(j);

        j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+xCenter, (float)(inn1*d_sint)+yCenter, z1));
        normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
        indices.pushBack(j);


        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inn1*cost)+xCenter, (float)(inn1*sint)+yCenter, z1));
        normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
        indices.pushBack(j);
      }
    }

    //Bottom Bevel
    if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTTOM)
      || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH)) 
    {

      // Bottom profile angles run from pi to 3 pi / 2. The radius goes from outer_radius - depth
      // back to outer_radius, and the height from depth down to 0: a quarter circle centered at
      // (outer_radius, depth).
      for (double delta_y = Math.PI; delta_y < Math.PI+Math.PI/ 2.0; delta_y +=pie_arc)
      {
        double sin_phi0	= Math.sin(delta_y);
        double sin_phi1	= Math.sin(delta_y+pie_arc);

        double cos_phi0	= Math.cos(delta_y);
        double cos_phi1	= Math.cos(delta_y+pie_arc);

        double inn0	= outer_radius + (bevel_depth * cos_phi0);
        double inn1	= outer_radius + (bevel_depth * cos_phi1);

        float z0 = zCenter + (float)(bevel_depth * (1+ sin_phi0));
        float z1 = zCenter + (float)(bevel_depth * (1+sin_phi1));

        double angle = start_angle;
        double angle2 = end_angle;

          double cos_theta0	= Math.cos(angle);
          double sin_theta0	= Math.sin(angle);

          double cos_theta1	= Math.cos(angle2);
          double sin_theta1	= Math.sin(angle2);
        double sint,cost;
        double d_sint,d_cost;

        // four vertices per quad
         for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
        {
          cost = Math.cos(angle);		sint = Math.sin(angle);
          d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

          j = vertices.getNumValues();
            vertices.pushBack(new PointFloat3((float)(inn0*cost)+xCenter, (float)(inn0*sint)+yCenter,  z0));
          normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
          indices.pushBack(j);


          j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+xCenter, (float)(inn0*d_sint)+yCenter,  z0));

          normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
          indices.pushBack(j);

          j = vertices.getNumValues();
            vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+xCenter, (float)(inn1*d_sint)+yCenter,  z1));
          normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
          indices.pushBack(j);

          j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn1*cost)+xCenter, (float)(inn1*sint)+yCenter,  z1));
          normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
          indices.pushBack(j);
        }

        cost = Math.cos(angle);		sint = Math.sin(angle);
        d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);


        j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn0*cost)+xCenter, (float)(inn0*sint)+yCenter,  z0));
        normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
        indices.pushBack(j);


        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+xCenter, (float)(inn0*d_sint)+yCenter,  z0));

        normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
        indices.pushBack(j);

        j = vertices.getNumValues();
          vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+xCenter, (float)(inn1*d_sint)+yCenter,  z1));
        normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
        indices.pushBack(j);

        j = vertices.getNumValues();
        vertices.pushBack(new PointFloat3((float)(inn1*cost)+xCenter, (float)(inn1*sint)+yCenter,  z1));
        normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
        indices.pushBack(j);

      }
    }
  }
  }

  // Appends the bevel quads of one slice, swept from cur_angle to next_angle, to the vertex, normal and index arrays.
  private void addBevelGeometry2(double cur_angle, double next_angle, double cur_offset, PieChartBevelTypeEnum cur_bevel_type, double cur_bevel_length,
                   float cx, float cy, float cur_offset_f, double xmin, double xmax)
  {
    // addBevelledSector passes the height as cur_offset, baseZ as cur_offset_f, the outer radius
    // as xmin and bevelEnd as xmax, so xmin is the larger radius here.
    double dtheta = 2.0*Math.PI/getArcSegmentCount();
    if(getBevelStyle() == PieChartBevelStyleEnum.FLAT)
    {
      if(cur_bevel_type == PieChartBevelTypeEnum.TOP || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
      {
        // FLAT top: slopes from xmin at height - bevel up to xmax at the full height, with normals
        // tilted outward and up.
        float zbot = cur_offset_f + (float)(cur_offset - cur_bevel_length);
        float ztop = cur_offset_f + (float)cur_offset;
        double x0 = Math.cos(cur_angle);
        double y0 = Math.sin(cur_angle);
        double x1 = Math.cos(next_angle);
        double y1 = Math.sin(next_angle);

        double theta;
        for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
        {
          x0 = Math.cos(theta);
          y0 = Math.sin(theta);
          x1 = Math.cos(theta+dtheta);
          y1 = Math.sin(theta+dtheta);

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin) , zbot));
          normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), zbot));
          normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), ztop));
          normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax), ztop));
          normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));
        }

        x0 = Math.cos(theta);
        y0 = Math.sin(theta);
        x1 = Math.cos(next_angle);
        y1 = Math.sin(next_angle);

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin) , zbot));
        normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), zbot));
        normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), ztop));
        normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax), ztop));
        normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));
      }

      if(cur_bevel_type == PieChartBevelTypeEnum.BOTTOM || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
      {
        // FLAT bottom: slopes from xmax at the base up to xmin at the bevel length, with normals
        // tilted outward and down.
        float zbot = cur_offset_f + 0;
        float ztop = cur_offset_f + (float)(cur_bevel_length);
        double x0 = Math.cos(cur_angle);
        double y0 = Math.sin(cur_angle);
        double x1 = Math.cos(next_angle);
        double y1 = Math.sin(next_angle);

        double theta;
        for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
        {
          x0 = Math.cos(theta);
          y0 = Math.sin(theta);
          x1 = Math.cos(theta+dtheta);
          y1 = Math.sin(theta+dtheta);

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax) , zbot));
          normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), zbot));
          normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), ztop));
          normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin), ztop));
          normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));
        }

        x0 = Math.cos(theta);
        y0 = Math.sin(theta);
        x1 = Math.cos(next_angle);
        y1 = Math.sin(next_angle);


        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax) , zbot));
        normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), zbot));
        normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), ztop));
        normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

        indices.pushBack(vertices.getNumValues());
        vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin), ztop));
        normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));
      }
    }
    else // any other style: the bevel profile follows a quarter circle
    {
      double dphi = Math.PI/2.0/getDetailLevel();
      if(cur_bevel_type == PieChartBevelTypeEnum.TOP || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
      {
        // Rounded top: phi from 0 to pi/2 moves the radius from xmax + length to xmax and the
        // height from height - length to height, a quarter circle centered at (xmax, height -
        // length).
        for(double phi=0; phi < Math.PI/2.0; phi += dphi)
        {
          double z0 = Math.sin(phi);
          double z1 = Math.sin(phi+dphi);
          double xy0 = Math.cos(phi);
          double xy1 = Math.cos(phi+dphi);
          double xi0 = xmax + cur_bevel_length*xy0;
          double xi1 = xmax + cur_bevel_length*xy1;

          float zbot = cur_offset_f + (float)(cur_offset - cur_bevel_length + cur_bevel_length*z0);
          float ztop = cur_offset_f + (float)(cur_offset - cur_bevel_length + cur_bevel_length*z1);
          double x0 = Math.cos(cur_angle);
          double y0 = Math.sin(cur_angle);
          double x1 = Math.cos(next_angle);
          double y1 = Math.sin(next_angle);

          double theta;
          for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
          {
            x0 = Math.cos(theta);
            y0 = Math.sin(theta);
            x1 = Math.cos(theta+dtheta);
            y1 = Math.sin(theta+dtheta);

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
            normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
            normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
            normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
            normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
          }

          x0 = Math.cos(theta);
          y0 = Math.sin(theta);
          x1 = Math.cos(next_angle);
          y1 = Math.sin(next_angle);


          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
          normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
          normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
          normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
          normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
        }
      }

      if(cur_bevel_type == PieChartBevelTypeEnum.BOTTOM || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
      {
        // Rounded bottom: phi from 3 pi / 2 to 2 pi moves the radius from xmax to xmax + length
        // and the height from 0 up to length.
        for(double phi=Math.PI*1.5; phi < Math.PI*2.0; phi += dphi)
        {
          double z0 = Math.sin(phi);
          double z1 = Math.sin(phi+dphi);
          double xy0 = Math.cos(phi);
          double xy1 = Math.cos(phi+dphi);
          double xi0 = xmax + cur_bevel_length*xy0;
          double xi1 = xmax + cur_bevel_length*xy1;

          float zbot = cur_offset_f + (float)(cur_bevel_length*(1 + z0));
          float ztop = cur_offset_f + (float)(cur_bevel_length*(1 + z1));

          double x0 = Math.cos(cur_angle);
          double y0 = Math.sin(cur_angle);
          double x1 = Math.cos(next_angle);
          double y1 = Math.sin(next_angle);

          double theta;
          for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
          {
            x0 = Math.cos(theta);
            y0 = Math.sin(theta);
            x1 = Math.cos(theta+dtheta);
            y1 = Math.sin(theta+dtheta);

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
            normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
            normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
            normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

            indices.pushBack(vertices.getNumValues());
            vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
            normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
          }


          x0 = Math.cos(theta);
          y0 = Math.sin(theta);
          x1 = Math.cos(next_angle);
          y1 = Math.sin(next_angle);

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
          normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
          normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
          normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

          indices.pushBack(vertices.getNumValues());
          vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
          normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
        }
      }
    }

  }

  /**
   * Builds the flat radial face of a sector at one angle, with its border lines. addBevelledSector
   * passes inner, outer, bevelStart and bevelEnd, which arrive here as ringInnerEndRadius,
   * ringInnerStartRadius, ringOuterEndRadius and ringOuterStartRadius, in that order.
   */
  private void buildSliceGeometry(
    double angle, 
    double ySize, 
    PieChartBevelTypeEnum bevelType, 
    double bevelSize, 
    boolean bInnerBevel, 
    boolean bOuterBevel, 
    float startX, 
    float startY,
    float startAt, 
    double ringInnerEndRadius, 
    double ringInnerStartRadius, 
    double ringOuterEndRadius, 
    double ringOuterStartRadius
  )
  {
    double sinAngle=Math.sin(angle);
    double cosAngle=Math.cos(angle);
    float at2=0;
    float startZ=startAt+at2;
    // startAt is the base z; the face spans ySize above it.
    float endZ=startZ+(float)ySize;

    PointFloat3 normal=new PointFloat3(0,0,1);
    PointFloat3 directionVector=new PointFloat3((float)cosAngle,(float)sinAngle,0);
    directionVector.crossProduct(normal);

    // Main face between bevelStart and bevelEnd over the full height. With no bevel these are the
    // inner radius (or 0) and the outer radius, so this one quad is the whole face.
    PointFloat3 point1=new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
        (float)(ringOuterEndRadius*sinAngle)+startY,
        startZ);
    PointFloat3 point2=new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
        (float)(ringOuterStartRadius*sinAngle)+startY,
        startZ);
    PointFloat3 point3=new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
        (float)(ringOuterStartRadius*sinAngle)+startY,
        endZ);
    PointFloat3 point4=new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
        (float)(ringOuterEndRadius*sinAngle)+startY,
        endZ);

    // radial face of the slice
    addQuad(directionVector,point1,point2,point3,point4);

    addLine(
      new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,startZ),
      new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,startZ));
    addLine(
      new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,endZ),
      new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,endZ));

    // A face without a bevel stops after adding its two vertical edges.
    if(bevelSize<=0)		// not bevelled
    {
      addLine(
        new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,startZ),
        new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,endZ));

      addLine(
        new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,startZ),
        new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,endZ));
      return;
    }
    else
    {
      // Strip between bevelEnd and the outer radius: a straight middle section when the bevels
      // leave room, flat bands on any end without a bevel, and the bevel profile on each bevelled
      // end.
      if(bOuterBevel)
      {
        float bevelStart=startZ+(float)bevelSize;
        float bevelEnd=startZ+(float)(ySize-bevelSize);
        // Example: ySize 0.1 and bevel 0.02 give a middle section from 0.02 to 0.08. When
        // bevelSize is at least half of ySize the section is skipped.
        if(bevelEnd>bevelStart)
        {
          // add the straight section between the bevels if there is room for it

          addQuad(directionVector,
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,bevelStart),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,bevelStart),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,bevelEnd),
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,bevelEnd));


          addLine(
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bevelStart),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bevelEnd));
        }

        // The lower band fills the bottom, which has no bevel, up to the smaller of bevelSize and
        // ySize - bevelSize.
        if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.TOP)
        {
          float top2=startZ+0;
          float bottom2=startZ+((ySize-bevelSize<bevelSize)?(float)(ySize-bevelSize):(float)bevelSize);

          addQuad(directionVector,
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,bottom2));

          addLine(
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));

          addLine(
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top2));
        }

        if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.BOTTOM)
        {
          float top2=startZ+((ySize-bevelSize<bevelSize)?(float)bevelSize:(float)(ySize-bevelSize));
          float bottom2=startZ+(float)ySize;

          addQuad(directionVector,
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,bottom2));

          addLine(
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));

          addLine(
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));
        }

            // add the bevel sections if needed
        if(getBevelStyle()==PieChartBevelStyleEnum.FLAT)
        {
          // Each FLAT bevel quad repeats its first vertex as its last, so it draws a triangle
          // under the slanted edge.
          float top=startZ+(float)(ySize-bevelSize);
          float bottom=startZ+(float)ySize;
          if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            addQuad(directionVector,
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                  (float)(ringOuterStartRadius*sinAngle)+startY,top),
              new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                  (float)(ringInnerStartRadius*sinAngle)+startY,top),
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                  (float)(ringOuterStartRadius*sinAngle)+startY,bottom),
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                  (float)(ringOuterStartRadius*sinAngle)+startY,top));

            addLine(new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top),
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,bottom));
          }
          if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top2=startZ+0;
            float bottom2=startZ+(float)bevelSize;
            addQuad(directionVector,
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                  (float)(ringOuterStartRadius*sinAngle)+startY,bottom2),
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                  (float)(ringOuterStartRadius*sinAngle)+startY,top2),
              new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                  (float)(ringInnerStartRadius*sinAngle)+startY,bottom2),
              new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                  (float)(ringOuterStartRadius*sinAngle)+startY,bottom2));

            addLine(new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,top2),
              new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));
          }
        }
        else
        {
          if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top=startZ+(float)(ySize-bevelSize);
            float top2=0;

            // Rounded profiles are a fan of quads from the corner at bevelEnd, one per detail
            // step, each also repeating its first vertex.
            double angleIncrement=(Math.PI/2)/getDetailLevel();	

            for(double aTour=0;aTour<Math.PI/2;aTour+=angleIncrement)
            {
              double cosAngle1=Math.cos(aTour);
              double sinAngle1=Math.sin(aTour);
              double cosAngle2=Math.cos(aTour+angleIncrement);
              double sinAngle2=Math.sin(aTour+angleIncrement);

              double ringOuterEndRadius1=ringOuterStartRadius+bevelSize*cosAngle1;
              double ringOuterEndRadius2=ringOuterStartRadius+bevelSize*cosAngle2;
              float top1=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle1);
              top2=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle2);

              addQuad(directionVector,
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top),
                new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
                    (float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
                    (float)(ringOuterEndRadius2*sinAngle)+startY,top2),
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top));

              addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                  new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
            }
          }
          if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top=startZ+(float)(bevelSize);

            double angleIncrement=(Math.PI/2)/getDetailLevel();	

            for(double aTour=Math.PI+Math.PI/2;aTour<Math.PI*2;aTour+=angleIncrement)
            {
              double cosAngle1=Math.cos(aTour);
              double sinAngle1=Math.sin(aTour);
              double cosAngle2=Math.cos(aTour+angleIncrement);
              double sinAngle2=Math.sin(aTour+angleIncrement);

              double ringOuterEndRadius1=ringOuterStartRadius+bevelSize*cosAngle1;
              double ringOuterEndRadius2=ringOuterStartRadius+bevelSize*cosAngle2;
              float top1=startZ+(float)(bevelSize+bevelSize*sinAngle1);
              float top2=startZ+(float)(bevelSize+bevelSize*sinAngle2);

              addQuad(directionVector,
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top),
                new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
                    (float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
                    (float)(ringOuterEndRadius2*sinAngle)+startY,top2),
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top));

              addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                  new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
            }
          }		    

        }
      }
      else
      {
        // Without an outer bevel the strip is a single quad of full height.
        float top=startZ+0;
        float bottom=startZ+(float)ySize;

        addQuad(directionVector,
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,top),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,top),
            new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
                (float)(ringInnerStartRadius*sinAngle)+startY,bottom),
            new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                (float)(ringOuterStartRadius*sinAngle)+startY,bottom));


        addLine(
          new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,top),
          new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top));
        addLine(
          new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,bottom),
          new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom));
        addLine(
          new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top),
          new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom));
      }
    }
  // draw the inner edge of the pie chart
    if(ringInnerEndRadius>0)	// the ring leaves a hole in the middle
    {
      // Inner strip between the inner radius and bevelStart, built in the same sequence as the
      // outer strip.
      if(bInnerBevel)
      {
        float bevelStart=startZ+(float)bevelSize;
        float bevelEnd=startZ+(float)(ySize-bevelSize);
        if(bevelEnd>bevelStart)
        {
          // if the inner bevel is large enough to be renderered, add it in

          addQuad(directionVector,
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,bevelEnd),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,bevelEnd),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,bevelStart),
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,bevelStart));

          addLine(
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bevelEnd),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bevelStart));
        }
        if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.TOP)
        {
          float top2=startZ+0;
          float bottom2=startZ+((ySize-bevelSize<bevelSize)?(float)(ySize-bevelSize):(float)bevelSize);
          addQuad(directionVector,
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,top2));

          addLine(
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top2));
          addLine(
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top2));
        }

        if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.BOTTOM)
        {
          float top2=startZ+((ySize-bevelSize<bevelSize)?(float)bevelSize:(float)(ySize-bevelSize));
          float bottom2=startZ+(float)ySize;

          addQuad(directionVector,
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,bottom2));

          addLine(
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2));
          addLine(
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2));
        }
  // bevel sections of the inner edge
        if(getBevelStyle()==PieChartBevelStyleEnum.FLAT)
        {
          if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top=startZ+(float)(ySize-bevelSize);
            float bottom=startZ+(float)ySize;
            addQuad(directionVector,
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                  (float)(ringOuterEndRadius*sinAngle)+startY,top),
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                  (float)(ringOuterEndRadius*sinAngle)+startY,bottom),
              new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                  (float)(ringInnerEndRadius*sinAngle)+startY,top),
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                  (float)(ringOuterEndRadius*sinAngle)+startY,top));

            addLine(new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,bottom),
              new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top));
          }
          if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top2=startZ+0;
            float bottom2=startZ+(float)bevelSize;
            addQuad(directionVector,
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                  (float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
              new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                  (float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                  (float)(ringOuterEndRadius*sinAngle)+startY,top2),
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                  (float)(ringOuterEndRadius*sinAngle)+startY,bottom2));

            addLine(new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
              new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,top2));
          }
        }
        else
        {
          if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top=startZ+(float)(ySize-bevelSize);
            float top2=0;

            double angleIncrement=(Math.PI/2)/getDetailLevel();	

            for(double aTour=Math.PI/2;aTour<Math.PI;aTour+=angleIncrement)
            {
              double cosAngle1=Math.cos(aTour);
              double sinAngle1=Math.sin(aTour);
              double cosAngle2=Math.cos(aTour+angleIncrement);
              double sinAngle2=Math.sin(aTour+angleIncrement);

              double ringOuterEndRadius1=ringOuterEndRadius+bevelSize*cosAngle1;
              double ringOuterEndRadius2=ringOuterEndRadius+bevelSize*cosAngle2;
              float top1=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle1);
              top2=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle2);

              addQuad(directionVector,
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top),
                new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
                    (float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
                    (float)(ringOuterEndRadius2*sinAngle)+startY,top2),
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top));

              addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                  new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
            }
          }
          if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
          {
            float top=startZ+(float)bevelSize;
            float top2=0;

            double angleIncrement=(Math.PI/2)/getDetailLevel();	
            for(double aTour=Math.PI;aTour<Math.PI+Math.PI/2;aTour+=angleIncrement)
            {
              double cosAngle1=Math.cos(aTour);
              double sinAngle1=Math.sin(aTour);
              double cosAngle2=Math.cos(aTour+angleIncrement);
              double sinAngle2=Math.sin(aTour+angleIncrement);

              double ringOuterEndRadius1=ringOuterEndRadius+bevelSize*cosAngle1;
              double ringOuterEndRadius2=ringOuterEndRadius+bevelSize*cosAngle2;

              float top1=startZ+(float)(bevelSize+bevelSize*sinAngle1);
              top2=startZ+(float)(bevelSize+bevelSize*sinAngle2);

              addQuad(directionVector,
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top),
                new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
                    (float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
                    (float)(ringOuterEndRadius2*sinAngle)+startY,top2),
                new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
                    (float)(ringOuterStartRadius*sinAngle)+startY,top));

              addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
                  new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
            }
          }		    
        }
      }
      else
      {
        float top=startZ+0;
        float bottom=startZ+(float)ySize;

        addQuad(directionVector,
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,top),
            new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
                (float)(ringOuterEndRadius*sinAngle)+startY,bottom),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,bottom),
            new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
                (float)(ringInnerEndRadius*sinAngle)+startY,top));


        addLine(
          new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,top),
          new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top));
        addLine(
          new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,bottom),
          new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom));

        addLine(
          new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top),
          new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom));	    
      }
    }
    else
    {		    
      // Without a hole the face reaches the axis, where a single vertical line is drawn.
      addLine(
        new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,startZ+0),
        new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,startZ+(float)ySize));
    }
  }

    // helper function used to add a face
  private void addQuad(PointFloat3 normalVector,PointFloat3 point1,PointFloat3 point2,PointFloat3 point3,PointFloat3 point4)
  {
    // The same normal is pushed for all four vertices, so each face is flat-shaded.
    indices.pushBack(vertices.getNumValues());
    vertices.pushBack(point1);
    normals.pushBack(normalVector);

    indices.pushBack(vertices.getNumValues());
    vertices.pushBack(point2);
    normals.pushBack(normalVector);

    indices.pushBack(vertices.getNumValues());
    vertices.pushBack(point3);
    normals.pushBack(normalVector);

    indices.pushBack(vertices.getNumValues());
    vertices.pushBack(point4);
    normals.pushBack(normalVector);
  }
  // helper function used to add a line
  private void addLine(PointFloat3 startPt,PointFloat3 endPt)
  {
    // Segments never share endpoints; each call appends two new points.
    auxIndices.pushBack(auxPoints.getNumValues());
    auxPoints.pushBack(startPt);

    auxIndices.pushBack(auxPoints.getNumValues());
    auxPoints.pushBack(endPt);
  }

  /**
   * Template interpreter that also answers the sector angle tags from data that contextUpdate
   * records.
   */
  private class PieChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter {

    private Hashtable sectorDataTable;
    private Hashtable seriesDataTable;

    public PieChartSVGTemplateInterpreter(String defaultTemplate)
    {
      super(defaultTemplate);

      sectorDataTable = null;
      seriesDataTable = null;

    } // end constructor

    /**
     * The tables are recreated before the base class initializes, so every contextUpdate with a
     * template starts with empty sector and series data. The add methods need initialize to have
     * run first.
     */
    public void initialize(IDataArrayCollection inputFields) {
      sectorDataTable = new Hashtable();
      seriesDataTable = new Hashtable();
      super.initialize(inputFields);
    }

    public void addToSeriesDataList(int indx, double value, double angle, double radius, double height) {
      String key = Integer.toString(indx);
      seriesDataTable.put(key, new SeriesData(Double.toString(value), Double.toString(angle), Double.toString(radius), Double.toString(height)));
    }

    public void addToSectorDataList(int serieIdx, int sectorIdx, double startAngle, double stopAngle) {
      // Keys join the series and sector indices with an underscore, so series 1 sector 12 is 1_12,
      // which cannot collide with 11_2. Angles are stored as text shifted by a quarter turn, so an
      // angle of 0 is stored as the text of pi/2.
      String key = new StringBuffer().append(Integer.toString(serieIdx)).append("_").append(Integer.toString(sectorIdx)).toString();
      sectorDataTable.put(key, new SectorData(Double.toString(startAngle + (Math.PI/2.0)), 
          Double.toString(stopAngle + (Math.PI/2.0))));
    }

    protected String getTagArgument(String tagName, int offsetID, int index)
    {
      if (tagName.equals("sectorAngleStart")) {
        if (index < 0) {
          return "bad scope";
        }
        String key = new StringBuffer().append(Integer.toString(offsetID)).append("_").append(Integer.toString(index)).toString();
        // A missing key gives null, and reading its field throws; the empty catch then falls
        // through to the base class lookup.
        try {
          return ((SectorData)sectorDataTable.get(key)).startAngle;
        } catch (Exception e) {}
      }
      else if (tagName.equals("sectorAngleStop")) {
        if (index < 0) {
          return "bad scope";
        }
        String key = new StringBuffer().append(Integer.toString(offsetID)).append("_").append(Integer.toString(index)).toString();
        try {
          return ((SectorData)sectorDataTable.get(key)).stopAngle;
        } catch (Exception e) {}
      }
      else if (tagName.equals("chartLeft")) {
        // The chart position and size tags have no value for pie charts and return null without
        // asking the base class.
        return null;
      }
      else if (tagName.equals("chartBottom")) {
        return null;
      }
      else if (tagName.equals("chartRight")) {
        return null;
      }
      else if (tagName.equals("chartTop")) {
        return null;
      }
      else if (tagName.equals("chartX0")) {
        return null;
      }
      else if (tagName.equals("chartY0")) {
        return null;
      }
      else if (tagName.equals("chartX1")) {
        return null;
      }
      else if (tagName.equals("chartY1")) {
        return null;
      }
      else if (tagName.equals("chartX2")) {
        return null;
      }
      else if (tagName.equals("chartY2")) {
        return null;
      }
      else if (tagName.equals("chartX3")) {
        return null;
      }
      else if (tagName.equals("chartY3")) {
        return null;
      }
      else if (tagName.equals("chartWidth")) {
        return null;
      }
      else if (tagName.equals("chartHeight")) {
        return null;
      }

      return super.getTagArgument(tagName, offsetID, index);

    } // end getTagArgument

    protected Vector getTagArgumentList(String tagText)
    {
      return super.getTagArgumentList(tagText);

    } // end getTagArgumentList

    /**
     * Plain holders for the stored strings.
     */
    private class SectorData {

      String startAngle;
      String stopAngle;

      public SectorData(String startAngle, String stopAngle) {
        this.startAngle = startAngle;
        this.stopAngle = stopAngle;
      }

    }

    private class SeriesData {

      String value;
      String angle;
      String radius;
      String height;

      public SeriesData(String value, String angle, String radius, String height) {
        this.value = value;
        this.angle = angle;
        this.radius = radius;
        this.height = height;
      }

    }

  } // end private class PieChartSVGTemplateInterpreter

  /**
    This accessor class allows access to the individual sectors of a PieChart.
    <p>
    This is one pie slice. It holds its angular range, its depth placement and the text settings
    used to lay out and place its label.
   */
  public class PieSector extends GroupSceneNode {

    private AttributeNumber explodeScaleAttribute;
    private AttributeNumber raiseScaleAttribute;
    private AttributeColor surfaceColor;
    private AttributeNumber surfaceStippleIndex;
    private AttributeNumber fontSize;
    private AttributeString fontFamily;
    private AttributeEnum fontStyle;
    private AttributeEnum fontWeight;
    private AttributeBoolean textAutoFlip;
    private AttributePointFloat3 textBaselineVector;
    private AttributeColor textColor;
    private AttributeEnum textHorizontalAlignment;
    private AttributeEnum textJustification;
    private AttributeEnum textMode;
    private AttributeEnum billboardTextSizeMode;
    private AttributeNumber textRotation;
    private AttributeNumber textScale;
    private AttributePointFloat3 textUpVector;
    private AttributeEnum textVerticalAlignment;
    private AttributeMatrix4x4 matrixAttribute;
    private GeometrySceneNode surfaceNode;
    private GeometrySceneNode wallNode;
    private GeometrySceneNode leaderNode;
    private GeometrySceneNode labelNode;
    private PointFloat3 arcPoint;
    private PointFloat3 labelPoint;
    private PointFloat3 labelDirection;
    private PointFloat3 labelNormal;
    /**
     * Percent of the series sum, from 0 to 100, set by contextUpdate.
     */
    private double percent;
    /**
     * Position in the sector vector of its series, fixed at creation.
     */
    private int index;
    private String labelText;
    private DataTagEnum dataTag;
    /**
     * startAngle through baseZ are the values last passed to configure; layoutLabels can later
     * move centerX and centerY.
     */
    private double startAngle;
    private double endAngle;
    private double height;
    private double radius;
    private double baseOffset;
    private float centerX;
    private float centerY;
    private float baseZ;
    private boolean inverted;
    /**
     * depthFactor, levelFraction and levelCount hold the label height offset, the radial offset
     * and the grid column count (1 for rings).
     */
    private double depthFactor;
    private double levelFraction;
    private int levelCount;
    /**
     * Index of the sector's value in the full node data array, nulls included.
     */
    private int sortKey;
    /**
     * stackLevel and stackOffset push the label outward. configure, commitCenter and the center
     * setters reset both to 0.
     */
    private int stackLevel;
    private double stackOffset;
    /**
     * Cache flags for getArcPoint, getLabelPoint and the label direction and normal.
     */
    private boolean positionDirty;
    private boolean labelPointDirty;
    private boolean labelFrameDirty;
    /**
     * The center given by configure; commitCenter restores it.
     */
    private float previousCenterX;
    private float previousCenterY;
    /**
     * True after configure and false after reset; inactive sectors get no geometry.
     */
    private boolean active;
    private PieSeries series;
    private PieChart chart;
    /**
     * Reused for every layoutLabel call.
     */
    private TextLayout labelLayout;

    /**
      Creates a sector that belongs to no chart and no series.
      @param index The index associated with this instance
     */
    public PieSector(int index) {
      // Without a chart or series, label radii fall back to a step factor of 0.1 and clearances of
      // 0.03.
      this(null,null,index);
    }

    /**
      Creates a sector.
      @param chart The chart associated with this instance, or null
      @param series The parent series associated with this pie sector, or null
      @param index The index associated with this instance
     */
    public PieSector(PieChart chart, PieSeries series, int index) {
      super();
      this.chart = chart;
      this.series = series;
      // get local copy of attribute list associated with this sector
      AttributeList attrList = this.getAttributeList();
      // create new explode scale attribute
      explodeScaleAttribute = new AttributeNumber("explodeScale", new Double(0.0));
      // create new raise scale attribute
      raiseScaleAttribute = new AttributeNumber("raiseScale", new Double(0.0));
      // create new surface color attribute
      surfaceColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
      // create new surface stipple attribute
      surfaceStippleIndex = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
      // create new font size attribute (ignored)
      fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
      // create new font family attribute (ignored)
      fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
      // create new font style attribute (ignored)
      fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
      // create new font weight attribute (ignored)
      fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text auto flip attribute (ignored)
      textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
      // create new text baseline vector attribute (ignored)
      textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text color attribute (ignored)
      textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text horizontal alignment attribute
      textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text justification attribute (ignored)
      textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text mode attribute (ignored)
      textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text size mode attribute (ignored)
      billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text rotation attribute
      textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text scale attribute
      textScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);
      // create new text up value attribute (ignored)
      textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
      // create new text vertical alignment attribute
      textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
      // create new matrix attribute (ignored)
      matrixAttribute = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
      // add all of these new attributes
      attrList.addAttribute(explodeScaleAttribute);
      attrList.addAttribute(raiseScaleAttribute);
      attrList.addAttribute(surfaceColor);
      attrList.addAttribute(surfaceStippleIndex);
      attrList.addAttribute(fontSize);
      attrList.addAttribute(fontFamily);
      attrList.addAttribute(fontStyle);
      attrList.addAttribute(fontWeight);
      attrList.addAttribute(textAutoFlip);
      attrList.addAttribute(textBaselineVector);
      attrList.addAttribute(textColor);
      attrList.addAttribute(textHorizontalAlignment);
      attrList.addAttribute(textJustification);
      attrList.addAttribute(textMode);
      attrList.addAttribute(billboardTextSizeMode);
      attrList.addAttribute(textRotation);
      attrList.addAttribute(textScale);
      attrList.addAttribute(textUpVector);
      attrList.addAttribute(textVerticalAlignment);
      attrList.addAttribute(matrixAttribute);
      // Four child geometry nodes are created: surfaceNode takes the surface field, wallNode
      // the wall field, leaderNode the leader line and labelNode the label field.
      this.surfaceNode = new GeometrySceneNode(null);
      addChild(surfaceNode);
      this.wallNode = new GeometrySceneNode(null);
      addChild(wallNode);
      this.leaderNode = new GeometrySceneNode(null);
      addChild(leaderNode);
      this.labelNode = new GeometrySceneNode(null);
      addChild(labelNode);
      this.arcPoint = null;
      this.labelPoint = null;
      this.labelDirection = null;
      this.labelNormal = null;
      this.index = index;
      this.percent = 0.0;
      positionDirty = false;
      labelPointDirty = false;
      labelFrameDirty = false;
      stackLevel = 0;
      radius = 0.0;
      stackOffset = 0.0;
      previousCenterX = 0.0f;
      previousCenterY = 0.0f;
      centerX = 0.0f;
      centerY = 0.0f;
      active = false;
      labelLayout = new TextLayout();
    }

    /**
      Query the index of this sector.
      @return the sector index
     */
    public synchronized int getIndex() {
      return index;
    }

    // set percent being explode (used internally)
    private void setPercent(double percent) {
      this.percent = percent;
    }

    // reset this sector
    private void reset() {
      // Clears all four fields and the label text and marks the sector inactive. The object stays
      // in its series and is reused.
      surfaceNode.setField(null);
      wallNode.setField(null);
      leaderNode.setField(null);
      labelNode.setField(null);
      labelText = null;
      active = false;
    }

    private void clearLabelField() {
      labelNode.setField(null);
    }

    private void clearLeaderField() {
      leaderNode.setField(null);
    }

    // shows the label and its leader line
    private void enableLabel() {
      // The label is rebuilt and the leader line drawn only if the label has text.
      buildField();
      updateLeaderLine();
    }

    // hides the label and its leader line
    private void disableLabel() {
      clearLabelField();
      clearLeaderField();
    }

    /**
      Query the percent value of this sector.
      @return the percent value
     */
    public synchronized double getPercent() {
      return percent;
    }

    /**
      Get explode scale value.
      @return The current <code>explodeScale</code> value.
     */
    public final synchronized double getExplodeScale() {
      return explodeScaleAttribute.getValue().doubleValue();
    }

    /**
      Set explode scale value.
      @param explodeScale The new <code>explodeScale</code> value.
    */
    public synchronized void setExplodeScale(double explodeScale) {
      // Explode and raise changes alter the layout of the chart, so they request an update of the
      // whole chart.
      if (getExplodeScale() == explodeScale) {
        return;
      }
      explodeScaleAttribute.setValue(new Double(explodeScale));
      PieChart.this.sendUpdateNeeded();
    }

    /**
      Get raise scale value.
      @return The current <code>raiseScale</code> value.
     */
    public final synchronized double getRaiseScale() {
      return raiseScaleAttribute.getValue().doubleValue();
    }

    /**
      Set raise scale value.
      @param raiseScale The new <code>raiseScale</code> value.
    */
    public synchronized void setRaiseScale(double raiseScale) {
      if (getRaiseScale() == raiseScale) {
        return;
      }
      raiseScaleAttribute.setValue(new Double(raiseScale));
      PieChart.this.sendUpdateNeeded();
    }

    /**
      Reset one or all of the properties of this sector.
      @param property A PieSectorPropertyEnum that specifies
      the property whose value is to be reset.
     */
    public synchronized void resetProperty(PieSectorPropertyEnum property) {
      if (property instanceof PieSectorPropertyEnum == false) {
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
      }
      // ALL covers EXPLODE_SCALE through RAISE_SCALE, and the array order must follow those
      // enumerator values.
      int first = (property == PieSectorPropertyEnum.ALL) ? PieSectorPropertyEnum.EXPLODE_SCALE.getValue() : property.getValue();
      int last = (property == PieSectorPropertyEnum.ALL) ? PieSectorPropertyEnum.RAISE_SCALE.getValue() : property.getValue();
      int base = PieSectorPropertyEnum.EXPLODE_SCALE.getValue();
      int i;
      boolean changed = false;
      IAttribute[] attribute = new IAttribute[] {
        explodeScaleAttribute,
        raiseScaleAttribute
      };
      for (i = first; i <= last; i++) {
        // The source mode is checked before each reset; only a value set by the user leads to an
        // update.
        changed = (changed || attribute[i-base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        attribute[i-base].resetValue();
      }
      if (changed) {
        PieChart.this.sendUpdateNeeded();
      }
    }

    private void setTextHorizontalAlignment(TextHorizontalAlignmentEnum align) {
      textHorizontalAlignment.setValue(align);
    }

    private void setTextVerticalAlignment(TextVerticalAlignmentEnum align) {
      textVerticalAlignment.setValue(align);
    }

    private void setTextBaselineVector(PointFloat3 vec) {
      textBaselineVector.setValue(vec);
    }

    private void setTextUpVector(PointFloat3 vec) {
      textUpVector.setValue(vec);
    }

    public synchronized void setSurfaceColor(Color color) {
      // A color set by the user wins. Computed colors are stored as CALCULATED, so that
      // clearCalculatedSurfaceColor can remove them before the next build.
      if (surfaceColor.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
        return;
      }
      surfaceColor.setValue(color,AttributeSourceModeEnum.CALCULATED);
    }

    private void clearCalculatedSurfaceColor() {
      // Only computed values are cleared, which leaves user colors alone.
      if (surfaceColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
        surfaceColor.setSourceMode(AttributeSourceModeEnum.UNSET);
      }
    }

    public synchronized void setSurfaceStipple(int stipple) {
      if (surfaceStippleIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
        return;
      }
      surfaceStippleIndex.setValue(new Integer(stipple),AttributeSourceModeEnum.CALCULATED);
    }

    private void clearCalculatedSurfaceStipple() {
      if (surfaceStippleIndex.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
        surfaceStippleIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
      }
    }

    private void setSurfaceField(IField field) {
      surfaceNode.setField(field);
    }

    private GeometrySceneNode getSurfaceNode() {
      return surfaceNode;
    }

    private void setWallField(IField field) {
      wallNode.setField(field);
    }

    private GeometrySceneNode getWallNode() {
      return wallNode;
    }

    private void setLeaderField(IField field) {
      leaderNode.setField(field);
    }

    private GeometrySceneNode getLeaderNode() {
      return leaderNode;
    }

    private void setLabelField(IField field) {
      labelNode.setField(field);
    }

    private GeometrySceneNode getLabelNode() {
      return labelNode;
    }

    /**
     * Null and empty strings both count as no label.
     */
    private boolean hasLabelText() {
      return !(labelText == null || labelText.length() == 0);
    }

    private boolean isActive() {
      return active;
    }

    // direction from the arc point to the label point in the xy plane, and its normal
    private void updateLabelDirection() {
      // The z component is zeroed before normalizing, so the direction is horizontal. The normal
      // is its cross product with -z and is also horizontal.
      labelDirection = PointFloat3.subtract(getLabelPoint(),getArcPoint());
      labelDirection.setValue(2,0.0f);
      labelDirection.normalize();
      labelNormal = PointFloat3.crossProduct(labelDirection,new PointFloat3(0.0f,0.0f,-1.0f));
    }

    private PointFloat3 getArcPoint() {
      if (positionDirty) {
        // Midpoint of the sector arc at the outer radius.
        float x = centerX+(float)(Math.cos(startAngle+(endAngle-startAngle)/2.0)*radius);
        float y = centerY+(float)(Math.sin(startAngle+(endAngle-startAngle)/2.0)*radius);
        float z = baseZ;
        // Point on the sector wall chosen by depthFactor: 1.0 or more gives the top, 0.1 up to 1.0
        // the middle, and below 0.1 the base. For inverted sectors base and top swap, so the
        // default 1.25 gives the top, or the base when inverted.
        if (inverted) {
          if (depthFactor < 0.1) {
            z += height;
          } else if (depthFactor < 1.0) {
            z += height*0.5;
          }
        } else {
          if (depthFactor >= 1.0) {
            z += height;
          } else if (depthFactor >= 0.1) {
            z += height*0.5;
          }
        }
        arcPoint = new PointFloat3(x,y,z);
        positionDirty = false;
      }
      return arcPoint;
    }

    private PointFloat3 getLabelPoint() {
      if (labelPointDirty) {
        // Leader end at the label radius along the mid angle.
        float x = centerX+(float)(Math.cos(startAngle+(endAngle-startAngle)/2.0)*getLabelRadius());
        float y = centerY+(float)(Math.sin(startAngle+(endAngle-startAngle)/2.0)*getLabelRadius());
        float z;
        double fraction;
        if (chart == null) {
          fraction = 0.03;
        } else {
          fraction = chart.getLabelHeightClearance();
        }
        // Example, not inverted: height 0.1, depthFactor 1.25 and clearance 0.03 give baseZ +
        // 0.12125. Inverted sectors measure down from their top.
        if (inverted) {
          z = baseZ+(float)height-(float)(height*depthFactor*(1.0-fraction));
        } else {
          z = baseZ+(float)(height*depthFactor*(1.0-fraction));
        }
        labelPoint = new PointFloat3(x,y,z);
        labelPointDirty = false;
      }
      return labelPoint;
    }

    private PointFloat3 getLabelDirection() {
      // Both accessors refresh the direction and the normal together and clear their shared flag.
      if (labelFrameDirty) {
        updateLabelDirection();
        labelFrameDirty = false;
      }
      return labelDirection;
    }

    private PointFloat3 getLabelNormal() {
      if (labelFrameDirty) {
        updateLabelDirection();
        labelFrameDirty = false;
      }
      return labelNormal;
    }

    /**
     * Called by contextUpdate once per non-null value; stores the layout of one sector and marks
     * it active.
     */
    private void configure(String labelText, DataTagEnum dataTag, double startAngle, double endAngle, double height, double radius, double baseOffset, float centerX, float centerY, float baseZ,
      boolean inverted, double depth, double levelFraction, int levelCount, int sortKey) {
      this.labelText = labelText;
      this.dataTag = dataTag;
      this.startAngle = startAngle;
      this.endAngle = endAngle;
      this.height = height;
      this.radius = radius;
      this.baseOffset = baseOffset;
      this.centerX = centerX;
      this.centerY = centerY;
      this.baseZ = baseZ;
      // The configured center is kept separately so that commitCenter can undo later moves.
      previousCenterX = centerX;
      previousCenterY = centerY;
      this.inverted = inverted;
      this.depthFactor = depth;
      this.levelFraction = levelFraction;
      this.levelCount = levelCount;
      this.sortKey = sortKey;
      // Every cache is marked stale and the label stack restarts at 0.
      positionDirty = true;
      labelPointDirty = true;
      labelFrameDirty = true;
      stackLevel = 0;
      stackOffset = 0.0;
      active = true;
    }

    private void setCenterX(float x) {
      // Moving the center makes every cached point stale and restarts the stack.
      centerX = x;
      positionDirty = true;
      labelPointDirty = true;
      labelFrameDirty = true;
      stackLevel = 0;
      stackOffset = 0.0;
    }

    private void setCenterY(float y) {
      centerY = y;
      positionDirty = true;
      labelPointDirty = true;
      labelFrameDirty = true;
      stackLevel = 0;
      stackOffset = 0.0;
    }

    private double getStartAngle2() {
      return startAngle;
    }

    private double getStopAngle() {
      return endAngle;
    }

    private double getHeight2() {
      return height;
    }

    private boolean isRaised() {
      return inverted;
    }

    private double getRadius() {
      return radius;
    }

    private double getBaseOffset() {
      return baseOffset;
    }

    private float getCenterX() {
      return centerX;
    }

    private float getCenterY() {
      return centerY;
    }

    private float getBaseZ() {
      return baseZ;
    }

    private int getSortKey() {
      return sortKey;
    }

    private void setStackLevel(int level) {
      // Stack changes move only the label point; the arc point stays where it is.
      labelPointDirty = true;
      stackLevel = level;
    }

    private int getStackLevel() {
      return stackLevel;
    }

    private void setStackOffset(double offset) {
      labelPointDirty = true;
      stackOffset = offset;
    }

    private double getOuterLabelRadius() {
      double distanceBetweenPoints;
      double distanceBetweenLevels;
      if (series == null) {
        distanceBetweenPoints = 0.1;
      } else {
        distanceBetweenPoints = series.getLevelStepFactor();
      }
      // Outer edge of the label's level band. Example: radius 1.0, levelFraction 1.25, step factor
      // 0.25 and levelCount 1 give 1.5 at level 0 and 1.75 at level 1.
      distanceBetweenLevels = distanceBetweenPoints*levelCount;
      return radius*levelFraction+(stackLevel+1)*distanceBetweenLevels*radius+stackOffset;
    }

    // restores the configured center; returns whether it had been moved
    private boolean commitCenter() {
      // Called for every sector at the start of layoutLabels.
      positionDirty = true;
      labelPointDirty = true;
      labelFrameDirty = true;
      stackLevel = 0;
      stackOffset = 0.0;
      boolean centerDirty = (previousCenterX != centerX || previousCenterY != centerY);
      centerX = previousCenterX;
      centerY = previousCenterY;
      return centerDirty;
    }

    private double getInnerLabelRadius() {
      double distanceBetweenPoints;
      double distanceBetweenLevels;
      if (series == null) {
        distanceBetweenPoints = 0.1;
      } else {
        distanceBetweenPoints = series.getLevelStepFactor();
      }
      distanceBetweenLevels = distanceBetweenPoints*levelCount;
      // Inner edge of the same band, one step below getOuterLabelRadius: 1.25 at level 0 with the
      // numbers above.
      return radius*levelFraction+stackLevel*distanceBetweenLevels*radius+stackOffset;
    }

    private double getLabelRadius() {
      double distanceBetweenPoints;
      double distanceBetweenLevels;
      if (series == null) {
        distanceBetweenPoints = 0.1;
      } else {
        distanceBetweenPoints = series.getLevelStepFactor();
      }
      double radialClearance;
      if (chart == null) {
        radialClearance = 0.03;
      } else {
        radialClearance = chart.getLabelRadialClearance();
      }
      distanceBetweenLevels = distanceBetweenPoints*levelCount;
      // Leader end radius. The clearance applies only to the base part, so level 0 with radius
      // 1.0, levelFraction 1.25 and clearance 0.03 gives 1.2125, and each level adds a full step.
      return radius*levelFraction*(1.0-radialClearance)+(stackLevel*distanceBetweenLevels*radius)+stackOffset;
    }

    private void updateLeaderLine() {
      if (hasLabelText()) {
        // A two-point line from the arc point to the label point.
        ArrayInt indices = new ArrayInt(new Dimensions(2));
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(2));
        indices.setValue(0,0);
        points.setValue(0,new PointFloat3(getArcPoint()));
        indices.setValue(1,1);
        points.setValue(1,new PointFloat3(getLabelPoint()));
        UnstructuredField lines = new UnstructuredField(points);
        LineCellSet lineCellSet = new LineCellSet(indices);
        lines.addCellSet(lineCellSet);
        leaderNode.setField(lines);
      }
    }


    /**
     * Positions the label text for the overlap test and returns its projected background corners;
     * it does not build the label field.
     */
    private ArrayPointFloat3 layoutLabel(Context context)
    {
      // Sectors without a label contribute an empty array, so they take no space among the overlap
      // boxes.
      if(!hasLabelText())
        return new ArrayPointFloat3(new Dimensions(0));

      ArrayInt indices = new ArrayInt(new Dimensions(1));
      ArrayPointFloat3 points = 
        new ArrayPointFloat3(new Dimensions(1));
      ArrayString strings = 
        new ArrayString(new Dimensions(1));

      float x;
      float y;
      float z;

      // The label anchor uses the inner label radius and depthFactor times height, without
      // clearances; buildField uses the same point.
      x = centerX + (float)(getInnerLabelRadius() * Math.cos(startAngle + (endAngle - startAngle)/2));
      y = centerY + (float)(getInnerLabelRadius() * Math.sin(startAngle + (endAngle - startAngle)/2));

      if(inverted)
        z = baseZ + (float)height - (float)(depthFactor * height);
      else
        z = baseZ + (float)(depthFactor * height);

      indices.setValue(0, 0);
      points.setValue(0, new PointFloat3(x, y, z));
      strings.setValue(0, labelText);

      // Strings, coordinates, alignment and every text attribute are copied into the shared layout
      // before layoutOnPoints.
      labelLayout.setStrings(strings);
      labelLayout.setCoords(points);

      // Alignment is chosen before the attributes are copied below, because placeLabel writes the
      // alignment and vector attributes that are copied.
      placeLabel(context);

      labelLayout.setFontFamily(this.fontFamily.getValue());
      labelLayout.setFontSize(this.fontSize.getValue().doubleValue());
      labelLayout.setFontStyle((FontStyleEnum)this.fontStyle.getValue());
      labelLayout.setFontWeight((FontWeightEnum)this.fontWeight.getValue());
      labelLayout.setTextAutoFlip(this.textAutoFlip.getValue());

      labelLayout.setTextBaselineVector(this.textBaselineVector.getValue());

      labelLayout.setTextColor(this.textColor.getValue());
      labelLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)this.textHorizontalAlignment.getValue());
      labelLayout.setTextJustification((TextJustificationEnum)this.textJustification.getValue());
      labelLayout.setTextMode((TextModeEnum)this.textMode.getValue());
      labelLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)this.billboardTextSizeMode.getValue());
      labelLayout.setTextRotation(this.textRotation.getValue().doubleValue());
      labelLayout.setTextScale(this.textScale.getValue().doubleValue());
      labelLayout.setTextUpVector(this.textUpVector.getValue());

      labelLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)this.textVerticalAlignment.getValue());
      labelLayout.setTextDataTag(dataTag);

      Matrix4x4 viewportMatrix = new Matrix4x4(this.matrixAttribute.getMatrix());

      labelLayout.layoutOnPoints(context,
                     viewportMatrix,
                     false,
                     false,
                     true);

      // Projected background corners of the label, which the overlap helpers compare.
      return this.labelLayout.getProjectedLabelBackgroundVertices();
    }

    // picks the label alignment from the screen-space direction
    // between the arc point and the label point
    private void placeLabel(Context context)
    {
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4 cameraViewMatrix = camera.getViewTransform();
      Matrix4x4 cameraProjMatrix = camera.getProjection();

      // Same steps as orientLabels, but using this sector's own matrix attribute instead of the
      // chart's.
      Matrix4x4 projectionMatrix = new Matrix4x4(this.matrixAttribute.getMatrix());

       projectionMatrix.premultiply(cameraViewMatrix);
       projectionMatrix.premultiply(cameraProjMatrix);
       Viewport viewport = context.getViewport();
       if(viewport != null)
       {
         projectionMatrix.premultiply(Matrix4x4.createScale(viewport.getAspectRatio(), 1.0, 1.0));
       }

       PointFloat3 direction;
       PointFloat3 anchorPoint = this.getArcPoint();
       PointFloat3 normPoint = this.getLabelPoint();
       PointFloat3 tempPoint = normPoint;
       if(anchorPoint == null || normPoint == null)
         return;

       PointFloat3 tNorm = new PointFloat3(0.0f, 0.0f, 1.0f);
       PointFloat3 cross = PointFloat3.crossProduct(tNorm, PointFloat3.subtract(tempPoint, anchorPoint));
       cross.add(anchorPoint);

       PointFloat4 tne = new PointFloat4(anchorPoint);
       PointFloat4 top = new PointFloat4(normPoint);
       PointFloat4 tmp3 = new PointFloat4(cross);

       projectionMatrix.transform(tne, tne);
       projectionMatrix.transform(top, top);
       projectionMatrix.transform(tmp3, tmp3);

       PointFloat3 tne1 = new PointFloat3(tne.project());
       PointFloat3 tmp5 = new PointFloat3(tmp3.project());
       PointFloat3 top1 = new PointFloat3(top.project());
       direction = PointFloat3.subtract(top1, tne1);
       tmp5.subtract(tne1);

       if((TextModeEnum)textMode.getValue() == TextModeEnum.BILLBOARD)
       {        
         direction.normalize();

         if(Math.abs(direction.getValue(0)) < 0.4)
           this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
         else
         {
           if(direction.getValue(0) < 0.0)
             this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
           else
             this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);

         }

         if(Math.abs(direction.getValue(1)) < 0.4)
           this.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
         else
         {
           if(direction.getValue(1) < 0.0)
             this.setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
           else
             this.setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);

         }
       }
       else
       {
         this.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);

         PointFloat3 temporary1 = new PointFloat3(this.getLabelDirection());
         PointFloat3 temporary2 = new PointFloat3(this.getLabelNormal());

         if(direction.dotProduct(camera.getRightVector()) < 0.0)
         {
           this.setTextBaselineVector(temporary1.negate());
           this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
         }
         else
         {
           this.setTextBaselineVector(temporary1);
           this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
         }

         this.setTextUpVector(temporary2);

       }
    }

    /**
     * Builds a one-point field that carries the label text, tagged as plain or formatted text.
     */
    private void buildField()
    {
      if(!hasLabelText())
        return;

      ArrayInt indices = new ArrayInt(new Dimensions(1));
      ArrayPointFloat3 points = 
        new ArrayPointFloat3(new Dimensions(1));
      ArrayString strings = 
        new ArrayString(new Dimensions(1));

      float x;
      float y;
      float z;

      x = centerX + (float)(getInnerLabelRadius() * Math.cos(startAngle + (endAngle - startAngle)/2));
      y = centerY + (float)(getInnerLabelRadius() * Math.sin(startAngle + (endAngle - startAngle)/2));

      if(inverted)
        z = baseZ + (float)height - (float)(depthFactor * height);
      else
        z = baseZ + (float)(depthFactor * height);

      indices.setValue(0, 0);
      points.setValue(0, new PointFloat3(x, y, z));
      strings.setValue(0, labelText);

      UnstructuredField field = 
        new UnstructuredField(points);
      CellSetBase cellSet =
        new PointCellSet(indices);
      DataArrayBase data = 
        new DataArray(strings);
      data.setTag(dataTag);
      cellSet.addCellData(data);
      field.addCellSet(cellSet);

      labelNode.setField(field);
    }
  } // end class PieSector

  private AttributeNumber labelOffset;

  // a group node for the series data

  public class PieSeries extends GroupSceneNode
  {
    private AttributeNumber nodeDataIndexAttribute;
    private AttributeNumber labelIndex;
    private AttributeNumber colorIndex;
    private AttributeNumber heightIndex;
    private AttributeString labelTemplate;
    private AttributeEnum labelFitting;
    private AttributeNumber levelStepFactor;
    private AttributeNumber maxNumLevels;

    /**
     * Sectors in index order. getSector grows this vector on demand, and freeAllSectors resets
     * sectors without removing them.
     */
    Vector sectors;
    /**
     * Position in the chart's series vector; removeSeries rewrites it.
     */
    int index;

    private CurrencyFormat currencyFormat;
    private PieChart chart;

    public PieSeries(PieChart chart, int nodeDataIndex, int index)
    {
      super();

      // -1 until setNodeDataIndex below stores the constructor argument, which also requests an
      // update of the enclosing chart unless the argument is -1.
      nodeDataIndexAttribute = new AttributeNumber("nodeDataIndex", new Integer(-1));

      labelIndex = new AttributeNumber("labelIndex");

      colorIndex = new AttributeNumber("colorIndex");

      heightIndex = new AttributeNumber("heightIndex");

      labelTemplate = new AttributeString("labelTemplate");

      labelFitting = 
        new AttributeEnum(
          "pieLabelFitting",
          AttributeBehaviorModeEnum.INHERITABLE);

      levelStepFactor = 
        new AttributeNumber(
          "pieLevelStepFactor",
          AttributeBehaviorModeEnum.INHERITABLE);

      maxNumLevels = 
        new AttributeNumber(
          "pieMaxNumLevels",
          AttributeBehaviorModeEnum.INHERITABLE);

      this.chart = chart;
      this.sectors = new Vector();

      AttributeList attrList = this.getAttributeList();

      attrList.addAttribute(nodeDataIndexAttribute);
      attrList.addAttribute(labelIndex);
      attrList.addAttribute(colorIndex);
      attrList.addAttribute(heightIndex);
      attrList.addAttribute(labelTemplate);
      attrList.addAttribute(labelFitting);
      attrList.addAttribute(levelStepFactor);
      attrList.addAttribute(maxNumLevels);

      setNodeDataIndex(nodeDataIndex);
      this.index = index;

      // Formatter for this series, used for label text and image map values.
      currencyFormat = new CurrencyFormat(chart);
    }  

    public synchronized int getIndex()
    {
      return this.index;
    }

    /**
     * The new sector's index is the current count, and it is attached as a child at once.
     */
    public synchronized PieSector newSector()
    {
      PieSector sector = new PieSector(chart, this, this.sectors.size());

      this.sectors.addElement(sector);
      this.addChild(sector);

      return sector;
    }

    public synchronized PieSector getSector(int index)
    {
      // Asking for an index past the end creates every missing sector up to it, so getSector(5) on
      // an empty series creates 6.
      if(this.sectors.size() <= index)
      {
        for(int i = this.sectors.size(); i <= index; i++)
        {
          newSector();
        }
      }

      return(PieSector)this.sectors.elementAt(index);
    }

    public synchronized int getNumSectors()
    {
      return this.sectors.size();
    }

    public synchronized void removeSector(int index)
    {
      // The sector is reset and detached but stays in the vector, so the indices of later sectors
      // do not shift.
      if(index < this.sectors.size())
      {
        PieSector sector = (PieSector)this.sectors.elementAt(index);
        sector.reset();
        this.removeChild(sector);
      }
    }        

    /**
     * Sectors remain in the vector after this call, so contextUpdate reuses them through
     * getSector.
     */
    public synchronized void freeAllSectors()
    {
      Enumeration enum1 = this.sectors.elements();

      while(enum1.hasMoreElements())
      {
        PieSector sector = (PieSector)enum1.nextElement();
        sector.reset();
        this.removeChild(sector);
      }            
    }

    public final synchronized int getNodeDataIndex()
    {
      return nodeDataIndexAttribute.getValue().intValue();
    }

    public synchronized void setNodeDataIndex(int nodeDataIndex)
    {
      if(getNodeDataIndex() == nodeDataIndex)
        return;

      nodeDataIndexAttribute.setValue(new Integer(nodeDataIndex));
      PieChart.this.sendUpdateNeeded();
    }

    public final synchronized int getLabelIndex()
    {
      return labelIndex.getValue().intValue();
    }

    public synchronized void setLabelIndex(Integer labelIndex1)
    {
      // A null argument clears an index set by the user and requests an update. Otherwise, only a
      // new value or a first user setting is stored and requests an update.
      if(labelIndex1 == null)
      {
        if(isLabelIndexSetByUser())
        {
          labelIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
          PieChart.this.sendUpdateNeeded();
        }
        return;
      }

      if(isLabelIndexSetByUser() && getLabelIndex() == labelIndex1.intValue())
        return; 

      labelIndex.setValue(labelIndex1);
      PieChart.this.sendUpdateNeeded();
    }

    public final synchronized String getLabelTemplate()
    {
      return labelTemplate.getValue();
    }

    public final synchronized void setLabelTemplate(String labelTemplate1)
    {
      if(getLabelTemplate() == labelTemplate1 &&
         this.labelTemplate.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return; 

      labelTemplate.setValue(labelTemplate1);
      PieChart.this.sendUpdateNeeded();
    }

    public synchronized boolean isLabelIndexSetByUser()
    {
      return labelIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
    }

    public final synchronized int getColorIndex()
    {
      return colorIndex.getValue().intValue();
    }

    public synchronized void setColorIndex(Integer colorIndex1)
    {
      // Same rules as setLabelIndex; a null argument makes buildSectors fall back to the series
      // color map.
      if(colorIndex1 == null)
      {
        if(isColorIndexSetByUser())
        {
          colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
          PieChart.this.sendUpdateNeeded();
        }
        return;
      }

      if(isColorIndexSetByUser() && getColorIndex() == colorIndex1.intValue())
        return; 

      colorIndex.setValue(colorIndex1);
      PieChart.this.sendUpdateNeeded();
    }

    public synchronized boolean isColorIndexSetByUser()
    {
      return colorIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
    }

    public final synchronized int getHeightIndex()
    {
      return heightIndex.getValue().intValue();
    }

    public synchronized void setHeightIndex(Integer heightIndex1)
    {
      // Same rules as setLabelIndex; a null argument returns the series to the chart's default
      // height.
      if(heightIndex1 == null)
      {
        if(isHeightIndexSetByUser())
        {
          heightIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
          PieChart.this.sendUpdateNeeded();
        }
        return;
      }

      if(isHeightIndexSetByUser() && getHeightIndex() == heightIndex1.intValue())
        return; 

      heightIndex.setValue(heightIndex1);
      PieChart.this.sendUpdateNeeded();
    }

    public synchronized boolean isHeightIndexSetByUser()
    {
      return heightIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
    }

    public final synchronized ICurrencyFormat getCurrencyFormat()
    {
      return this.currencyFormat;
    }

    /**
     * The same object that getCurrencyFormat returns, typed as CurrencyFormat for the parsers and
     * formatters in contextUpdate.
     */
    CurrencyFormat getFormatter()
    {
      return this.currencyFormat;
    }

    public final synchronized PieLabelFittingEnum getLabelFitting()
    {
      return (PieLabelFittingEnum)labelFitting.getValue();
    }

    public final synchronized void setLabelFitting(PieLabelFittingEnum labelFitting1)
    {
      if(getLabelFitting() == labelFitting1)
        return;

      labelFitting.setValue(labelFitting1);
      PieChart.this.sendUpdateNeeded();
    }

    public final synchronized double getLevelStepFactor()
    {
      return levelStepFactor.getValue().doubleValue();
    }

    public final synchronized void setLevelStepFactor(double levelStepFactor1)
    {
      if(getLevelStepFactor() == levelStepFactor1)
        return;

      levelStepFactor.setValue(new Double(levelStepFactor1));
      PieChart.this.sendUpdateNeeded();
    }

    public final synchronized int getMaxNumLevels()
    {
      return maxNumLevels.getValue().intValue();
    }       

    public final synchronized void setMaxNumLevels(int maxNumLevels1)
    {
      if(getMaxNumLevels() == maxNumLevels1)
        return;

      maxNumLevels.setValue(new Integer(maxNumLevels1));
      PieChart.this.sendUpdateNeeded();
    }

    public synchronized void resetProperty(PieSeriesPropertyEnum property)
    {
      // null fails the instanceof test and throws IllegalArgumentException.
      if(!(property instanceof PieSeriesPropertyEnum))
      {
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
      }

      int firstProperty;
      int lastProperty;
      boolean changed = false;

      firstProperty = 
        property == PieSeriesPropertyEnum.ALL ? PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue() : property.getValue();

      lastProperty =  
        property == PieSeriesPropertyEnum.ALL ? PieSeriesPropertyEnum.MAX_NUM_LEVELS.getValue() : property.getValue();  

      int indexBase = 
        PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue();

      // The order must follow PieSeriesPropertyEnum from NODE_DATA_INDEX to MAX_NUM_LEVELS,
      // because i - indexBase picks the slot.
      IAttribute[] atts =
        { nodeDataIndexAttribute, 
          colorIndex,
          heightIndex,
          labelIndex,
          labelTemplate,
          labelFitting, 
          levelStepFactor,
          maxNumLevels };

      for(int i = firstProperty; i <= lastProperty; i++)
      {
        changed = 
          changed || atts[i-indexBase].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        atts[i-indexBase].resetValue();
      }

      if(changed)
        PieChart.this.sendUpdateNeeded();
    }
  }
}
