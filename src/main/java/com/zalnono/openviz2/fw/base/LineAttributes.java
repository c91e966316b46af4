package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.LineSmoothingEnum;

import java.awt.Color;

/**
 * A Component extension class that provides controlled attributes
 * for geometry objects that are lines or have edges.
 * <p>
 * Settings in a LineAttributes affect draw styles that are generated from
 * geometry objects in this component.
 * <p>
 */
public class LineAttributes implements ILineAttributes
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";
//
//START Constructor
//
    /**
    * Creates a LineAttributes.
    * @param attributeList  Containing object's attributes.
    */
public LineAttributes(AttributeList attributeList)
{
	super();
	// All settings live in this shared list rather than in fields here. Another LineAttributes
	// built on the same list sees and changes the same values.
	this.attributeList = attributeList;
}
//
//START setLineWidth
//

   /**
    * Sets the line width in pixels.<p>
    * 0 is a special value that means the proper line width depends on context.
    * <p>
    * Affects line primitives.  Can ordinarily be set to be inherited, not inherited,
    * or overridden by phenomenon descendant in the hierarchy.<p>
    * @param lineWidth  Line width in pixels for line primitives. Must be >= 0.
    */
public void setLineWidth(double lineWidth)
{
    // Zero is allowed and means "width depends on context"; only negatives are rejected.
    if (lineWidth < 0) throw new IllegalArgumentException("LineWidth must be positive");

    // The cast assumes any attribute named "lineWidth" is an AttributeNumber. An attribute of
    // another type under that name makes this throw ClassCastException.
    AttributeNumber lineWidthAttr = (AttributeNumber) attributeList.lookupAttribute("lineWidth");
    if (lineWidthAttr != null)
    {
        lineWidthAttr.setValue(new Double(lineWidth));
    }
    else
    {
        // The attribute is created on first set as INHERITABLE and added to the list before its
        // value is set. Until then lookups return null and the getter falls back to its default.
        lineWidthAttr = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(lineWidthAttr);
        lineWidthAttr.setValue(new Double(lineWidth));
    }
}
//
//START getLineWidth
//

 /**
  * Returns the line width.<p>
  * See {@link #setLineWidth}.<p>
  * @return  The currently stored line width. <br>
  * Returns 0.0 if value is "unset".
  */
public double getLineWidth()
{
    double lval = 0;
    AttributeNumber lineWidthAttr = (AttributeNumber) attributeList.lookupAttribute("lineWidth");
    // Only a missing attribute yields 0.0, the same as an explicit width of 0. resetAll leaves the
    // attribute in the list, so afterwards this reads its getValue instead.
    if (lineWidthAttr == null)
        lval = 0.0;
    else
        lval = lineWidthAttr.getValue().doubleValue();

    return(lval);
}
//
//START setLineColor
//

   /**
    * Sets the line color.<p>
    * null is a special value that means no constant is specified.
    * Default = "unset".<p>
    * Affects line primitives.
    * Can ordinarily be set to be inherited, not inherited,
    * or overridden by phenomenon descendant in the hierarchy.<p>
    * @param lineColor  Color for line primitives.
    */
public void setLineColor(Color lineColor)
{
    AttributeColor lineColorAttr = (AttributeColor) attributeList.lookupAttribute("lineColor");
    if (lineColorAttr != null)
    {
        // Null is stored like any color and means "no constant specified"; it does not remove the
        // attribute.
        lineColorAttr.setValue(lineColor);
    }
    else
    {
        lineColorAttr = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(lineColorAttr);
        lineColorAttr.setValue(lineColor);
    }
}
//
//START getLineColor
//

 /**
  * Returns the line color.<p>
  * See {@link #setLineColor}.<p>
  * @return  The currently stored line color. <br>
  * Returns null if value is "unset".
  */
public Color getLineColor()
{
    AttributeColor lineColorAttr = (AttributeColor) attributeList.lookupAttribute("lineColor");
    if (lineColorAttr == null)
        return null;
    else
        return lineColorAttr.getValue();
}
//
//START setLinePatternIndex
//

   /**
    * Sets the line pattern index.
    * <p>
    * @param linePatternIndex  line pattern index to use.
    */
public void setLinePatternIndex(int linePatternIndex)
{
    // Negative indices are rejected, but there is no upper bound here.
    if (linePatternIndex < 0) throw new IllegalArgumentException("Invalid line pattern index");

    AttributeNumber linePatternIndexAttr = (AttributeNumber) attributeList.lookupAttribute("linePatternIndex");
    if (linePatternIndexAttr != null)
    {
        // Stored as an Integer; getLinePatternIndex reads it back with intValue.
        linePatternIndexAttr.setValue(new Integer(linePatternIndex));
    }
    else
    {
        linePatternIndexAttr = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(linePatternIndexAttr);
        linePatternIndexAttr.setValue(new Integer(linePatternIndex));
    }
}
//
//START getLinePatternIndex
//

 /**
  * Returns the line pattern index.<p>
  * See {@link #setLinePatternIndex}.<p>
  * @return  The currently stored line pattern index.
  * Returns 0 if value is "unset".
  */
public int getLinePatternIndex()
{
    int lval = 0;
    AttributeNumber linePatternIndexAttr = (AttributeNumber) attributeList.lookupAttribute("linePatternIndex");
    if (linePatternIndexAttr == null)
        lval = 0;
    else
        lval = linePatternIndexAttr.getValue().intValue();

    return(lval);
}

//
//START setLineSmoothing
//
/**
 * Sets the line smoothing attribute.<p>
 * @param smoothingMode  one of
 * LineSmoothingEnum.OFF, LineSmoothingEnum.ON, or null meaning unspecified.
 */
public void setLineSmoothing(LineSmoothingEnum smoothingMode)
{
    AttributeEnum smoothingAttr = (AttributeEnum) attributeList.lookupAttribute("lineSmoothing");
    if (smoothingAttr != null)
    {
        // Null is stored and means "unspecified"; it is not rejected.
        smoothingAttr.setValue(smoothingMode);
    }
    else
    {
        smoothingAttr = new AttributeEnum("lineSmoothing", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(smoothingAttr);
        smoothingAttr.setValue(smoothingMode);
    }
}
//
//START getLineSmoothing
//
 /**
  * Returns the line smoothing value.<p>
  * See {@link #setLineSmoothing}.<p>
  * @return  The currently stored line smoothing value.
  * Returns null if value is "unset".
  */
public LineSmoothingEnum getLineSmoothing()
{
    AttributeEnum smoothingAttr = (AttributeEnum) attributeList.lookupAttribute("lineSmoothing");
    if (smoothingAttr == null)
        return null;
    else
        return (LineSmoothingEnum) smoothingAttr.getValue();
}

//
//START setLineWidthMap
//

   /**
    * Sets the data map for line width. Default is null.
    * Can ordinarily be set to be inherited, not inherited,
    * or overridden by phenomenon descendant in the hierarchy.
    * <p>
    * @param map  map for line widths.  Must output float, double, int, short, or byte
    * or null meaning unspecified.
    */
public void setLineWidthMap(IDataMapSource map)
{
    // Check if output is a number
    if (map != null)
    {
        IDataMap dmap = map.getDataMap();
        // The map is rejected only when all five numeric types answer NO. Any other answer for
        // even one type accepts it.
        if (dmap.checkOutputDataType(float.class) == DataCheckEnum.NO &&
            dmap.checkOutputDataType(double.class) == DataCheckEnum.NO &&
            dmap.checkOutputDataType(int.class) == DataCheckEnum.NO &&
            dmap.checkOutputDataType(short.class) == DataCheckEnum.NO &&
            dmap.checkOutputDataType(byte.class) == DataCheckEnum.NO)
        throw new IllegalArgumentException("lineWidthMap must generate a numeric value");
    }
    // A null map also passes through to the attribute, so setting null clears the map and leaves
    // the attribute present.
    AttributeDataMap dataMapAttribute = (AttributeDataMap) attributeList.lookupAttribute("lineWidthMap");
    if (dataMapAttribute != null)
    {
        dataMapAttribute.setValue(map);
    }
    else
    {
        dataMapAttribute = new AttributeDataMap("lineWidthMap", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(dataMapAttribute);
        dataMapAttribute.setValue(map);
    }

}
//
//START getLineWidthMap
//

 /**
  * Returns the line width data map.<p>
  * See {@link #setLineWidthMap}<p>
  * @return  The currently stored map.
  * Returns null if map is "unset".
  */
public IDataMapSource getLineWidthMap()
{
    AttributeDataMap dataMapAttribute = (AttributeDataMap) attributeList.lookupAttribute("lineWidthMap");
    if (dataMapAttribute == null)
        return null;
    else
        return dataMapAttribute.getValue();
}
//
//START setLinePatternMap
//

   /**
    * Sets the data map for line pattern index. Default is null.
    * Can ordinarily be set to be inherited, not inherited,
    * or overridden by phenomenon descendant in the hierarchy.
    * <p>
    * @param map  map for line pattern index.  Must output byte, int, or short
    * or null meaning unspecified.
    */
public void setLinePatternMap(IDataMapSource map)
{
    // Check if output is an integer type
    if (map != null)
    {
        IDataMap dmap = map.getDataMap();
        // Only integer outputs are accepted; unlike the width map, a map that outputs only float
        // or double is rejected.
        if (dmap.checkOutputDataType(byte.class) == DataCheckEnum.NO &&
            dmap.checkOutputDataType(int.class) == DataCheckEnum.NO &&
            dmap.checkOutputDataType(short.class) == DataCheckEnum.NO)
        throw new IllegalArgumentException("linePatternMap must generate an integer type");
    }
    AttributeDataMap dataMapAttribute = (AttributeDataMap) attributeList.lookupAttribute("linePatternMap");
    if (dataMapAttribute != null)
    {
        dataMapAttribute.setValue(map);
    }
    else
    {
        dataMapAttribute = new AttributeDataMap("linePatternMap", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(dataMapAttribute);
        dataMapAttribute.setValue(map);
    }

}
//
//START getLinePatternMap
//

 /**
  * Returns the line pattern data map.<p>
  * See {@link #setLinePatternMap}<p>
  * @return  The currently stored map.
  * Returns null if map is "unset".
  */
public IDataMapSource getLinePatternMap()
{
    AttributeDataMap dataMapAttribute = (AttributeDataMap) attributeList.lookupAttribute("linePatternMap");
    if (dataMapAttribute == null)
        return null;
    else
        return dataMapAttribute.getValue();
}
//
//START setExcludeLinesFromImageMap
//
    /**
    * Sets whether or not lines will be included in the image map query.
    * <p>
    * @param enable  if true, will selectively remove lines from the image map.
    */
public void setExcludeLinesFromImageMap(boolean enable)
{
    AttributeBoolean linesFromImageMapAttr = (AttributeBoolean) attributeList.lookupAttribute("excludeLinesFromImageMap");
    if (linesFromImageMapAttr != null)
    {
        linesFromImageMapAttr.setValue(new Boolean(enable));
    }
    else
    {
        linesFromImageMapAttr = new AttributeBoolean("excludeLinesFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(linesFromImageMapAttr);
        linesFromImageMapAttr.setValue(new Boolean(enable));
    }
}
//
//START getExcludeLinesFromImageMap
//
 /**
  * Returns whether lines are excluded from the image map query.<p>
  * See {@link #setExcludeLinesFromImageMap}.<p>
  * @return  The currently stored property.  True means lines are excluded.
  * Returns true if property is "unset".
  */
public boolean getExcludeLinesFromImageMap()
{
    AttributeBoolean linesFromImageMapAttr = (AttributeBoolean) attributeList.lookupAttribute("excludeLinesFromImageMap");
    // When the attribute was never set, lines count as excluded. Pass false explicitly to keep
    // lines in the image map.
    if (linesFromImageMapAttr == null)
        return true;
    else
        return linesFromImageMapAttr.getValue();
}
//
//START resetAll
//
 /**
  * Resets to unset all attributes in LineAttributes.<p>
  * Controlled attributes will be reset to their state as an unset attribute.<p>
  * If no attributes have been set, this method is a no-op.
  */
public void resetAll()
{
    // The order must match LineAttributesPropertyEnum values 2..8. resetProperty keeps a copy of
    // this list and indexes it by value minus 2, so a new property has to be added to both lists
    // in the same position.
    String[] lineAttributeNames = new String[] {"lineWidth", "lineColor", "linePatternIndex", "lineSmoothing",
                                        "lineWidthMap", "linePatternMap", "excludeLinesFromImageMap"};
    IAttribute attribute;

    // First check if previously set. If so, then unset it
    for (int i = 0; i < lineAttributeNames.length; i++)
    {
        attribute = attributeList.lookupAttribute(lineAttributeNames[i]);
        if (attribute != null)
        {
            // This marks the attribute UNSET through its source mode. resetProperty calls
            // resetValue instead, so the two resets take different paths.
            attribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
    }
}
//
//START resetProperty
//
 /**
  * Resets a property in LineAttributes.<p>
  * If no attributes have been set, this method is a no-op.
  * <p>
  * Enumerator values are defined in
  * {@link com.zalnono.openviz2.fw.base.LineAttributesPropertyEnum}.
  * @param prop MUST be instance of LINE_WIDTH, LINE_COLOR, LINE_PATTERN_INDEX,
  * LINE_SMOOTHING, LINE_WIDTH_MAP, LINE_PATTERN_MAP, EXCLUDE_LINES_FROM_IMAGE_MAP, or ALL.
  */
public void resetProperty(LineAttributesPropertyEnum prop)
{
    String[] lineAttributeNames = new String[] {"lineWidth", "lineColor", "linePatternIndex", "lineSmoothing",
                                        "lineWidthMap", "linePatternMap", "excludeLinesFromImageMap"};
    int start;
    int stop;
    int enumBase;
    IAttribute attribute;

    // instanceof is false for null, so a null prop throws IllegalArgumentException here and not
    // NullPointerException later.
    if (!(prop instanceof LineAttributesPropertyEnum))
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

    // ALL covers the whole range from LINE_WIDTH to EXCLUDE_LINES_FROM_IMAGE_MAP
    start = prop == LineAttributesPropertyEnum.ALL
            ? LineAttributesPropertyEnum.LINE_WIDTH.getValue()
            : prop.getValue();
    // ALL spans values 2 through 8. A single property gives start == stop, so the loop visits just
    // that one.
    stop = prop == LineAttributesPropertyEnum.ALL
            ? LineAttributesPropertyEnum.EXCLUDE_LINES_FROM_IMAGE_MAP.getValue()
            : prop.getValue();

    // Maps enum values onto name indices. LINE_WIDTH (2) gives index 0, LINE_COLOR (3) gives 1
    // ("lineColor"), and EXCLUDE_LINES_FROM_IMAGE_MAP (8) gives 6.
    enumBase = LineAttributesPropertyEnum.LINE_WIDTH.getValue();

    // First check if previously set. If so, then must reset it in this component
    for (int i = start; i <= stop; i++)
    {
        // Properties never set have no attribute and are skipped, which is why an unset property
        // resets as a no-op.
        attribute = attributeList.lookupAttribute(lineAttributeNames[i-enumBase]);
        if (attribute != null)
        {
            attribute.resetValue();
        }
    }
}
//
//
    // ==============
    // Private data
    // ==============

    /**
    * The object's attributes.
    */
    private AttributeList attributeList = null;
}
