/*
 * Provides the two tick directions, UPWARDS and DOWNWARDS, as framework Enum instances, and
 * registers EnumEditor as their JavaBeans property editor when the class initializes.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TickOrientationEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         TickOrientationEnum.ownClass != null ? TickOrientationEnum.ownClass : (TickOrientationEnum.ownClass = classForName("com.zalnono.openviz2.chart.TickOrientationEnum")),
         TickOrientationEnum.enumEditorClass != null ? TickOrientationEnum.enumEditorClass : (TickOrientationEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** Ticks point upwards. */
   public static final TickOrientationEnum UPWARDS =
      new TickOrientationEnum("UPWARDS");

   /** Ticks point downwards. */
   public static final TickOrientationEnum DOWNWARDS =
      new TickOrientationEnum("DOWNWARDS");

   private TickOrientationEnum(String name) {
      super(name);
   }

   /**
    * Hold the Class objects used by the registration. Each is looked up only while still null, and
    * on first load both are.
    */
   static Class ownClass;
   static Class enumEditorClass;

   /**
    * Rethrows ClassNotFoundException as NoClassDefFoundError, so a missing class propagates out of
    * static initialization as an error.
    */
   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
