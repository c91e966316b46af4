/*
 * Defines the fixed set of instances that name which text property to reset, each with a name and
 * an integer value. ALL has value 1, and the sixteen single properties follow with contiguous
 * values 2 to 17. A static block registers the class with PropertyEditorManager, pairing it with
 * an editor class that is loaded by name.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

public class TextAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // copyright notice
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";  
      
   /**
    * The constructor is private, so only the seventeen constants declared below can exist.
    */
   private TextAttributesPropertyEnum (String parameter1, int parameter2)
   {
      super (parameter1, parameter2);
   }
   
   // register this type with the editor
   static java.lang.Class typeClass, editorClass;
   static
   {
      // The static block runs before the constant fields below, while typeClass and editorClass
      // are still null, so both classes are always loaded here.
      PropertyEditorManager.registerEditor(
         (typeClass != null) ? typeClass :
            (typeClass = loadClass("com.zalnono.openviz2.fw.base.TextAttributesPropertyEnum")),
         (editorClass != null) ? editorClass :
            (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      );
   }

   // enumerator declarations
   public static final TextAttributesPropertyEnum ALL = new TextAttributesPropertyEnum ("ALL", 1); 
   /**
    * Values 2 to 17 must stay contiguous and keep this order, because TextAttributes.resetProperty
    * looks up its name table at value minus 2.
    */
   public static final TextAttributesPropertyEnum FONT_FAMILY = new TextAttributesPropertyEnum ("FONT_FAMILY", 2); 
   public static final TextAttributesPropertyEnum FONT_WEIGHT = new TextAttributesPropertyEnum ("FONT_WEIGHT", 3); 
   public static final TextAttributesPropertyEnum FONT_STYLE = new TextAttributesPropertyEnum ("FONT_STYLE", 4); 
   public static final TextAttributesPropertyEnum FONT_SIZE = new TextAttributesPropertyEnum ("FONT_SIZE", 5); 
   public static final TextAttributesPropertyEnum TEXT_COLOR = new TextAttributesPropertyEnum ("TEXT_COLOR", 6); 
   public static final TextAttributesPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new TextAttributesPropertyEnum ("TEXT_HORIZONTAL_ALIGNMENT", 7); 
   public static final TextAttributesPropertyEnum TEXT_VERTICAL_ALIGNMENT = new TextAttributesPropertyEnum ("TEXT_VERTICAL_ALIGNMENT", 8); 
   public static final TextAttributesPropertyEnum TEXT_JUSTIFICATION = new TextAttributesPropertyEnum ("TEXT_JUSTIFICATION", 9); 
   public static final TextAttributesPropertyEnum TEXT_BASELINE_VECTOR = new TextAttributesPropertyEnum ("TEXT_BASELINE_VECTOR", 10); 
   public static final TextAttributesPropertyEnum TEXT_UP_VECTOR = new TextAttributesPropertyEnum ("TEXT_UP_VECTOR", 11); 
   public static final TextAttributesPropertyEnum TEXT_MODE = new TextAttributesPropertyEnum ("TEXT_MODE", 12); 
   public static final TextAttributesPropertyEnum TEXT_SCALE = new TextAttributesPropertyEnum ("TEXT_SCALE", 13); 
   public static final TextAttributesPropertyEnum TEXT_ROTATION = new TextAttributesPropertyEnum ("TEXT_ROTATION", 14); 
   public static final TextAttributesPropertyEnum TEXT_AUTO_FLIP = new TextAttributesPropertyEnum ("TEXT_AUTO_FLIP", 15); 
   public static final TextAttributesPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new TextAttributesPropertyEnum ("BILLBOARD_TEXT_SIZE_MODE", 16); 
   public static final TextAttributesPropertyEnum EXCLUDE_TEXT_FROM_IMAGE_MAP = new TextAttributesPropertyEnum ("EXCLUDE_TEXT_FROM_IMAGE_MAP", 17);

   /**
    * Static initializers cannot throw checked exceptions, so a missing class is turned into a
    * NoClassDefFoundError.
    */
   static Class loadClass (String className)
   {
      try
      {
         return Class.forName (className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage ());
      }
   }
}
