/*
 * Defines four bevel placements for a pie chart: NONE, TOP, BOTTOM and BOTH. When the class loads,
 * the framework enum editor is registered for this type with PropertyEditorManager before the
 * constants are built. The private constructor limits the type to these four instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieChartBevelTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieChartBevelTypeEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   public static final PieChartBevelTypeEnum NONE = new PieChartBevelTypeEnum("NONE");
   public static final PieChartBevelTypeEnum TOP = new PieChartBevelTypeEnum("TOP");
   public static final PieChartBevelTypeEnum BOTTOM = new PieChartBevelTypeEnum("BOTTOM");
   public static final PieChartBevelTypeEnum BOTH = new PieChartBevelTypeEnum("BOTH");
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Takes a name only; these constants carry no integer code.
    */
   private PieChartBevelTypeEnum(String name)
   {
      super(name);
   }

   /**
    * Class.forName's checked exception is rethrown as NoClassDefFoundError, which the static
    * initializer is allowed to throw, and it stops the class from initializing.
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
