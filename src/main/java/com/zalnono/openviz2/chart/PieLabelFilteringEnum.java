/*
 * Defines five label filtering modes for a pie chart: NONE, ALL, ALL_EXCEPT_AT_ENDS,
 * SMALLER_OF_THE_TWO and BIGGER_OF_THE_TWO. When the class loads, the framework enum editor is
 * registered for this type with PropertyEditorManager, and only afterwards are the constants
 * created. The private constructor makes these five the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieLabelFilteringEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieLabelFilteringEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   public static final PieLabelFilteringEnum NONE = new PieLabelFilteringEnum("NONE");
   public static final PieLabelFilteringEnum ALL = new PieLabelFilteringEnum("ALL");
   public static final PieLabelFilteringEnum ALL_EXCEPT_AT_ENDS = new PieLabelFilteringEnum("ALL_EXCEPT_AT_ENDS");
   public static final PieLabelFilteringEnum SMALLER_OF_THE_TWO = new PieLabelFilteringEnum("SMALLER_OF_THE_TWO");
   public static final PieLabelFilteringEnum BIGGER_OF_THE_TWO = new PieLabelFilteringEnum("BIGGER_OF_THE_TWO");
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Receives a name only; filtering modes get no integer code.
    */
   private PieLabelFilteringEnum(String name)
   {
      super(name);
   }

   /**
    * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message, so the static
    * initializer can throw it and the class stays uninitialized.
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
