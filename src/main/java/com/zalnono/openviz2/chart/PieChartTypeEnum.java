/*
 * Defines the two pie chart layouts, GRID and RING, as fixed named instances. Loading the class
 * first registers the framework enum editor for this type with PropertyEditorManager and then
 * creates both constants. The private constructor prevents any others.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieChartTypeEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   public static final PieChartTypeEnum GRID = new PieChartTypeEnum("GRID");
   public static final PieChartTypeEnum RING = new PieChartTypeEnum("RING");
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   private PieChartTypeEnum(String name)
   {
      super(name);
   }

   /**
    * The lookup failure is rethrown as an Error so the static registration can fail without a
    * checked exception.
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
