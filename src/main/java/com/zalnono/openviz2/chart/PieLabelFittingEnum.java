/*
 * Defines four label fitting modes for a pie chart: NONE, NORMAL, COARSELY_STAGGERED and
 * FINELY_STAGGERED. Loading the class registers the framework enum editor for this type with
 * PropertyEditorManager, then builds the constants. The private constructor fixes the set at these
 * four.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieLabelFittingEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieLabelFittingEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   public static final PieLabelFittingEnum NONE = new PieLabelFittingEnum("NONE");
   public static final PieLabelFittingEnum NORMAL = new PieLabelFittingEnum("NORMAL");
   public static final PieLabelFittingEnum COARSELY_STAGGERED = new PieLabelFittingEnum("COARSELY_STAGGERED");
   public static final PieLabelFittingEnum FINELY_STAGGERED = new PieLabelFittingEnum("FINELY_STAGGERED");
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Name-only: unlike the property enums, these modes carry no code.
    */
   private PieLabelFittingEnum(String name)
   {
      super(name);
   }

   /**
    * Turns the checked lookup failure into an Error so the static initializer can let it escape.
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
