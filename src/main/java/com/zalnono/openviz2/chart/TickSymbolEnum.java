package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Tick symbol shapes: line, box or triangle. Loading the class registers EnumEditor for it; if
 * either class cannot be found, initialization fails with NoClassDefFoundError.
 */
public class TickSymbolEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         TickSymbolEnum.ownClass != null ? TickSymbolEnum.ownClass : (TickSymbolEnum.ownClass = classForName("com.zalnono.openviz2.chart.TickSymbolEnum")),
         TickSymbolEnum.enumEditorClass != null ? TickSymbolEnum.enumEditorClass : (TickSymbolEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** Represents the ticks symbol as a line. */
   public static final TickSymbolEnum LINE = new TickSymbolEnum("LINE");

   /** Represents the ticks symbol as a box. */
   public static final TickSymbolEnum BOX = new TickSymbolEnum("BOX");

   /** Represents the ticks symbol as a triangle.  */
   public static final TickSymbolEnum TRIANGLE = new TickSymbolEnum(
    "TRIANGLE");

   private TickSymbolEnum(
      String name) {
      super(name);
   }

   /**
    * Filled by the static block above, so these must keep no initializer.
    */
   static Class ownClass;
   static Class enumEditorClass;

   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
