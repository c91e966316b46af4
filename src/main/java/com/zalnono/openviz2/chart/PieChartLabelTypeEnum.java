/*
 * Defines four label kinds for pie chart sectors: NONE, INDEX, PERCENT and NODE_DATA. Class
 * loading registers the framework enum editor for this type with PropertyEditorManager and then
 * creates the constants. The private constructor ensures no further instances exist.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieChartLabelTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieChartLabelTypeEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   public static final PieChartLabelTypeEnum NONE = new PieChartLabelTypeEnum("NONE");
   public static final PieChartLabelTypeEnum INDEX = new PieChartLabelTypeEnum("INDEX");
   public static final PieChartLabelTypeEnum PERCENT = new PieChartLabelTypeEnum("PERCENT");
   public static final PieChartLabelTypeEnum NODE_DATA = new PieChartLabelTypeEnum("NODE_DATA");
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Name-only constructor: these labels get no integer code from this class.
    */
   private PieChartLabelTypeEnum(String name)
   {
      super(name);
   }

   /**
    * Wraps a missing class in an Error so the static initializer can propagate it without
    * declaring a checked exception.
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
