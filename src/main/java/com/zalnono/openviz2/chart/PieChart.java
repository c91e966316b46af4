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

/**
 * Pie chart scene node. Each setting is an attribute registered in the node's attribute list, and
 * each setter stores a changed value and then requests an update. Series are kept in a vector in
 * creation order and are also children of this node. X, Y and height axis maps are published as
 * output sources.
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{

  // Private class constants.
  private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
  private static final String productCode = "OV241/40419";
  
  // Attributes.
  
  private AttributeEnum chartType; // default = GRID
  private AttributeNumber height;  // 0.1
  private AttributeNumber innerRadius;  // 0.0
  private AttributeNumber outerRadius;  // 1.0
  private AttributeNumber renderQuality;  // 3
  private AttributeEnum bevelType;  // default = NONE
  private AttributeEnum bevelStyle;  // default = FLAT
  private AttributeNumber bevelWidth;  // 0.1
  private AttributeEnum labelType;  // PERCENT
  private AttributeBoolean showBorders;  // default=true
  private AttributeBoolean showLabelLeaders;  // default=true
  private AttributeNumber startAngle;  // default=0
  private AttributeNumber gridSpacing;  // default=4.0
  private AttributeNumber xPosition;  // default=0
  private AttributeNumber yPosition;  // default=0
  private AttributeNumber zPosition;  // default=0
  private AttributeNumber labelRadialOffset;  // default=1.25;  radial offset of labels
  private AttributeNumber labelHeightOffset;  // default=1.25;  spacing of labels along vertical axis
  private AttributeBoolean autoLayout;  // default=false;  auto-layout of labels
  private AttributeDataMap seriesColorMap;  // color map for series
  private AttributeDataMap seriesStippleMap;  // stipple pattern map for series
  private AttributeString imageMapTemplate; // SVG image map template
  private AttributeString imageMapNullString; // SVG image map template special case
  private AttributeEnum labelFitting;  // default=NONE
  private AttributeNumber levelStepFactor;  // default=0.25;  factor for step between layout levels
  private AttributeNumber maxNumLevels;  // default=100;  maximum number of layout levels
  private AttributeEnum labelFiltering;  // default=None;  setting for label filtering
  private AttributeNumber labelRadialClearance;  // default=0.03;  required clearance between labels along a ray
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
  private boolean dirty;
  private ValueAxisMapSource xAxisMapSource;
  private ValueAxisMapSource yAxisMapSource;
  private ValueAxisMapSource heightAxisSource;
  private AttributeEnum textMode;
  private AttributeMatrix4x4 transform;
  private Vector series;
  private ArrayPointFloat3 normals;
  private ArrayPointFloat3 vertices;
  private ArrayInt indices;
  private ArrayPointFloat3 auxPoints;
  private ArrayInt auxIndices;
  private boolean fittingForced;
  private PolygonOverlapUtil labelOverlapUtil = null;
  private PolygonOverlapUtil sectorOverlapUtil = null;
  private PieChartSVGTemplateInterpreter svgInterpreter = new PieChartSVGTemplateInterpreter("PieChart");

  
  // constructors
  public PieChart()
  {
    this("PieChart");
  }
  
  
  /**
   * Registers every attribute with its default, then the input field proxy, the three output axis
   * map sources, the text mode and transform attributes, and the dispatcher.
   */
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
    // A new chart starts dirty.
    dirty = true;
    
    // X, Y and Z output axis map sources
    xAxisMapSource = new ValueAxisMapSource(this);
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
    attrList.addAttribute (transform);
    
    // pie series
    series = new Vector();
    
    // event dispatcher
    _setDispatcher (new ContextDispatcher (this));
    
	fittingForced = false;
	
    // Separate overlap helpers are kept for labels and for sectors.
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
    // Equal values return early so that no update is requested when nothing changes. Enum values
    // compare by identity.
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
    // Doubles are compared with ==, so NaN never matches and always requests an update, while 0.0
    // and -0.0 count as equal and request none.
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
  	// A null template restores the attribute's default instead of storing null. Unlike the other
  	// setters, this one requests an update on every call, even when the value is unchanged.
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
  	// As with the template, null restores the default and every call requests an update.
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
  	// Returns this chart's own interpreter, not a copy, so changes made through it apply to this
  	// chart.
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
    return xAxisMapSource;
  }
  
  
  public synchronized AxisMapSource getOutputYAxisMap()
  {
    return yAxisMapSource;
  }

  
  public synchronized AxisMapSource getOutputZAxisMap()
  {
    // The Z axis map is the height axis source.
    return heightAxisSource;
  }


  
  // Resets properties defined by a contiguous group.
  public synchronized void resetProperty (PieChartPropertyEnum prop)
  {
    // validate input
    if (!(prop instanceof PieChartPropertyEnum))
    {
      // Given the parameter type, only a null argument fails the test, so null is rejected here
      // instead of failing later in getValue.
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    }

    // determine which properties to reset
    int first, last;
    first = (prop == PieChartPropertyEnum.ALL) ? PieChartPropertyEnum.INPUT_FIELD.getValue() : prop.getValue();
    // ALL spans INPUT_FIELD through LABEL_HEIGHT_CLEARANCE, so that constant must keep the highest
    // value or a full reset skips later properties. Any other value resets only its own slot.
    last = (prop == PieChartPropertyEnum.ALL) ? PieChartPropertyEnum.LABEL_HEIGHT_CLEARANCE.getValue() : prop.getValue();

    // copy the attribute list in order so it can be indexed by enumerator values
    int firstIndex = PieChartPropertyEnum.INPUT_FIELD.getValue();
    // Entries must stay in PieChartPropertyEnum order, because a property's slot is its enum value
    // minus the INPUT_FIELD value. If INPUT_FIELD is k, then chartType (value k+1) sits at slot 1.
    // The order differs from the field declarations, so a new property needs both a matching enum
    // constant and a slot at the same position. textMode, transform and the series color and
    // stipple maps have no slot here, so this method never resets them.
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
    // The bound is inclusive, so a single property gives exactly one pass with first equal to
    // last.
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
        // Clearing the input field always counts as a change, even when no source was connected.
        fieldSource.setSource(null);
      }
    }

	// request single callback if appropriate
	if (callback)
	{
		// One update covers the whole range rather than one per attribute.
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
  public synchronized PieSeries newSeries (int numSectors)
  {
    // The current count becomes the new series' index, which equals its position in the vector
    // once it is appended.
    PieSeries pieSeries = new PieSeries (this, numSectors, series.size());
    series.addElement (pieSeries);
    
    return pieSeries;
  }

    
  public synchronized int getNumSeries()
  {
    return series.size();
  }
  
  
  public synchronized PieSeries getSeries (int index)
  {
    // An index at or past the end returns null.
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
    // An index at or past the end does nothing.
    if (index < series.size())
    {
	  PieSeries pieSeries = (PieSeries)series.elementAt(index);
      // Removing shifts every later series down one position in the vector.
      series.removeElement (pieSeries);
	  pieSeries.freeAllSectors();
	  removeChild (pieSeries);
    }
  }
  
  
  public synchronized void freeAllSeries()
  {
  	Enumeration cat = series.elements();
  	while (cat.hasMoreElements())
  	{
      PieSeries pieSeries = (PieSeries)cat.nextElement();
	  // Sectors are freed before the series is detached from the scene, matching the order in
	  // removeSeries.
	  pieSeries.freeAllSectors();
	  removeChild (pieSeries);
  	}
    // The vector is emptied only after the loop, because removing elements while enumerating would
    // skip some of them.
    series.removeAllElements();
  }
  
  
  public synchronized PieSeries getPickedSeries (GeometrySceneNode pickedGeometryNode)
  {
    // Picked geometry sits two levels below its series (geometry, then sector, then series), so
    // the grandparent is compared. Geometry from another chart, or not nested that way, gives
    // null.
    IGroupSceneNode objectGroupSceneNode = pickedGeometryNode.getParentSceneNode().getParentSceneNode();
  	Enumeration cat = series.elements();
  	while (cat.hasMoreElements())
  	{
      PieSeries pieSeries = (PieSeries)cat.nextElement();
      // Matching is by identity, so only series held by this chart can be returned.
      if (objectGroupSceneNode == pieSeries)
	  {
		return pieSeries;
	  }
	}
	return null;
  }
  
  
  /**
   * Returns the index of the first selected node that resolves to a series of this chart, or -1
   * for a null list or no match. Geometry, sector and series nodes are each walked up to their
   * series, and other node types are skipped.
   */
  public synchronized int getSelectedSeries (ISelectionList selectionList)
  {
    if (selectionList == null)
    {
      return -1;
    }

    // Mark selected series.
    IGroupSceneNode objectGroupSceneNode;
    int numSelectedNodes = selectionList.getNumberSelectedSceneNodes();
    for (int selectedIndex = 0; selectedIndex < numSelectedNodes; selectedIndex++)
    {
      // Get a scene node hit by the selection.
      ISceneNode selectedNode = selectionList.getSelectedSceneNode (selectedIndex).getSceneNode();
      // Selection entries without a scene node are skipped, not treated as a miss.
      if (selectedNode == null)
      {
        continue;
      }
     
      if (selectedNode instanceof GeometrySceneNode)
	  {
		// Geometry is two levels below its series, while a sector is one level below.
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

	  // The resolved parent may not be a series, and the loop below also rejects series owned by
	  // another chart. Either case moves on to the next selected node rather than returning.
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
    // Geometry sits directly under its sector, so its parent is compared by identity against every
    // sector of every series. Returns null when no sector matches.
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


}
