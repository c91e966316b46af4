/*
 * Defines the three render styles for a stock chart (line, rectangle and box) as instances of the
 * framework Enum base class. When the class initializes, it registers the framework's EnumEditor
 * with PropertyEditorManager as the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class StockChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         StockChartStyleEnum.ownClass != null ? StockChartStyleEnum.ownClass : (StockChartStyleEnum.ownClass = classForName("com.zalnono.openviz2.chart.StockChartStyleEnum")),
         StockChartStyleEnum.enumEditorClass != null ? StockChartStyleEnum.enumEditorClass : (StockChartStyleEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** line render style */
   public static final StockChartStyleEnum LINE = new StockChartStyleEnum(
    "LINE");

   /** rectangle render style */
   public static final StockChartStyleEnum RECTANGLE =
      new StockChartStyleEnum("RECTANGLE");

   /** box render style */
   public static final StockChartStyleEnum BOX =
      new StockChartStyleEnum("BOX");

   /**
    * Private, so LINE, RECTANGLE and BOX are the only instances; only a name is passed, with no
    * explicit ordinal.
    */
   private StockChartStyleEnum(
      String name) {
      super(name);
   }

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
