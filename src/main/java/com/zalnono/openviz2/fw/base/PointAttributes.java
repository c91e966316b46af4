package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

import java.awt.Color;

/**
  * The point attributes class is the concrete implementation of the IPointAttributes interface.
  * Attributes such as "pointSize", "pointColor" and "excludePointsFromImageMap" are
  * stored in the AttributeList owned by an AttributeSceneNode.
  * This makes it possible to
  * share one PointAttributes object between two or more such AttributeSceneNodes.
  *
  */
public class PointAttributes implements IPointAttributes
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";
   /** AttributeList containing attributes */
   private AttributeList attributes = null;
   /**
     * Creates a new PointAttributes object. Note that this will normally
     * be constructed by the AttributeSceneNode class.
     *
     * @param attributes AttributeList the attribute list to use, which may already have data in it.
     */
   public PointAttributes(AttributeList attributes)
     {
      super();
      this.attributes =  attributes;
      return;
     }
   /**
     * Sets the value of pointSize.
     *
     * @param pointSize  the size of points; must not be negative.
     */
   public void setPointSize(double pointSize)
     {
      // Zero is accepted despite the message. NaN also passes, since any comparison with NaN is
      // false. A rejected size leaves the list untouched.
      if (pointSize < 0.0)
         throw new IllegalArgumentException("PointSize must be positive");

      // The attribute is created on the first set as INHERITABLE. Later sets overwrite its value
      // in place.
      IAttribute       sizeAttrib =  attributes.lookupAttribute("pointSize");
      if ( sizeAttrib != null )
         ((AttributeNumber)sizeAttrib).setValue(new Double(pointSize));
      else
        {
         AttributeNumber   newSizeAttrib =  new AttributeNumber("pointSize", AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newSizeAttrib);
         newSizeAttrib.setValue(new Double(pointSize));
        }
      return;
     }
   /**
     * Gets the current of pointSize.
     * If the value of this attribute has never been set it is '0.0' by default.
     *
     * @return pointSize
     */
   public double getPointSize()
     {
      // 0.0 is reported when the list has no "pointSize" attribute.
      IAttribute   sizeAttrib =  attributes.lookupAttribute("pointSize");
      if ( sizeAttrib == null )
         return 0.0;
      return ((AttributeNumber)sizeAttrib).getValue().doubleValue();
     }
   /**
     * Sets the value of pointColor.
     * 
     * @param ptColor Color the point color.
     */
   public void setPointColor(Color ptColor)
     {
      // A null color is passed straight to the attribute.
      IAttribute   colorAttrib =  attributes.lookupAttribute("pointColor");
      if ( colorAttrib != null )
         ((AttributeColor)colorAttrib).setValue(ptColor);
      else
        {
         AttributeColor   newColorAttrib =  new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newColorAttrib);
         newColorAttrib.setValue(ptColor);
        }
      return;
     }
   /**
     * Gets the current value of pointColor.
     * If the value of this attribute has never been set it is 'null' by default.
     * 
     * @return Color the point color.
     */
   public Color getPointColor()
     {
      IAttribute   colorAttrib =  attributes.lookupAttribute("pointColor");
      if ( colorAttrib == null )
         return null;
      return ((AttributeColor)colorAttrib).getValue();
     }
   /**
     * Sets the value of 'excludePointsFromImageMap'.
     *
     * @param doExclude is 'true' to exclude points from image map.
     */
   public void setExcludePointsFromImageMap(boolean doExclude)
     {
      IAttribute       exclAttrib =  attributes.lookupAttribute("excludePointsFromImageMap");
      if ( exclAttrib != null )
         ((AttributeBoolean)exclAttrib).setValue(new Boolean(doExclude));
      else
        {
         AttributeBoolean   newExclAttrib =  new AttributeBoolean("excludePointsFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newExclAttrib);
         newExclAttrib.setValue(new Boolean(doExclude));
        }
      return;
     }
   /**
     * Gets the current value of 'excludePointsFromImageMap'.
     * If the value of this attribute has never been set it is 'true' by default.
     *
     * @return boolean 'true' if excluding points from image maps.
     *
     * @see #setExcludePointsFromImageMap
     */
   public boolean getExcludePointsFromImageMap()
     {
      IAttribute   exclAttrib =  attributes.lookupAttribute("excludePointsFromImageMap");
      // Absent attribute reads as true, so points are excluded from image maps until set
      // otherwise.
      if ( exclAttrib == null )
         return true;
      return ((AttributeBoolean)exclAttrib).getValue();
     }
   /**
     * Resets all attributes owned by this PointAttributes
     * back to a state where the AttributeList will look for inherited values.
     *
     */
	public void resetAll()
	  {
	   // Existing attributes become UNSET so that lookup falls back to inherited values. Missing
	   // ones are not created.
	   String   [] attribs =  {"pointSize",
	                           "pointColor",
	                           "excludePointsFromImageMap"};
	   for ( int i=0; i<attribs.length; i++ )
	     {
	      IAttribute       attrib =  attributes.lookupAttribute(attribs[i]);
	      if ( attrib != null )
	         attrib.setSourceMode(AttributeSourceModeEnum.UNSET);
	     }
	   return;
	  }
   /**
     * Resets the given attribute back to its default value.
     * 
     * @param resetProperty PointAttributesPropertyEnum the property to reset.
     */
	public void resetProperty(PointAttributesPropertyEnum resetProperty) 
	  {
	   // Array order must match the enum values POINT_SIZE to EXCLUDE_POINTS_FROM_IMAGE_MAP (2 to
	   // 4). For example, POINT_COLOR is 3, and 3 - 2 = index 1, "pointColor".
	   String   [] attribs =  {"pointSize",
	                           "pointColor",
	                           "excludePointsFromImageMap"};
	   // For this parameter type the check fails only on null, so null is rejected with
	   // IllegalArgumentException.
	   if ( !( resetProperty instanceof PointAttributesPropertyEnum) )
	      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	   // ALL expands to the range 2 to 4, which covers all three attributes. Any other value
	   // resets just itself.
	   int   firstToReset =  (resetProperty == PointAttributesPropertyEnum.ALL) ? 
	               PointAttributesPropertyEnum.POINT_SIZE.getValue() : resetProperty.getValue();
	   int   lastToReset =  (resetProperty == PointAttributesPropertyEnum.ALL) ? 
	               PointAttributesPropertyEnum.EXCLUDE_POINTS_FROM_IMAGE_MAP.getValue() : resetProperty.getValue();

	   int   baseIndex =  PointAttributesPropertyEnum.POINT_SIZE.getValue();
	   for ( int i=firstToReset; i<=lastToReset; i++ )
	     {
	      // Unlike resetAll, this calls resetValue rather than marking the attribute UNSET. Absent
	      // attributes are skipped.
	      IAttribute       attrib =  attributes.lookupAttribute(attribs[i-baseIndex]);
	      if ( attrib != null )
	         attrib.resetValue();
	     }
	   return;
	  }
 }
