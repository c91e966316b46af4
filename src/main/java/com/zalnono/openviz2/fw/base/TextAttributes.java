/*
 * Exposes sixteen text-styling properties as typed getters and setters over a shared attribute
 * list, storing each one under a fixed string name. Each setter looks up its name and, if the
 * attribute exists, casts it to the expected attribute subtype and overwrites its value. Otherwise
 * the setter creates an inheritable attribute of that subtype, adds it to the list and then sets
 * its value. Getters never create attributes: when the name is absent they return a default, which
 * is null, 0, false or true depending on the getter. resetAll and resetProperty call resetValue on
 * attributes that already exist, and resetProperty finds names by mapping
 * TextAttributesPropertyEnum values onto a table.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * concrete class for TextAttributes
 */
public class TextAttributes implements ITextAttributes
{
   // copyright notice
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
      
   // private data
   private AttributeList attributeList = null;

   // CONSTRUCTORS 

   public TextAttributes (AttributeList attributeList)
   {
      // The list is kept by reference, not copied, so every get and set reads and changes that
      // shared list; a null list makes the first lookup in any method throw NullPointerException.
      this.attributeList = attributeList;
   }
   
   // METHODS (IMPLEMENTATION OF ITextAttributes)
   
   public void setFontFamily (String value)
   {
   
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("fontFamily");
      // An existing attribute is cast without checking its type, so another attribute type already
      // stored under "fontFamily" raises ClassCastException here.
      if (attr != null)
      {
         ((AttributeString)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeString attr2 = new AttributeString ("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
         // The new attribute is added before its value is set, so it stays in the list even if
         // setValue then throws.
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      }
      
   }
   
   public String getFontFamily ()
   {
      // Lookup alone never adds an attribute, so reading a property leaves the list unchanged.
      IAttribute attr = attributeList.lookupAttribute ("fontFamily");
      if (attr == null)
         return null;
      
      return ((AttributeString)attr).getValue ();
   }
   
   public void setFontSize (double value)
   {   
      // Zero and negative sizes throw before any lookup, so a rejected call leaves the list
      // untouched; for example 0.0 throws while 0.5 is stored.
      if (value <= 0)
         throw new IllegalArgumentException ("FontSize must be greater than 0");      
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("fontSize");
      if (attr != null)
      {
         ((AttributeNumber)attr).setValue (new Double(value));     
      }
      else
      {
         // create the attribute
         AttributeNumber attr2 = new AttributeNumber ("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
         // The number attribute is created as inheritable, the same mode every setter in this
         // class uses.
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (new Double(value));
      }      
   }
   
   public double getFontSize ()
   {      
      IAttribute attr = attributeList.lookupAttribute ("fontSize");
      // A missing attribute reads as 0, which setFontSize itself can never store, so through this
      // class a 0 means no size was set.
      if (attr == null)
         return 0;
      java.lang.Number result = ((AttributeNumber)attr).getValue();
      // An attribute that exists but holds no Number also reads as 0 instead of failing on
      // doubleValue.
      if (result == null)
         return 0;
      // Whatever Number subtype the attribute holds is converted through doubleValue.
      return result.doubleValue();
   }
   
   public void setFontStyle (FontStyleEnum value)
   {     
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("fontStyle");
      // All enum-valued properties share one AttributeEnum type, so this cast checks only that the
      // stored attribute is an enum attribute, not which enum class its value belongs to.
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      }   
   }
   
   public FontStyleEnum getFontStyle ()
   {
      IAttribute attr = attributeList.lookupAttribute ("fontStyle");
      if (attr == null)
         return null;
      
      // The cast to FontStyleEnum throws ClassCastException if the enum attribute holds a value of
      // another enum class.
      return (FontStyleEnum)((AttributeEnum)attr).getValue ();
   }
   
   public void setFontWeight (FontWeightEnum value)
   {        
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("fontWeight");
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }
   
   public FontWeightEnum getFontWeight ()
   {
      IAttribute attr = attributeList.lookupAttribute ("fontWeight");
      if (attr == null)
         return null;
      
      return (FontWeightEnum)((AttributeEnum)attr).getValue ();
   }

   public void setTextHorizontalAlignment (TextHorizontalAlignmentEnum value)
   {     
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textHorizontalAlignment");
      // The same find-or-create steps apply as for font style; only the attribute name and enum
      // type differ.
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }

   public TextHorizontalAlignmentEnum getTextHorizontalAlignment ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textHorizontalAlignment");
      if (attr == null)
         return null;
      
      return (TextHorizontalAlignmentEnum)((AttributeEnum)attr).getValue ();
   }
   
   public void setTextVerticalAlignment (TextVerticalAlignmentEnum value)
   {     
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textVerticalAlignment");
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);        
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }

   public TextVerticalAlignmentEnum getTextVerticalAlignment ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textVerticalAlignment");
      if (attr == null)
         return null;
      
      return (TextVerticalAlignmentEnum)((AttributeEnum)attr).getValue ();
   }
   
   public void setTextJustification (TextJustificationEnum value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textJustification");
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }

   public TextJustificationEnum getTextJustification ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textJustification");
      if (attr == null)
         return null;
      
      return (TextJustificationEnum)((AttributeEnum)attr).getValue ();
   }

   public void setTextColor (Color value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textColor");
      // An existing attribute under "textColor" must be an AttributeColor, or the cast throws
      // ClassCastException.
      if (attr != null)
      {
         ((AttributeColor)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeColor attr2 = new AttributeColor ("textColor", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }

   public Color getTextColor ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textColor");
      if (attr == null)
         return null;
      
      return ((AttributeColor)attr).getValue ();
   }

   public void setTextMode (TextModeEnum value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textMode");
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("textMode", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }

   public TextModeEnum getTextMode ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textMode");
      if (attr == null)
         return null;
      
      return (TextModeEnum)((AttributeEnum)attr).getValue ();
   }

   public void setBillboardTextSizeMode (BillboardTextSizeModeEnum value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("billboardTextSizeMode");
      if (attr != null)
      {
         ((AttributeEnum)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributeEnum attr2 = new AttributeEnum ("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      }    
   }

   public BillboardTextSizeModeEnum getBillboardTextSizeMode ()
   {
      IAttribute attr = attributeList.lookupAttribute ("billboardTextSizeMode");
      if (attr == null)
         return null;
      
      return (BillboardTextSizeModeEnum)((AttributeEnum)attr).getValue ();
   }

   /**
    * Rotation has no range check, unlike size and scale, so zero, negative and any other double
    * are stored as given.
    */
   public void setTextRotation (double value)
   {      
      IAttribute attr = attributeList.lookupAttribute ("textRotation");
      if (attr != null)
      {
         ((AttributeNumber)attr).setValue (new Double(value));       
      }
      else
      {
         // create the attribute
         AttributeNumber attr2 = new AttributeNumber ("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (new Double(value));
      } 
   }

   public double getTextRotation ()
   {      
      IAttribute attr = attributeList.lookupAttribute ("textRotation");
      // Because 0 is a valid stored rotation, a 0 result does not tell a missing attribute apart
      // from a rotation set to 0.
      if (attr == null)
         return 0;
      java.lang.Number result = ((AttributeNumber)attr).getValue();
      if (result == null)
         return 0;
      return result.doubleValue();
   }
   
   public void setTextScale (double value)
   {
      // Same rule as font size: 0 and below throw before the list is read, so a bad scale never
      // creates the attribute.
      if (value <= 0)
         throw new IllegalArgumentException ("TextScale must be greater than 0");
      IAttribute attr = attributeList.lookupAttribute ("textScale");
      if (attr != null)
      {
         ((AttributeNumber)attr).setValue (new Double(value));       
      }
      else
      {
         // create the attribute
         AttributeNumber attr2 = new AttributeNumber ("textScale", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (new Double(value));
      }                 
   }
   
   public double getTextScale ()
   {      
      IAttribute attr = attributeList.lookupAttribute ("textScale");
      // As with font size, a 0 here cannot come from setTextScale, which rejects values of 0 or
      // less.
      if (attr == null)
         return 0;
      java.lang.Number result = ((AttributeNumber)attr).getValue();
      if (result == null)
         return 0;
      return result.doubleValue();
   }
   
   public void setTextAutoFlip (boolean value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textAutoFlip");
      if (attr != null)
      {
         ((AttributeBoolean)attr).setValue (new Boolean(value));         
      }
      else
      {
         // create the attribute
         AttributeBoolean attr2 = new AttributeBoolean ("textAutoFlip", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (new Boolean(value));
      } 
   }

   public boolean getTextAutoFlip ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textAutoFlip");
      // A missing auto-flip attribute reads as false.
      if (attr == null)
         return false;
      
      return ((AttributeBoolean)attr).getValue ();
   }
   
   /**
    * The vector is passed to the attribute as is; this method neither checks nor normalizes it.
    */
   public void setTextBaselineVector (PointFloat3 value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textBaselineVector");
      if (attr != null)
      {
         ((AttributePointFloat3)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributePointFloat3 attr2 = new AttributePointFloat3 ("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }

   public PointFloat3 getTextBaselineVector ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textBaselineVector");
      if (attr == null)
         return null;
      
      // Returns whatever PointFloat3 the attribute holds, with no copy made here.
      return ((AttributePointFloat3)attr).getValue ();
   }
   
   public void setTextUpVector (PointFloat3 value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("textUpVector");
      if (attr != null)
      {
         ((AttributePointFloat3)attr).setValue (value);
      }
      else
      {
         // create the attribute
         AttributePointFloat3 attr2 = new AttributePointFloat3 ("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (value);
      } 
   }
   
   public PointFloat3 getTextUpVector ()
   {
      IAttribute attr = attributeList.lookupAttribute ("textUpVector");
      if (attr == null)
         return null;
      
      return ((AttributePointFloat3)attr).getValue ();
   }
   
   public void setExcludeTextFromImageMap (boolean value)
   {
      // find or create the attribute
      IAttribute attr = attributeList.lookupAttribute ("excludeTextFromImageMap");
      if (attr != null)
      {
         ((AttributeBoolean)attr).setValue (new Boolean(value));        
      }
      else
      {
         // create the attribute
         AttributeBoolean attr2 = new AttributeBoolean ("excludeTextFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
         attributeList.addAttribute (attr2);
         
         // set its value
         attr2.setValue (new Boolean(value));
      } 
   }

   public boolean getExcludeTextFromImageMap ()
   {
      IAttribute attr = attributeList.lookupAttribute ("excludeTextFromImageMap");
      // Unlike getTextAutoFlip, a missing attribute here reads as true, so text counts as excluded
      // until a value is stored.
      if (attr == null)
         return true;
      
      return ((AttributeBoolean)attr).getValue ();
   }
   
   public void resetAll ()
   {  
      // The order here does not matter, because each name is reset on its own; the table holds the
      // same sixteen names as resetProperty's table.
      String[] attributeNames = { "fontFamily", "fontSize", "fontStyle", 
                                  "fontWeight", "textHorizontalAlignment", "textVerticalAlignment", 
                                  "textBaselineVector", "textUpVector", "textMode", 
                                  "textScale", "textRotation", "textColor", 
                                  "billboardTextSizeMode", "excludeTextFromImageMap", "textJustification", "textAutoFlip" };
      
      for (int i = 0; i < attributeNames.length; i++)
      {
         IAttribute attribute = attributeList.lookupAttribute (attributeNames[i]);
         // Names with no attribute are skipped, so a reset never creates an attribute.
         if (attribute != null)
            attribute.resetValue ();
      }
   }
   
   public void resetProperty (TextAttributesPropertyEnum property)
   {   
      // Unlike resetAll's table, this order must follow the TextAttributesPropertyEnum values 2
      // through 17, because the loop indexes it by value minus the FONT_FAMILY value.
      String[] attributeNames = { "fontFamily", "fontWeight", "fontStyle", 
                                  "fontSize", "textColor", "textHorizontalAlignment", 
                                  "textVerticalAlignment", "textJustification", "textBaselineVector", 
                                  "textUpVector", "textMode", "textScale", 
                                  "textRotation", "textAutoFlip", "billboardTextSizeMode", 
                                  "excludeTextFromImageMap" };
      
      int minPropertyValue, maxPropertyValue, firstPropertyValue;
      // A null argument fails instanceof, so null is reported as IllegalArgumentException rather
      // than NullPointerException.
      if (!(property instanceof TextAttributesPropertyEnum))
         throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
         
      // ALL, with value 1, widens the range to FONT_FAMILY through EXCLUDE_TEXT_FROM_IMAGE_MAP,
      // which are values 2 to 17; any other enumerator gives a range holding only its own value.
      minPropertyValue = (property == TextAttributesPropertyEnum.ALL) ? TextAttributesPropertyEnum.FONT_FAMILY.getValue() : property.getValue ();
      maxPropertyValue = (property == TextAttributesPropertyEnum.ALL) ? TextAttributesPropertyEnum.EXCLUDE_TEXT_FROM_IMAGE_MAP.getValue() : property.getValue ();
      firstPropertyValue = TextAttributesPropertyEnum.FONT_FAMILY.getValue();
      for (int i = minPropertyValue; i <= maxPropertyValue; i++)
      {
         // Example: TEXT_SCALE has value 13, and 13 minus 2 gives index 11, which is "textScale";
         // for ALL, i runs from 2 to 17 and visits indices 0 to 15, covering every name.
         IAttribute attribute = attributeList.lookupAttribute (attributeNames[i - firstPropertyValue]);
         if (attribute != null)
            attribute.resetValue ();
      }
   }
}
