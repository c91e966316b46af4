/*
 * Defines a closed set of patch chart property constants, each with a name and an integer code,
 * counting from ALL at 1 up to AUTO_SCALE_TEXT at 17. When the class loads, it first registers the
 * framework enum editor with PropertyEditorManager as the JavaBeans property editor for this type,
 * and only then builds the constants in declaration order. The private constructor stops any other
 * instances from being made. Both class lookups go through loadClass, which turns a missing class
 * into an Error that the static initializer is allowed to throw.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PatchChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PatchChartPropertyEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   /**
    * Codes rise by one in declaration order and no two constants share a code. A new constant
    * would take 18, the next unused code.
    */
   public static final PatchChartPropertyEnum ALL = new PatchChartPropertyEnum("ALL", 1);
   public static final PatchChartPropertyEnum INPUT_FIELD = new PatchChartPropertyEnum("INPUT_FIELD", 2);
   public static final PatchChartPropertyEnum INPUT_X_AXIS_MAP = new PatchChartPropertyEnum("INPUT_X_AXIS_MAP", 3);
   public static final PatchChartPropertyEnum INPUT_Y_AXIS_MAP = new PatchChartPropertyEnum("INPUT_Y_AXIS_MAP", 4);
   public static final PatchChartPropertyEnum INPUT_VALUE_AXIS_MAP = new PatchChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 5);
   public static final PatchChartPropertyEnum HEIGHT_INDEX = new PatchChartPropertyEnum("HEIGHT_INDEX", 6);
   public static final PatchChartPropertyEnum X_PADDING = new PatchChartPropertyEnum("X_PADDING", 7);
   public static final PatchChartPropertyEnum Y_PADDING = new PatchChartPropertyEnum("Y_PADDING", 8);
   public static final PatchChartPropertyEnum SHOW_BORDERS = new PatchChartPropertyEnum("SHOW_BORDERS", 9);
   public static final PatchChartPropertyEnum SHOW_GRID_LINES = new PatchChartPropertyEnum("SHOW_GRID_LINES", 10);
   public static final PatchChartPropertyEnum COLOR_INDEX = new PatchChartPropertyEnum("COLOR_INDEX", 11);
   public static final PatchChartPropertyEnum SHOW_DROP_LINES = new PatchChartPropertyEnum("SHOW_DROP_LINES", 12);
   public static final PatchChartPropertyEnum SHOW_LABELS = new PatchChartPropertyEnum("SHOW_LABELS", 13);
   public static final PatchChartPropertyEnum LABEL_TEMPLATE = new PatchChartPropertyEnum("LABEL_TEMPLATE", 14);
   public static final PatchChartPropertyEnum GRID_LINE_POSITION = new PatchChartPropertyEnum("GRID_LINE_POSITION", 15);
   public static final PatchChartPropertyEnum CROSS_OVER_VALUE = new PatchChartPropertyEnum("CROSS_OVER_VALUE", 16);
   public static final PatchChartPropertyEnum AUTO_SCALE_TEXT = new PatchChartPropertyEnum("AUTO_SCALE_TEXT", 17);
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Private, so the seventeen constants above are the only instances. The name and the code are
    * both passed to the framework superclass.
    */
   private PatchChartPropertyEnum(String name, int value)
   {
      super(name, value);
   }

   /**
    * Class.forName throws the checked ClassNotFoundException, which a static initializer may not
    * throw. It is rethrown as NoClassDefFoundError with the same message. Being an Error, it
    * leaves class initialization unwrapped and the class fails to load.
    */
   static Class loadClass(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
