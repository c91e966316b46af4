/*
 * Defines the two bevel styles for a pie chart, FLAT and ROUND, as fixed named instances. Loading
 * the class first registers the framework enum editor for this type with PropertyEditorManager and
 * then creates both constants. The private constructor keeps the set closed.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieChartBevelStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieChartBevelStyleEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   public static final PieChartBevelStyleEnum FLAT = new PieChartBevelStyleEnum("FLAT");
   public static final PieChartBevelStyleEnum ROUND = new PieChartBevelStyleEnum("ROUND");
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Only a name goes to the superclass; unlike the property enums, there is no integer code.
    */
   private PieChartBevelStyleEnum(String name)
   {
      super(name);
   }

   /**
    * The checked lookup failure becomes an Error so the static registration above can propagate it
    * unchanged.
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
