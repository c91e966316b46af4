/*
 * Names the legend's properties as constants that each pair a name with an integer code, from ALL
 * at 1 through AUTO_LAYOUT at 16. As with the other legend enums, initializing the class registers
 * the framework EnumEditor as its JavaBeans property editor, and the private constructor keeps the
 * set of values closed.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ColorMapLegendPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   static Class enumClass;
   static Class enumEditorClass;

   static {
      // Runs before the constants below are built, because static initializers execute in textual
      // order; the cached class fields make each class load at most once.
      PropertyEditorManager.registerEditor((enumClass == null ? enumClass = loadClass("com.zalnono.openviz2.chart.ColorMapLegendPropertyEnum") : enumClass),
            (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }

   //=====================================================
   // Define the copyright statement
   //=====================================================
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * ALL takes code 1 and each later constant takes the next integer in declaration order, so all
    * sixteen codes are distinct with no gaps.
    */
   public static final ColorMapLegendPropertyEnum ALL = new ColorMapLegendPropertyEnum("ALL", 1);
   public static final ColorMapLegendPropertyEnum INPUT_COLOR_MAP = new ColorMapLegendPropertyEnum("INPUT_COLOR_MAP", 2);
   public static final ColorMapLegendPropertyEnum X = new ColorMapLegendPropertyEnum("X", 3);
   public static final ColorMapLegendPropertyEnum Y = new ColorMapLegendPropertyEnum("Y", 4);
   public static final ColorMapLegendPropertyEnum COLOR_MAP_WIDTH = new ColorMapLegendPropertyEnum("COLOR_MAP_WIDTH", 5);
   public static final ColorMapLegendPropertyEnum COLOR_BAR_LENGTH = new ColorMapLegendPropertyEnum("COLOR_BAR_LENGTH", 6);
   public static final ColorMapLegendPropertyEnum LAYOUT = new ColorMapLegendPropertyEnum("LAYOUT", 7);
   public static final ColorMapLegendPropertyEnum JUSTIFICATION = new ColorMapLegendPropertyEnum("JUSTIFICATION", 8);
   public static final ColorMapLegendPropertyEnum SHOW_BACKGROUND = new ColorMapLegendPropertyEnum("SHOW_BACKGROUND", 9);
   public static final ColorMapLegendPropertyEnum SHOW_BACKGROUND_BORDER = new ColorMapLegendPropertyEnum("SHOW_BACKGROUND_BORDER", 10);
   public static final ColorMapLegendPropertyEnum EDGE_CLEARANCE = new ColorMapLegendPropertyEnum("EDGE_CLEARANCE", 11);
   public static final ColorMapLegendPropertyEnum LABEL_CLEARANCE = new ColorMapLegendPropertyEnum("LABEL_CLEARANCE", 12);
   public static final ColorMapLegendPropertyEnum PROPORTIONAL_BINS = new ColorMapLegendPropertyEnum("PROPORTIONAL_BINS", 13);
   public static final ColorMapLegendPropertyEnum LABEL_POSITION = new ColorMapLegendPropertyEnum("LABEL_POSITION", 14);
   public static final ColorMapLegendPropertyEnum LABEL_LAYOUT = new ColorMapLegendPropertyEnum("LABEL_LAYOUT", 15);
   public static final ColorMapLegendPropertyEnum AUTO_LAYOUT = new ColorMapLegendPropertyEnum("AUTO_LAYOUT", 16);

   /**
    * Hands both the name and the integer code to the base Enum constructor; being private, it is
    * called only by the constants above.
    */
   private ColorMapLegendPropertyEnum(String name, int value) {
      super(name, value);
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError so that the static block can call it
    * without a try.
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
