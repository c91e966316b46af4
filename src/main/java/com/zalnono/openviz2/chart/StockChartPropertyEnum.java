package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Typesafe constants naming the stock chart's properties. Each one carries an explicit ordinal.
 * The ordinals run 1 to 23 in declaration order with no gaps, and ALL is 1, so a new constant
 * would take 24. Loading the class registers EnumEditor as the property editor for this type.
 */
public class StockChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         StockChartPropertyEnum.ownClass != null ? StockChartPropertyEnum.ownClass : (StockChartPropertyEnum.ownClass = classForName("com.zalnono.openviz2.chart.StockChartPropertyEnum")),
         StockChartPropertyEnum.enumEditorClass != null ? StockChartPropertyEnum.enumEditorClass : (StockChartPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** Use To Indicate All Properties. */
   public static final StockChartPropertyEnum ALL =
      new StockChartPropertyEnum("ALL", 1);

   /** The input field. */
   public static final StockChartPropertyEnum INPUT_FIELD =
      new StockChartPropertyEnum("INPUT_FIELD", 2);

   /** The type of stock chart. */
   public static final StockChartPropertyEnum TYPE =
      new StockChartPropertyEnum("TYPE", 3);

   /** The rendering style of the stock chart. */
   public static final StockChartPropertyEnum STYLE =
      new StockChartPropertyEnum("STYLE", 4);

   /** The tick style. */
   public static final StockChartPropertyEnum TICK_STYLE =
      new StockChartPropertyEnum("TICK_STYLE", 5);

   /** The candle style. */
   public static final StockChartPropertyEnum CANDLE_STYLE =
      new StockChartPropertyEnum("CANDLE_STYLE", 6);

   /** The axis order. */
   public static final StockChartPropertyEnum AXIS_ORDER =
      new StockChartPropertyEnum("AXIS_ORDER", 7);

   /** The value axis scale. */
   public static final StockChartPropertyEnum VALUE_AXIS_SCALE =
      new StockChartPropertyEnum("VALUE_AXIS_SCALE", 8);

   /** Whether or not to show the border. */
   public static final StockChartPropertyEnum SHOW_BORDER =
      new StockChartPropertyEnum("SHOW_BORDER", 9);

   /** Whether or not to split the riser. */
   public static final StockChartPropertyEnum SPLIT_RISER =
      new StockChartPropertyEnum("SPLIT_RISER", 10);

   /** The width scale of the bar. */
   public static final StockChartPropertyEnum BAR_WIDTH_SCALE =
      new StockChartPropertyEnum("BAR_WIDTH_SCALE", 11);

   /** The depth scale of the bar. */
   public static final StockChartPropertyEnum BAR_DEPTH_SCALE =
      new StockChartPropertyEnum("BAR_DEPTH_SCALE", 12);

   /** The width scale of the tick. */
   public static final StockChartPropertyEnum TICK_WIDTH_SCALE =
      new StockChartPropertyEnum("TICK_WIDTH_SCALE", 13);

   /** The depth scale of the tick. */
   public static final StockChartPropertyEnum TICK_DEPTH_SCALE =
      new StockChartPropertyEnum("TICK_DEPTH_SCALE", 14);

   /** The height of the tick. */
   public static final StockChartPropertyEnum TICK_HEIGHT =
      new StockChartPropertyEnum("TICK_HEIGHT", 15);

   /** The width scale of the candle. */
   public static final StockChartPropertyEnum CANDLE_WIDTH_SCALE =
      new StockChartPropertyEnum("CANDLE_WIDTH_SCALE", 16);

   /** The depth scale of the candle. */
   public static final StockChartPropertyEnum CANDLE_DEPTH_SCALE =
      new StockChartPropertyEnum("CANDLE_DEPTH_SCALE", 17);

   /** The width offset. */
   public static final StockChartPropertyEnum WIDTH_OFFSET =
      new StockChartPropertyEnum("WIDTH_OFFSET", 18);

   /** The depth offset. */
   public static final StockChartPropertyEnum DEPTH_OFFSET =
      new StockChartPropertyEnum("DEPTH_OFFSET", 19);

   /** The input value axis map. */
   public static final StockChartPropertyEnum INPUT_VALUE_AXIS_MAP =
      new StockChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 20);

   /** Whether auto layout is used. */
   public static final StockChartPropertyEnum AUTO_LAYOUT =
      new StockChartPropertyEnum("AUTO_LAYOUT", 21);

   /** Whether uniform axes are used. */
   public static final StockChartPropertyEnum UNIFORM_AXES =
      new StockChartPropertyEnum("UNIFORM_AXES", 22);

   /** The rectilinear cell size. */
   public static final StockChartPropertyEnum RECTILINEAR_CELL_SIZE =
      new StockChartPropertyEnum("RECTILINEAR_CELL_SIZE", 23);

   /**
    * Private, so the constants above are the only instances this class builds.
    */
   private StockChartPropertyEnum(String name, int ordinal) {
      super(name, ordinal);
   }

   /**
    * These caches are filled by the static block, which sits textually before them. They must keep
    * no initializer: an explicit "= null" would run after the block and clear the class it stored.
    */
   static Class ownClass;
   static Class enumEditorClass;

   /**
    * Rethrows the checked ClassNotFoundException as an Error, since a static initializer cannot
    * throw a checked exception. Because it is already an Error, it leaves class initialization
    * unwrapped and the class becomes unusable.
    */
   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
