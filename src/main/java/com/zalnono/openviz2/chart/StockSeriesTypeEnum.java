/*
 * Lists four stock series types, from plain high-low up to open-high-low-close candles, as
 * framework Enum instances, and registers EnumEditor with PropertyEditorManager as this type's
 * editor during class initialization.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class StockSeriesTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         StockSeriesTypeEnum.ownClass != null ? StockSeriesTypeEnum.ownClass : (StockSeriesTypeEnum.ownClass = classForName("com.zalnono.openviz2.chart.StockSeriesTypeEnum")),
         StockSeriesTypeEnum.enumEditorClass != null ? StockSeriesTypeEnum.enumEditorClass : (StockSeriesTypeEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** high low series type */
   public static final StockSeriesTypeEnum HIGH_LOW =
      new StockSeriesTypeEnum("HIGH_LOW");

   /** high low close series type */
   public static final StockSeriesTypeEnum HIGH_LOW_CLOSE =
      new StockSeriesTypeEnum("HIGH_LOW_CLOSE");

   /** high low open close series type */
   public static final StockSeriesTypeEnum HIGH_LOW_OPEN_CLOSE =
      new StockSeriesTypeEnum("HIGH_LOW_OPEN_CLOSE");

   /** open high low close candle series type */
   public static final StockSeriesTypeEnum OPEN_HIGH_LOW_CLOSE_CANDLE =
      new StockSeriesTypeEnum("OPEN_HIGH_LOW_CLOSE_CANDLE");

   private StockSeriesTypeEnum(
      String name) {
      super(name);
   }

   /**
    * The static block fills this before its declaration is reached. Because the declaration has no
    * initializer, the value stays set; an explicit '= null' here would run after registration and
    * clear it.
    */
   static Class ownClass;
   static Class enumEditorClass;

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can be
    * used inside the static block without a try.
    */
   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
