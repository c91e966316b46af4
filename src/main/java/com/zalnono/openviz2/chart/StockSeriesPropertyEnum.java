package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Constants naming stock series properties. The *_INDEX entries select components of the input
 * field for low, high, open and close prices and for colors. Ordinals run 1 to 8 with ALL as 1, so
 * a new constant would take 9.
 */
public class StockSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         StockSeriesPropertyEnum.ownClass != null ? StockSeriesPropertyEnum.ownClass : (StockSeriesPropertyEnum.ownClass = classForName("com.zalnono.openviz2.chart.StockSeriesPropertyEnum")),
         StockSeriesPropertyEnum.enumEditorClass != null ? StockSeriesPropertyEnum.enumEditorClass : (StockSeriesPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** use to indicate ALL properties */
   public static final StockSeriesPropertyEnum ALL =
      new StockSeriesPropertyEnum("ALL", 1);

   /** the component of the input field defining low values */
   public static final StockSeriesPropertyEnum LOW_PRICE_INDEX =
      new StockSeriesPropertyEnum("LOW_PRICE_INDEX", 2);

   /** the component of the input field defining high values */
   public static final StockSeriesPropertyEnum HIGH_PRICE_INDEX =
      new StockSeriesPropertyEnum("HIGH_PRICE_INDEX", 3);

   /** the component of the input field defining open values */
   public static final StockSeriesPropertyEnum OPEN_PRICE_INDEX =
      new StockSeriesPropertyEnum("OPEN_PRICE_INDEX", 4);

   /** the component of the input field defining close values */
   public static final StockSeriesPropertyEnum CLOSE_PRICE_INDEX =
      new StockSeriesPropertyEnum("CLOSE_PRICE_INDEX", 5);

   /** the component of the input field defining bar colors */
   public static final StockSeriesPropertyEnum BAR_COLOR_INDEX =
      new StockSeriesPropertyEnum("BAR_COLOR_INDEX", 6);

   /** the component of the input field defining split riser colors */
   public static final StockSeriesPropertyEnum SPLIT_RISER_COLOR_INDEX =
      new StockSeriesPropertyEnum("SPLIT_RISER_COLOR_INDEX", 7);

   /** the series text */
   public static final StockSeriesPropertyEnum TEXT =
      new StockSeriesPropertyEnum("TEXT", 8);

   private StockSeriesPropertyEnum(
      String name,
      int ordinal) {
      super(name, ordinal);
   }

   /**
    * No initializers here: these are declared after the static block that fills them, and an
    * initializer would run afterwards and reset them to null.
    */
   static Class ownClass;
   static Class enumEditorClass;

   /**
    * Rethrown as an Error so it can be called from the static initializer.
    */
   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
