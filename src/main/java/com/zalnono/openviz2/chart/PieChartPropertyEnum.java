/*
 * Names each settable pie chart property with an integer code from 1 to 29. ALL comes first at 1
 * and INPUT_FIELD second at 2. The remaining 27 constants cover the properties listed by
 * PieChartBeanInfo, all except the read-only numSeries. Class loading registers the framework enum
 * editor for this type with PropertyEditorManager before the constants are built. The private
 * constructor keeps the set fixed.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieChartPropertyEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   /**
    * Codes rise by one down the list without gaps, so a new constant would take 30.
    */
   public static final PieChartPropertyEnum ALL = new PieChartPropertyEnum("ALL", 1);
   public static final PieChartPropertyEnum INPUT_FIELD = new PieChartPropertyEnum("INPUT_FIELD", 2);
   public static final PieChartPropertyEnum TYPE = new PieChartPropertyEnum("TYPE", 3);
   public static final PieChartPropertyEnum HEIGHT = new PieChartPropertyEnum("HEIGHT", 4);
   public static final PieChartPropertyEnum INNER_RADIUS = new PieChartPropertyEnum("INNER_RADIUS", 5);
   public static final PieChartPropertyEnum OUTER_RADIUS = new PieChartPropertyEnum("OUTER_RADIUS", 6);
   public static final PieChartPropertyEnum RENDER_QUALITY = new PieChartPropertyEnum("RENDER_QUALITY", 7);
   public static final PieChartPropertyEnum BEVEL_TYPE = new PieChartPropertyEnum("BEVEL_TYPE", 8);
   public static final PieChartPropertyEnum BEVEL_STYLE = new PieChartPropertyEnum("BEVEL_STYLE", 9);
   public static final PieChartPropertyEnum BEVEL_WIDTH = new PieChartPropertyEnum("BEVEL_WIDTH", 10);
   public static final PieChartPropertyEnum LABEL_TYPE = new PieChartPropertyEnum("LABEL_TYPE", 11);
   public static final PieChartPropertyEnum SHOW_BORDERS = new PieChartPropertyEnum("SHOW_BORDERS", 12);
   public static final PieChartPropertyEnum START_ANGLE = new PieChartPropertyEnum("START_ANGLE", 13);
   public static final PieChartPropertyEnum GRIDSPACING = new PieChartPropertyEnum("GRIDSPACING", 14);
   public static final PieChartPropertyEnum X_POSITION = new PieChartPropertyEnum("X_POSITION", 15);
   public static final PieChartPropertyEnum Y_POSITION = new PieChartPropertyEnum("Y_POSITION", 16);
   public static final PieChartPropertyEnum Z_POSITION = new PieChartPropertyEnum("Z_POSITION", 17);
   public static final PieChartPropertyEnum LABEL_RADIAL_OFFSET = new PieChartPropertyEnum("LABEL_RADIAL_OFFSET", 18);
   public static final PieChartPropertyEnum LABEL_HEIGHT_OFFSET = new PieChartPropertyEnum("LABEL_HEIGHT_OFFSET", 19);
   public static final PieChartPropertyEnum AUTO_LAYOUT = new PieChartPropertyEnum("AUTO_LAYOUT", 20);
   public static final PieChartPropertyEnum IMAGE_MAP_TEMPLATE = new PieChartPropertyEnum("IMAGE_MAP_TEMPLATE", 21);
   public static final PieChartPropertyEnum IMAGE_MAP_NULL_STRING = new PieChartPropertyEnum("IMAGE_MAP_NULL_STRING", 22);
   /**
    * Codes follow this file's own order rather than the BeanInfo array. SHOW_LABEL_LEADERS is 23
    * here, while the descriptor list places showLabelLeaders directly after showBorders.
    */
   public static final PieChartPropertyEnum SHOW_LABEL_LEADERS = new PieChartPropertyEnum("SHOW_LABEL_LEADERS", 23);
   public static final PieChartPropertyEnum LABEL_FILTERING = new PieChartPropertyEnum("LABEL_FILTERING", 24);
   public static final PieChartPropertyEnum LABEL_FITTING = new PieChartPropertyEnum("LABEL_FITTING", 25);
   public static final PieChartPropertyEnum LEVEL_STEP_FACTOR = new PieChartPropertyEnum("LEVEL_STEP_FACTOR", 26);
   public static final PieChartPropertyEnum MAX_NUM_LEVELS = new PieChartPropertyEnum("MAX_NUM_LEVELS", 27);
   public static final PieChartPropertyEnum LABEL_RADIAL_CLEARANCE = new PieChartPropertyEnum("LABEL_RADIAL_CLEARANCE", 28);
   public static final PieChartPropertyEnum LABEL_HEIGHT_CLEARANCE = new PieChartPropertyEnum("LABEL_HEIGHT_CLEARANCE", 29);
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Private, so these 29 constants are the only instances. Name and code are handed to the
    * framework superclass.
    */
   private PieChartPropertyEnum(String name, int value)
   {
      super(name, value);
   }

   /**
    * The checked ClassNotFoundException becomes NoClassDefFoundError so the static initializer may
    * throw it, and the class then fails to initialize.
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
