/*
 * Defines the two legend layouts, VERTICAL and HORIZONTAL, as fixed static instances; the private
 * constructor keeps out new ones, and loading the class registers the framework EnumEditor with
 * PropertyEditorManager for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ColorMapLegendLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {

   static Class enumClass;
   static Class enumEditorClass;

   static {
      PropertyEditorManager.registerEditor((enumClass == null ? enumClass = loadClass("com.zalnono.openviz2.chart.ColorMapLegendLayoutEnum") : enumClass),
            (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }

   //=====================================================
   // Define the copyright statement
   //=====================================================
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   public static final ColorMapLegendLayoutEnum VERTICAL = new ColorMapLegendLayoutEnum("VERTICAL");
   public static final ColorMapLegendLayoutEnum HORIZONTAL = new ColorMapLegendLayoutEnum("HORIZONTAL");

   private ColorMapLegendLayoutEnum(String name) {
      super(name);
   }

   /**
    * Class.forName failures become NoClassDefFoundError, so a missing editor class makes this
    * class fail to initialize rather than load without an editor.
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
