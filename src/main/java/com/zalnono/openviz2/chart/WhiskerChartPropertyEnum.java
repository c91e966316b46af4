package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * WhiskerChartPropertyEnum class
 * <P>
 * <B> Description: </B>
 * This class specifies an enum for the properties of a whisker or box-plot chart
  */
public class WhiskerChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * WhiskerChartPropertyEnum.ALL:
    * Identifies a fake property that indicates that all properties should be notified (via events)
    */
   public static final WhiskerChartPropertyEnum ALL                           = new WhiskerChartPropertyEnum("ALL", 1);
   /**
    * WhiskerChartPropertyEnum.INPUT_FIELD:
    * Identifies the inputField property
    */
   public static final WhiskerChartPropertyEnum INPUT_FIELD                   = new WhiskerChartPropertyEnum("INPUT_FIELD", 2);
   /**
    * WhiskerChartPropertyEnum.INPUT_VALUE_AXIS_MAP:
    * Identifies the inputValueAxisMap property
    */
   public static final WhiskerChartPropertyEnum INPUT_VALUE_AXIS_MAP         = new WhiskerChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 3);
   /**
    * WhiskerChartPropertyEnum.TYPE:
    * Identifies the type property
    */
   public static final WhiskerChartPropertyEnum TYPE                          = new WhiskerChartPropertyEnum("TYPE", 4);
   /**
    * WhiskerChartPropertyEnum.STYLE:
    * Identifies the style property
    */
   public static final WhiskerChartPropertyEnum STYLE                         = new WhiskerChartPropertyEnum("STYLE", 5);
   /**
    * WhiskerChartPropertyEnum.END_STYLE:
    * Identifies the endStyle property
    */
   public static final WhiskerChartPropertyEnum END_STYLE                     = new WhiskerChartPropertyEnum("END_STYLE", 6);
   /**
    * WhiskerChartPropertyEnum.WHISKER_STYLE:
    * Identifies the whiskerStyle property
    */
   public static final WhiskerChartPropertyEnum WHISKER_STYLE                 = new WhiskerChartPropertyEnum("WHISKER_STYLE", 7);
   /**
    * WhiskerChartPropertyEnum.OUTLIER_STYLE:
    * Identifies the outlierStyle property
    */
   public static final WhiskerChartPropertyEnum OUTLIER_STYLE                 = new WhiskerChartPropertyEnum("OUTLIER_STYLE", 8);
   /**
    * WhiskerChartPropertyEnum.MEAN_STYLE:
    * Identifies the meanStyle property
    */
   public static final WhiskerChartPropertyEnum MEAN_STYLE                    = new WhiskerChartPropertyEnum("MEAN_STYLE", 9);
   /**
    * WhiskerChartPropertyEnum.MEDIAN_STYLE:
    * Identifies the medianStyle property
    */
   public static final WhiskerChartPropertyEnum MEDIAN_STYLE                  = new WhiskerChartPropertyEnum("MEDIAN_STYLE", 10);
   /**
    * WhiskerChartPropertyEnum.CONFIDENCE_STYLE:
    * Identifies the confidenceStyle property
    */
   public static final WhiskerChartPropertyEnum CONFIDENCE_STYLE                = new WhiskerChartPropertyEnum("CONFIDENCE_STYLE", 11);
   /**
    * WhiskerChartPropertyEnum.SHOW_BORDER:
    * Identifies the showBorder property
    */
   public static final WhiskerChartPropertyEnum SHOW_BORDER                   = new WhiskerChartPropertyEnum("SHOW_BORDER", 12);
   /**
    * WhiskerChartPropertyEnum.BAND_COLOR:
    * Identifies the bandColor property
    */
   public static final WhiskerChartPropertyEnum BAND_COLOR                    = new WhiskerChartPropertyEnum("BAND_COLOR", 13);
   /**
    * WhiskerChartPropertyEnum.NOTCH_SCALE:
    * Identifies the notchScale property
    */
   public static final WhiskerChartPropertyEnum NOTCH_SCALE                   = new WhiskerChartPropertyEnum("NOTCH_SCALE", 14);
   /**
    * WhiskerChartPropertyEnum.MEDIAN_SCALE:
    * Identifies the medianScale property
    */
   public static final WhiskerChartPropertyEnum MEDIAN_SCALE                  = new WhiskerChartPropertyEnum("MEDIAN_SCALE", 15);
   /**
    * WhiskerChartPropertyEnum.WIDTH_SCALE:
    * Identifies the widthScale property
    */
   public static final WhiskerChartPropertyEnum WIDTH_SCALE                   = new WhiskerChartPropertyEnum("WIDTH_SCALE", 16);
   /**
    * WhiskerChartPropertyEnum.WIDTH_OFFSET:
    * Identifies the widthOffset property
    */
   public static final WhiskerChartPropertyEnum WIDTH_OFFSET                  = new WhiskerChartPropertyEnum("WIDTH_OFFSET", 17);
   /**
    * WhiskerChartPropertyEnum.DEPTH_SCALE:
    * Identifies the depthScale property
    */
   public static final WhiskerChartPropertyEnum DEPTH_SCALE                   = new WhiskerChartPropertyEnum("DEPTH_SCALE", 18);
   /**
    * WhiskerChartPropertyEnum.DEPTH_OFFSET:
    * Identifies the depthOffset property
    */
   public static final WhiskerChartPropertyEnum DEPTH_OFFSET                  = new WhiskerChartPropertyEnum("DEPTH_OFFSET", 19);
   /**
    * WhiskerChartPropertyEnum.AXIS_ORDER:
    * Identifies the axisOrder property
    */
   public static final WhiskerChartPropertyEnum AXIS_ORDER                    = new WhiskerChartPropertyEnum("AXIS_ORDER", 20);
   /**
    * WhiskerChartPropertyEnum.AUTO_LAYOUT:
    * Identifies the autoLayout property
    */
   public static final WhiskerChartPropertyEnum AUTO_LAYOUT                   = new WhiskerChartPropertyEnum("AUTO_LAYOUT", 21);
   /**
    * WhiskerChartPropertyEnum.UNIFORM_AXES:
    * Identifies the uniformAxes property
    */
   public static final WhiskerChartPropertyEnum UNIFORM_AXES  = new WhiskerChartPropertyEnum("UNIFORM_AXES", 22);
   /**
    * WhiskerChartPropertyEnum.RECTILINEAR_CELL_SIZE:
    * Identifies the rectilinearCellSize property
    */
   public static final WhiskerChartPropertyEnum RECTILINEAR_CELL_SIZE  = new WhiskerChartPropertyEnum("RECTILINEAR_CELL_SIZE", 23);
   /**
    * Private, so exactly these 23 constants exist. Codes run 1 to 23 with no gaps or repeats, and
    * ALL takes 1, so a new property would take 24. Code order differs from the
    * WhiskerChartBeanInfo listing, so codes and editor order are independent of each other.
    */
   private WhiskerChartPropertyEnum(String name, int arg)

   {
      // Name and code go to the base class together. Reusing a number would give two properties
      // the same code.
      super(name, arg);
   }

   /**
    * Runs after all 23 constants exist, because static initializers run in textual order. It makes
    * bean editors use EnumEditor for properties of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(WhiskerChartPropertyEnum.class, EnumEditor.class);
   }
}
