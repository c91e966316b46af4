/*
 * Defines nine fixed legend justification values as static constants of a type whose private
 * constructor allows no other instances. When the class initializes, its static block first
 * registers the framework's EnumEditor with PropertyEditorManager as the JavaBeans property editor
 * for this type, so bean tools editing a property of this type use that editor.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ColorMapLegendJustificationEnum extends com.zalnono.openviz2.fw.util.Enum {

   /**
    * Class objects cached here; the conditionals in the static block call loadClass only while a
    * field is still null.
    */
   static Class enumClass;
   static Class enumEditorClass;

   static {
      PropertyEditorManager.registerEditor((enumClass == null ? enumClass = loadClass("com.zalnono.openviz2.chart.ColorMapLegendJustificationEnum")
            : enumClass), (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }

   //=====================================================
   // Define the copyright statement
   //=====================================================
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Each value combines a vertical part (LOWER, CENTER, UPPER) with a horizontal part (LEFT,
    * CENTER, RIGHT), and its name string is the only state passed to the base class.
    */
   public static final ColorMapLegendJustificationEnum LOWER_LEFT = new ColorMapLegendJustificationEnum("LOWER_LEFT");
   public static final ColorMapLegendJustificationEnum LOWER_RIGHT = new ColorMapLegendJustificationEnum("LOWER_RIGHT");
   public static final ColorMapLegendJustificationEnum UPPER_LEFT = new ColorMapLegendJustificationEnum("UPPER_LEFT");
   public static final ColorMapLegendJustificationEnum UPPER_RIGHT = new ColorMapLegendJustificationEnum("UPPER_RIGHT");
   public static final ColorMapLegendJustificationEnum CENTER_LEFT = new ColorMapLegendJustificationEnum("CENTER_LEFT");
   public static final ColorMapLegendJustificationEnum CENTER_RIGHT = new ColorMapLegendJustificationEnum("CENTER_RIGHT");
   public static final ColorMapLegendJustificationEnum UPPER_CENTER = new ColorMapLegendJustificationEnum("UPPER_CENTER");
   public static final ColorMapLegendJustificationEnum LOWER_CENTER = new ColorMapLegendJustificationEnum("LOWER_CENTER");
   public static final ColorMapLegendJustificationEnum CENTER = new ColorMapLegendJustificationEnum("CENTER");

   private ColorMapLegendJustificationEnum(String name) {
      super(name);
   }

   /**
    * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the static block needs
    * no try and a missing class makes this class fail to initialize.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
