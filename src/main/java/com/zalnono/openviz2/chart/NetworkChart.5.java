package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public class NetworkChart extends ComponentSceneNode implements
    ISimpleDispatched
{

  private static final String copyrightNotice = "Copyright 1997-2001 Example Vendor";
  private static final String productCode = "OV241/40419";

  AxisMapSource axisMapSource;
  private AttributeNumber numberAttribute;
  private DataMapSourceProxy borderColorProxy;
  private DataMapSourceProxy dataMapSource;
  private AttributeBoolean booleanAttribute;
  protected NetworkGroup _node;
  protected NetworkManager _nodeManager;
  protected NetworkManager _edgeManager;
  private Map map;
  private Vector vector;
  private Array nodeValues;
  private NullMask nodeScaleNullMask;
  private Array edgeValues;
  private NullMask edgeValueNulls;
  private Array borderColorData;
  private NullMask borderColorMask;
  private Array edgeKeyValues;
  private NullMask edgeKeyNulls;
  private boolean glyphMapSet;
  private ArrayPointFloat3 nodePositions;
  private ArrayPointFloat3 labelAnchors;
  private int elementCount;
  private int[] planeAxes;
  private int[] labelAxes;
  private IDataArrayCollection dataArrayCollection;
  private Context context;
  
  static PointFloat3 origin = new PointFloat3(0,0,0);
  private TextModeEnum textMode;
  private BillboardTextSizeModeEnum billboardTextSizeMode;
  private double fontSize;
  
  private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");
  private boolean autoCamera;

  
  private PointFloat3 getMidpointOfLongestSegment(ArrayPointFloat3 values)
  {
  	int longestIndex = 0;
  	float longestLen = 0;
  	for (int i = 0; i < values.getNumValues() - 1; i++)
    {
  		PointFloat3 p1 = new PointFloat3(values.getValue(i));
  		p1.subtract(values.getValue(i + 1));
  		float len = p1.length();
  		// A strict comparison keeps the first segment when several have the same length.
  		if (len > longestLen)
      {
  			longestIndex = i;
  			longestLen = len;
  		}
  	}
  	// Midpoint of the chosen segment: for (0,0,0), (1,0,0), (1,3,0) the longest segment is the
  	// second, so the result is (1,1.5,0).
  	PointFloat3 lab = new PointFloat3(values.getValue(longestIndex + 1));
  	lab.subtract(values.getValue(longestIndex));
  	PointFloat3 labp = new PointFloat3(values.getValue(longestIndex));
  	labp.add(lab.divide(2.0f));
  	return labp;
  }
  
  private void drawEdgeLabelBetween(int index, 
                                    PointFloat3 p1,
                                    PointFloat3 p2)
  {
    PointFloat3 p = new PointFloat3(p1);
    p.add(PointFloat3.subtract(p2, p1).divide(2.0f));
    drawEdgeLabel(index, p);
  }
  
  private void drawEdgeLabel(int index, PointFloat3 p)
  {
    ShapeBuilder bld = _edgeManager.getBuilder();
    
    // Edge labels are drawn only when a label template is set; otherwise this does nothing.
    if (_edgeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate() == true) {
      String text = _edgeManager.getNetworkScene().getLabelTemplateAttributes()
        .getString(0, index, dataArrayCollection);
      
      if (svgInterpreter.hasTemplate2()) {
        
        // The SVG format is switched on only around this text and switched off afterwards, so it
        // does not carry over to later shapes made with the same shared builder.
        bld.setCurrentSVGFormat(true, svgInterpreter.getEdgeLabelString());
      }

      bld.setObjectId(index + elementCount);
      bld.setCurrentColor(false, null, null);
      bld.setCurrentTextFormattedString(true, text);
      bld.generateText(p);

      if (svgInterpreter.hasTemplate2()) {
        bld.setCurrentSVGFormat(false, null, false);
      }
    }
  }
  
 
  private void applyTextAttributes(Context context, 
                                   TextAndFontAttributes textAttributes)
  {
    double scale = 1.0;

    try {
      // Attributes are saved first. On success the caller must call restoreTextAttributes; on
      // failure they are restored here before the exception is thrown.
      context.saveFontAttributes();
      // Scale and size are reset to 1 so that the extents measured afterwards are per unit size,
      // and the computed factors can then be used directly as scale values.
      context.setTextScale(scale);
      context.setFontSize(scale);

      context.setTextMode(textMode);
      context.setBillboardTextSizeMode(billboardTextSizeMode);

      // Only attributes whose source mode is set override the context; unset ones keep the
      // context's current values.
      if (textAttributes.getTextBaselineVector().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
        context.setTextBaselineVector(textAttributes.getTextBaselineVector().getValue());

      if (textAttributes.getTextUpVector().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setTextUpVector(textAttributes.getTextUpVector().getValue());

      if (textAttributes.getFontFamily().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setFontFamily(textAttributes.getFontFamily().getValue());

      // font weight
      if (textAttributes.getFontWeight().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setFontWeight((FontWeightEnum)
                             textAttributes.getFontWeight().getValue());

      // font style
      if (textAttributes.getFontStyle().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setFontStyle((FontStyleEnum)
                            textAttributes.getFontStyle().getValue());

      if (textAttributes.getTextJustification().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
      {
       context.setTextJustification(
         (TextJustificationEnum)textAttributes.getTextJustification().getValue());
      }

      if (textAttributes.getTextRotation().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
      {
          Number rotation = textAttributes.getTextRotation().getValue();
          if (rotation != null)
          {
             context.setTextRotation(rotation.doubleValue());
          }
      }

   }
   catch(Exception ex){
      context.restoreFontAttributes();
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9,
                                   "Failed to get label extents");
   }
  }

  private void restoreTextAttributes(Context context)
  {
    context.restoreFontAttributes();
  }
  
  private double computeTextScale(Context context,
                                  PointFloat3 planeDimensions,
                                  String text)
  {
    double smallestBillboardScale = 0;

    ArrayPointFloat3 textExtents = new ArrayPointFloat3(new Dimensions(4));

    PointFloat3 planeDimCopy = new PointFloat3(planeDimensions);
    // Transform a copy into axis order so the caller's dimensions are left unchanged before they
    // are indexed by planeAxes.
    getAxisOrderMatrix().transform(planeDimCopy,planeDimCopy);
    try {
      textExtents = 
        context.getTextExtents(text, true, origin, null);
    }
    catch(Exception ex){
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9,
                                   "Failed to get label extents");
    }

    double padding = 0.1;

    // compute billboard scale to fit inside the plane...
    double maxLabelXWidth = planeDimCopy.getValue(planeAxes[0]) * (1 - padding);
    // The fit width is the larger of the two plane extents less 10% padding; for example, a 4 x 2
    // plane gives 3.6.
    if (maxLabelXWidth < (planeDimCopy.getValue(planeAxes[1]) * (1 - padding)))
    {
      maxLabelXWidth = planeDimCopy.getValue(planeAxes[1]) * (1 - padding);
    }

    // measure the text extent along each axis and keep the smallest
    // factor that fits it into the plane
    double billboardScale;
    for (int i = 0; i < 3; i++)
    {
      double min = textExtents.getValue(0).getValue(i);
      double max = min;
      for (int j = 1; j < 4; j++)
      {
        double val = textExtents.getValue(j).getValue(i);
        if (val < min)
          min = val;
        if (val > max)
          max = val;
      }
      // Axes along which the text has no span are skipped. If none has a span, or the fit width is
      // zero, the method returns 0.
      if (!Common.isZero(max - min))
      {
        if (!Common.isZero(maxLabelXWidth))
        {
          billboardScale = maxLabelXWidth / Math.abs(max - min);

          // Keep the smallest factor so the text fits along every axis; spans of 1.8 and 0.4
          // against a width of 3.6 give 2 and 9, so the result is 2.
          if ((smallestBillboardScale == 0) || (billboardScale < smallestBillboardScale))
            smallestBillboardScale = billboardScale;
        }
      }
    }

    return smallestBillboardScale;
  }

  private double computeFontSizeToFit(Context context,
                                     PointFloat3 planeDimensions,
                                     String text)
  {
    ArrayPointFloat3 textExtents = new ArrayPointFloat3(new Dimensions(4));

    PointFloat3 planeDimCopy = new PointFloat3(planeDimensions);
    getAxisOrderMatrix().transform(planeDimCopy,planeDimCopy);

    double fontSize=1.0;
    int iteration = 0;
    while (true) {
      
      try {

        // This changes the context's font size and leaves the last size tried in place;
        // updateMinTextScale restores the saved attributes afterwards.
        context.setFontSize(fontSize);

         textExtents = 
           context.getTextExtents(text, true, origin, null);
      }
      catch(Exception ex){
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9,
                                     "Failed to get label extents");
      }

      // compute font scale to fit inside the plane...
      double fontScale = 0;
      double padding = 0.1;
      double labelXWidth = planeDimCopy.getValue(planeAxes[0]) * (1 - padding);
      if (labelXWidth < (planeDimCopy.getValue(planeAxes[1]) * (1 - padding)))
      {
        labelXWidth = planeDimCopy.getValue(planeAxes[1]) * (1 - padding);
      }
      
      // check the X and Y height of the text extent and see if this
      // is bigger than the planeDimensions along each
      // if so, compute the normalized factor and store the smallest one.
      for (int i = 0; i < 2; i++)
      {
        double min = textExtents.getValue(0).getValue(i);
        double max = min;
        for (int j = 1; j < 4; j++)
        {
          double val = textExtents.getValue(j).getValue(i);
          if (val < min)
            min = val;
          if (val > max)
            max = val;
        }
        if (!Common.isZero(max - min) && !Common.isZero(labelXWidth))
        {
          double newFontScale = labelXWidth / Math.abs(max - min);

          if((fontScale == 0) ||
             (newFontScale < fontScale)) {
            fontScale = newFontScale;
          }
        }
      }
      
      // first pass: start from twice the fitting size (or 1 if that is
      // not larger); later passes shrink until the text fits or the
      // pass limit is reached
      if(iteration==0) {
        // If even the fitted size is at most 1, or no axis gave a factor (fontScale 0), the result
        // is pinned to 1 without a second measurement.
        if ((fontSize * fontScale) <= 1) {
          fontSize = 1;
          break;
        }
        
        // First pass: with fontSize 1 and a measured fit factor of 3, the next size tried is 1 * 3
        // * 2 = 6, which deliberately overshoots so the later passes shrink towards a fit.
        fontSize *= fontScale;
        fontSize *= 2;
      } else {
        // fontScale above 1 means the text at the current size already fits inside the padded
        // plane, so the search stops. The iteration > 5 test caps the search at seven text
        // measurements (passes 0 through 6).
        if((fontScale > 1) || (iteration > 5)) {
          break;
        }

        fontSize *= fontScale;
        // Each shrinking pass rescales to the fit and then takes a further 5% off, so the text
        // lands just inside the plane rather than exactly on its edge.
        fontSize *= .95;
      }

      iteration++;
    }
    
    return fontSize;
  }
  
  private void updateMinTextScale(PointFloat3 planeDimensions,
                                  String text)
  {
    double currentScale = 0;

    // No fitting is done when there are no plane dimensions or the text is empty, so the cached
    // fontSize stays unchanged.
    if ((null == planeDimensions) || (text.length() <= 0))
      return;
  
    // Update cached min scale value
    applyTextAttributes(context, _node.getAttributes().getTextAndFontAttributes());

    // Only billboard text sized by font size is fitted by searching over font sizes; every other
    // mode uses the single scale factor from computeTextScale.
    if (textMode == TextModeEnum.BILLBOARD &&
        billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
    {
      currentScale = computeFontSizeToFit(context,
                                          planeDimensions,
                                          text);
    }
    else
    {
      currentScale = computeTextScale(context,
                                      planeDimensions,
                                      text);
    }

    // fontSize keeps the smallest scale seen over all node labels. While autoCamera is true the
    // next value is taken unconditionally, and then the flag is cleared so later labels can only
    // lower it.
    if ((autoCamera == true) || 
        (currentScale < fontSize))
    {
      autoCamera = false;
      fontSize = currentScale;
    }

    restoreTextAttributes(context);
  }

  private void drawNodeLabel(int index, String text)
  {
    if ((null == text) || (text.length() == 0))
      return;

    // Get the size of the bounding box node bodies
    PointFloat3 planeDimensions = computeNodeSize(index);
    
    if(null == planeDimensions) {
      return;
    }

    if(getAutoScaleText()) {
      updateMinTextScale(planeDimensions, text);
    }

    PointFloat3 c = null;
    int dim = -1;
    float dir = 0;
    
    if(getNodeLabelPosition() == 
       NetworkChartLabelPositionEnum.CENTER) 
    {
      c = labelAnchors.getValue(index);
      
    } else if(getNodeLabelPosition() == 
              NetworkChartLabelPositionEnum.LEFT) {
      dim = labelAxes[0];
      dir = -1;
      
      float allowance = 0.05f;        // how close should the label be to the node?
      // Work on a copy so the shift cannot alter the stored labelAnchors.
      c = new PointFloat3(labelAnchors.getValue(index));
      // The label is moved half the node width plus a 5% gap to the left; for a width of 2 the
      // shift is 2 * 0.55 = 1.1.
      c.setValue(labelAxes[0],
                 c.getValue(labelAxes[0]) -
                 (planeDimensions.getValue(labelAxes[0]) * (0.5f + allowance)));
    }
    else if(getNodeLabelPosition() == 
              NetworkChartLabelPositionEnum.RIGHT) {
      dim = labelAxes[0];
      dir = 1;
      
      float allowance = 0.05f;       // how close should the label be to the node?
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[0],
                 c.getValue(labelAxes[0]) +
                 (planeDimensions.getValue(labelAxes[0]) * (0.5f + allowance)));
    }
    else if(getNodeLabelPosition() == 
              NetworkChartLabelPositionEnum.TOP) {
      // Top and bottom labels sit exactly half a node height from the anchor, with no extra gap.
      dim = labelAxes[1];
      dir = 1;
      
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[1],
                 c.getValue(labelAxes[1]) +
                 (planeDimensions.getValue(labelAxes[1]) * 0.5f));
    } else if(getNodeLabelPosition() == 
            NetworkChartLabelPositionEnum.BOTTOM) {
      
      dim = labelAxes[1];
      dir = -1;
      
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[1],
                 c.getValue(labelAxes[1]) -
                 (planeDimensions.getValue(labelAxes[1]) * 0.5f));
    }
    
    ShapeBuilder bld = _nodeManager.getBuilder();

    if(svgInterpreter.hasTemplate2()) {
      PointFloat3 pos = nodePositions.getValue(index);

      // SVG extents use position components 0 and 1 directly. With pos (2,3,0), planeAxes {0,1}
      // and a 4 x 2 node, they are left 0, right 4, bottom 2 and top 4.
      float planeBBoxLeft = pos.getValue(0) -
        (planeDimensions.getValue(planeAxes[0]) * 0.5f);
      
      float planeBBoxBottom = pos.getValue(1) -
        (planeDimensions.getValue(planeAxes[1]) * 0.5f);

      float planeBBoxRight = pos.getValue(0) +
        (planeDimensions.getValue(planeAxes[0]) * 0.5f);
      
      float planeBBoxTop = pos.getValue(1) +
        (planeDimensions.getValue(planeAxes[1]) * 0.5f);
      
      float planeNormalValue = pos.getValue(2);
        
      svgInterpreter.setNodeExtents(planeBBoxLeft, 
                                    planeBBoxBottom,
                                    planeBBoxRight, 
                                    planeBBoxTop,
                                    planeNormalValue);
      
      String labelString = svgInterpreter.getNodeLabelString(index, pos);
      
      bld.setCurrentSVGFormat(true, labelString);
    }

    // Label ids are index shifted by elementCount, keeping them apart from ids below elementCount.
    bld.setObjectId(index + elementCount);
    
    bld.setCurrentTextFormattedString(true, text);
    bld.setCurrentColor(false, null, null);
    bld.generateText(c);
    
    if(svgInterpreter.hasTemplate2()) {
      bld.setCurrentSVGFormat(false, null, false);
    }

  }
  
  ////////////////////////////
  // Node rendering methods //
  ////////////////////////////

  static Class cachedClass5;

  static Class cachedClass6;
  
  private boolean hasFieldSourceStyles(Array styles,
                                       NullMask nullMask)
    throws Error
  {
    Class previousType = null;
    
    for (int i = 0; i < styles.getNumValues(); i++) {
      // Masked entries are skipped, so null slots never trigger the type or mixing errors below.
      if (nullMask != null && nullMask.getNull(i))
        continue;
      Object obj = java.lang.reflect.Array.get(styles.getNativeArray(), i);

      // See if each object is a a legitimate type
      Class type;
      if (obj instanceof NetworkChartNodeStyleEnum) {
        type = cachedClass5 == null ? (cachedClass5 = class$("com.zalnono.openviz2.chart.NetworkChartNodeStyleEnum"))
          : cachedClass5;
      } else if (obj instanceof IFieldSource) {
        type = cachedClass6 == null ? (cachedClass6 = class$("com.zalnono.openviz2.fw.base.IFieldSource"))
          : cachedClass6;
      } else
        throw new Error("values must be of type NetworkChartNodeStyleEnum or IFieldSource");
      // See if we have a mix of objects, i.e both NodeStyleEnums and
      // IFieldSource objects
      if (previousType == null)
        previousType = type;
      else if (previousType != type)
        throw new Error("values must all be of the same type, either NetworkChartNodeStyleEnum or IFieldSource but not both");
    }

    // True unless the values are IFieldSource objects
    boolean result = previousType != (cachedClass6 == null ? (cachedClass6 = class$("com.zalnono.openviz2.fw.base.IFieldSource"))
      : cachedClass6);
    // The result is also true when every entry is masked as null or the array is empty, because
    // previousType then stays null.
    return result;
  }

  private void updateNodeDataArrays(int numNodes,
                                    Vector dataArrays)
  {

    int dataArrayCount = dataArrays.size();

    Integer nodeScaleIndex = getNodeScaleIndex();
    DataArrayBase dataArray;

    if (nodeScaleIndex != null)	{
      // Every optional index must select an existing data array (code 5), and that array must hold
      // exactly one value per node (code 6).
      if ((nodeScaleIndex.intValue() < 0) || (nodeScaleIndex.intValue() >= dataArrayCount)) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Invalid nodeScaleIndex specified");
      }
      dataArray = (DataArrayBase)dataArrays.elementAt(nodeScaleIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "the number of values in the nodeScaleArray does not match the number of Network nodes");
      }
      // if a data map is set, get the values from the data map
      if (borderColorProxy.isConnected()) {
        try {
          IDataMap.Result result = borderColorProxy.getSource().getDataMap().mapValues(adapter.getValues(), adapter.getNullMask());
          nodeValues = result.getArray();
          nodeScaleNullMask = result.getNullMask();
        } catch (Error e) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "failed to map values using nodeScalemap");
        } catch (Throwable e) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "failed to map values using nodeScalemap");
        }
      } else {
        nodeValues = adapter.getValues();
        nodeScaleNullMask = adapter.getNullMask();
      }
    } else {
      // A null index clears the cached values and mask, so nothing from an earlier update is left
      // over.
      nodeValues = null;
      nodeScaleNullMask = null;
    }

    Integer nodeColorIndex = getNodeColorIndex();
    if (nodeColorIndex != null)	{
      if ((nodeColorIndex.intValue() < 0) ||
          (nodeColorIndex.intValue() >= dataArrayCount)) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Invalid nodeColorIndex specified");
      }
      dataArray = (DataArrayBase)dataArrays.elementAt(nodeColorIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "the number of values in the nodeColorArray does not match the number of Network nodes");
      }
      edgeValues = adapter.getValues();
      edgeValueNulls = adapter.getNullMask();
    } else {
      edgeValues = null;
      edgeValueNulls = null;
    }

    Integer borderColorIndex = getBorderColorIndex();
    if (borderColorIndex != null) {
      if ((borderColorIndex.intValue() < 0) ||
          (borderColorIndex.intValue() >= dataArrayCount)) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Invalid borderColorIndex specified");
      }
      dataArray = (DataArrayBase)dataArrays.elementAt(borderColorIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "the number of values in the borderColorArray does not match the number of Network nodes");
      }
      borderColorData = adapter.getValues();
      borderColorMask = adapter.getNullMask();
    } else {
      borderColorData = null;
      borderColorMask = null;
    }

    Integer nodeStyleIndex = getNodeStyleIndex();
    if (nodeStyleIndex != null)
    {
      if ((nodeStyleIndex.intValue() < 0) || (nodeStyleIndex.intValue() >= dataArrayCount))
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Invalid nodeStyleIndex specified");
      dataArray = (DataArrayBase)dataArrays.elementAt(nodeStyleIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes)
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "the number of values in the nodeStyle array does not match the number of Network nodes");

      Class dataType = adapter.getDataClass();

      Array nodeStyle = null;
      NullMask nodeStyleNulls = null;

      // if a data map is set, get the values from the data map
      if (dataMapSource.isConnected())
        try
      {
        IDataMap dataMap = dataMapSource.getSource().getDataMap();
        if (dataMap != null)
        {
          if (dataMap.getOutputDataType(dataType) == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "failed to determine output type of the nodeStyleMap, nodeStyle array possibly of invalid type");

          IDataMap.Result result = dataMap.mapValues(adapter.getValues(), adapter.getNullMask());
          Array nodeStyleFromMap = result.getArray();
          NullMask nodeStyleFromMapNulls = result.getNullMask();

          try
          {
            glyphMapSet = hasFieldSourceStyles(nodeStyleFromMap, nodeStyleFromMapNulls);
          }
          catch (Error e)
          {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "invalid output from nodeStyleMap, " + e.getMessage());
          }
          // Mapped values are used only when they are not IFieldSource objects; when the map
          // yields IFieldSource values, the raw nodeStyle values are kept instead.
          if (glyphMapSet)
          {
            nodeStyle = nodeStyleFromMap;
            nodeStyleNulls = nodeStyleFromMapNulls;
          }
          else
          {
            nodeStyle = adapter.getValues();
            nodeStyleNulls = adapter.getNullMask();
          }
        }
      }
      catch (Throwable e)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "failed to map values using nodeStyleMap");
      }

      // This runs when no map is connected or the connected map returned null, so the raw values
      // are checked directly and a bad type surfaces as code 6 rather than 11.
      if (nodeStyle == null)
      {
        nodeStyle = adapter.getValues();
        nodeStyleNulls = adapter.getNullMask();
        try
        {
          glyphMapSet = hasFieldSourceStyles(nodeStyle, nodeStyleNulls);
        }
        catch (Error e)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "invalid nodeStyle array, " + e.getMessage());
        }
      }
      edgeKeyValues = nodeStyle;
      edgeKeyNulls = nodeStyleNulls;
    }
    else
    {
      edgeKeyValues = null;
      edgeKeyNulls = null;
    }
  }

}
