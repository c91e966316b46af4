/*
 * Offers two taper styles, based on the current value or on the maximum value, as framework Enum
 * instances, and registers EnumEditor for this type with PropertyEditorManager during class
 * initialization.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TaperStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         TaperStyleEnum.ownClass != null ? TaperStyleEnum.ownClass : (TaperStyleEnum.ownClass = classForName("com.zalnono.openviz2.chart.TaperStyleEnum")),
         TaperStyleEnum.enumEditorClass != null ? TaperStyleEnum.enumEditorClass : (TaperStyleEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** Taper based on the current value */
   public static final TaperStyleEnum CURRENT =
      new TaperStyleEnum("CURRENT");

   /** Taper based on the maximum value */
   public static final TaperStyleEnum MAX =
      new TaperStyleEnum("MAX");

   /**
    * Private, so CURRENT and MAX are the only instances.
    */
   private TaperStyleEnum(String name) {
      super(name);
   }

   static Class ownClass;
   static Class enumEditorClass;

   /**
    * Called from the static block before either constant exists. If the editor class is missing,
    * NoClassDefFoundError is raised there and leaves this class unusable.
    */
   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
