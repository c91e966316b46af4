package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;

import java.awt.Color;

/**
* The nodeAttributes class is the concrete implementation of the ISceneNodeAttributes interface.
* Attributes such as "matrix", "pickableSceneNode", "highlightColor", "SVGFormat" and
* "excludeFromImageMap" are stored in the AttributeList owned by an AttributeSceneNode.
* This makes it possible to share one NodeAttributes object between two or more such
* AttributeSceneNodes.
*
* 
*/
public class SceneNodeAttributes implements ISceneNodeAttributes
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";
   /** AttributeList containing attributes */
   private AttributeList attributes = null;
   /** the matrix associated with these attributes */
   private Matrix matrix =  null;
   /**
     * Creates a new SceneNodeAttributes object. Note that this will normally
     * be constructed by the AttributeSceneNode class.
     * 
     * @param attributes AttributeList the attribute list to use, which may already have data in it.
     */
   public SceneNodeAttributes(AttributeList attributes)
     {
      super();
      this.attributes =  attributes;
      // The Matrix wraps the same list, so matrix changes land under "matrix" in this list. The
      // resets below cover it.
      matrix =  new Matrix(attributes);
      return;
     }
   /**
     * Gets the matrix for this sceneNode.
     * The value of the underlying "matrix" attribute is altered through
     * the methods of the returned IMatrix itself.
     *
     * @return IMatrix the matrix for this sceneNode.
     */
	public IMatrix getMatrix() 
	  {
       // The same Matrix instance is returned on every call.
       return matrix;
	  }
   /**
     * Sets the value of pickableSceneNode as inheritable.
     * Default is (true).
     * 
     * @param pickable boolean is true when this scene node is pickable.
     */
   public void setPickableSceneNode(boolean pickable)
     {
      // Created on the first set as INHERITABLE, and updated in place afterwards.
      IAttribute       pickAttrib =  attributes.lookupAttribute("pickableSceneNode");
      if ( pickAttrib != null )
         ((AttributeBoolean)pickAttrib).setValue(new Boolean(pickable));
      else
        {
         AttributeBoolean   newPickAttrib =  new AttributeBoolean("pickableSceneNode", AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newPickAttrib);
         newPickAttrib.setValue(new Boolean(pickable));
        }
      return;
     }
   /**
     * Gets the current value of pickableSceneNode.
     * If the attribute is not set, it is 'true' by default.
     * 
     * @return boolean is true when this node is pickable.
     */
   public boolean getPickableSceneNode()
     {
      IAttribute   pickAttrib =  attributes.lookupAttribute("pickableSceneNode");
      // An absent attribute reads as true, so nodes are pickable until set otherwise.
      if ( pickAttrib == null )
         return true;
      return ((AttributeBoolean)pickAttrib).getValue();
     }
   /**
     * Sets the value of 'excludeFromImageMap' as inheritable.
     * Default is (true).
     * 
     * @param doExclude boolean is true when this scene node should exclude it's content from being included in image maps.
     */
   public void setExcludeFromImageMap(boolean doExclude)
     {
      IAttribute       exclAttrib =  attributes.lookupAttribute("excludeFromImageMap");
      if ( exclAttrib != null )
         ((AttributeBoolean)exclAttrib).setValue(new Boolean(doExclude));
      else
        {
         AttributeBoolean   newExclAttrib =  new AttributeBoolean("excludeFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newExclAttrib);
         newExclAttrib.setValue(new Boolean(doExclude));
        }
      return;
     }
   /**
     * Gets the current value of 'excludeFromImageMap'.
     * If the attribute is not set, it is 'true' by default.
     * 
     * @return boolean is true when this scene node is excluding it's content from image maps.
     */
   public boolean getExcludeFromImageMap()
     {
      IAttribute   exclAttrib =  attributes.lookupAttribute("excludeFromImageMap");
      // An absent attribute reads as true, so content is excluded from image maps until set
      // otherwise.
      if ( exclAttrib == null )
         return true;
      return ((AttributeBoolean)exclAttrib).getValue();
     }
   /**
     * Sets the value of highlightColor as inheritable.
     * Default is 'null'.
     * 
     * @param highlightColor Color is the color to use when highlighting
     */
   public void setHighlightColor(Color highlightColor)
     {
      IAttribute   highlightColorAttrib =  attributes.lookupAttribute("highlightColor");
      if ( highlightColorAttrib != null )
         ((AttributeColor)highlightColorAttrib).setValue(highlightColor);
      else
        {
         AttributeColor   newHighlightColorAttrib =  new AttributeColor("highlightColor", AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newHighlightColorAttrib);
         newHighlightColorAttrib.setValue(highlightColor);
        }
      return;
     }
   /**
     * Gets the current value of highlightColor.
     * If the attribute is not set, it is 'null'.
     * 
     * @return Color is the color to use when highlighting
     */
   public Color getHighlightColor()
     {
      IAttribute   highlightColorAttrib =  attributes.lookupAttribute("highlightColor");
      // Null when never set. No inherited value is looked up here beyond what the list itself
      // returns.
      if ( highlightColorAttrib == null )
         return null;
      return ((AttributeColor)highlightColorAttrib).getValue();
     }
   /**
     * Sets the 'imageMapArea' attribute as inheritable.
     *
     * @param imageMapArea is the attribute to output to the image map.
     * @see #getExcludeFromImageMap
     * @see #getImageMapArea
     */
	public void setImageMapArea(String imageMapArea) 
	  {
       IAttribute       areaAttrib =  attributes.lookupAttribute("imageMapArea");
       if ( areaAttrib != null )
          ((AttributeString)areaAttrib).setValue(imageMapArea);
       else
         {
          AttributeString   newAreaAttrib =  new AttributeString("imageMapArea", AttributeBehaviorModeEnum.INHERITABLE);
          attributes.addAttribute(newAreaAttrib);
          newAreaAttrib.setValue(imageMapArea);
	     }
       return;
	  }
   /**
     * Gets the current value of the 'imageMapArea' attribute.
     *
     * @return The current attribute for this node, or null if not set.
     * @see #setImageMapArea
     */
	public String getImageMapArea() 
	  {
       IAttribute   areaAttrib =  attributes.lookupAttribute("imageMapArea");
       if ( areaAttrib == null )
          return null;
       return ((AttributeString)areaAttrib).getValue();
	  }
   /**
     * Sets the 'SVGFormat' attribute as inheritable.
     *
     * @param SVGFormat the SVG format string for this node.
     * @see #getSVGFormat
     */
	public void setSVGFormat(String SVGFormat) 
	  {
       IAttribute       svgAttrib =  attributes.lookupAttribute("SVGFormat");
       if ( svgAttrib != null )
          ((AttributeString)svgAttrib).setValue(SVGFormat);
       else
         {
          AttributeString   newSvgAttrib =  new AttributeString("SVGFormat", AttributeBehaviorModeEnum.INHERITABLE);
          attributes.addAttribute(newSvgAttrib);
          newSvgAttrib.setValue(SVGFormat);
	     }
       return;
	  }
   /**
     * Gets the current value of the 'SVGFormat' attribute.
     *
     * @return The current SVG format string attribute for this node, or null if not set.
     * @see #setSVGFormat
     */
	public String getSVGFormat() 
	  {
       IAttribute   svgAttrib =  attributes.lookupAttribute("SVGFormat");
       if ( svgAttrib == null )
          return null;
       return ((AttributeString)svgAttrib).getValue();
	  }
   /**
     * Resets all attributes owned by this sceneNodeAttributes
     * back to a state where the AttributeList will look for inherited value.
     * 
     */
	public void resetAll()
	  {
	   // Includes "matrix", which is written only through the Matrix object, so resetAll also
	   // releases a set transform.
	   String   [] attribs =  {"matrix",
	                           "pickableSceneNode",
	                           "highlightColor",
	                           "imageMapArea",
	                           "SVGFormat",
	                           "excludeFromImageMap"};
	   // Existing attributes become UNSET and then read inherited values. Missing ones are not
	   // created.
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
     * @param property SceneNodeAttributesPropertyEnum the property to reset.
     */
	public void resetProperty(SceneNodeAttributesPropertyEnum property) 
	  {
	   // Array order must match consecutive enum values starting at MATRIX. Index = value - MATRIX
	   // value, so MATRIX maps to 0 and the next value to 1, "pickableSceneNode".
	   String   [] attribs =  {"matrix",
	                           "pickableSceneNode",
	                           "highlightColor",
	                           "imageMapArea",
	                           "SVGFormat",
	                           "excludeFromImageMap"};
	   // The instanceof test fails only on null here, so null is rejected with
	   // IllegalArgumentException.
	   if ( !( property instanceof SceneNodeAttributesPropertyEnum) )
	      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	   // ALL expands to MATRIX through EXCLUDE_FROM_IMAGE_MAP, which covers all six names. Any
	   // other value resets just itself.
	   int   firstToReset =  (property == SceneNodeAttributesPropertyEnum.ALL) ?
	           SceneNodeAttributesPropertyEnum.MATRIX.getValue() : property.getValue();
	   int   lastToReset =  (property == SceneNodeAttributesPropertyEnum.ALL) ?
	           SceneNodeAttributesPropertyEnum.EXCLUDE_FROM_IMAGE_MAP.getValue() : property.getValue();
	   int   baseIndex =  SceneNodeAttributesPropertyEnum.MATRIX.getValue();

	   for ( int i=firstToReset; i<=lastToReset; i++ )
	     {
	      // Unlike resetAll, this calls resetValue instead of marking UNSET. Attributes not in the
	      // list are skipped.
	      IAttribute       attrib =  attributes.lookupAttribute(attribs[i-baseIndex]);
	      if ( attrib != null )
	         attrib.resetValue();
	     }
	   return;
	  }
 }
