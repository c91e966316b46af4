package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * WhiskerSeriesPropertyEnum class
 * <P>
 * <B> Description: </B>
 * This class specifies an enum for the properties of a whisker chart series
  */
public class WhiskerSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * WhiskerSeriesPropertyEnum.ALL:
    * Identifies a fake property that indicates that all properties should be notified (via events)
    */
   public static final WhiskerSeriesPropertyEnum ALL                         = new WhiskerSeriesPropertyEnum("ALL", 1);
   /**
    * WhiskerSeriesPropertyEnum.BOTTOM_INDEX:
    * Identifies the bottomIndex property
    */
   public static final WhiskerSeriesPropertyEnum BOTTOM_INDEX                = new WhiskerSeriesPropertyEnum("BOTTOM_INDEX", 2);
   /**
    * WhiskerSeriesPropertyEnum.LOWER_INDEX:
    * Identifies the lowerIndex property
    */
   public static final WhiskerSeriesPropertyEnum LOWER_INDEX                 = new WhiskerSeriesPropertyEnum("LOWER_INDEX", 3);
   /**
    * WhiskerSeriesPropertyEnum.MEAN_INDEX:
    * Identifies the meanIndex property
    */
   public static final WhiskerSeriesPropertyEnum MEAN_INDEX                  = new WhiskerSeriesPropertyEnum("MEAN_INDEX", 4);
   /**
    * WhiskerSeriesPropertyEnum.UPPER_INDEX:
    * Identifies the upperIndex property
    */
   public static final WhiskerSeriesPropertyEnum UPPER_INDEX                 = new WhiskerSeriesPropertyEnum("UPPER_INDEX", 5);
   /**
    * WhiskerSeriesPropertyEnum.TOP_INDEX:
    * Identifies the topIndex property
    */
   public static final WhiskerSeriesPropertyEnum TOP_INDEX                   = new WhiskerSeriesPropertyEnum("TOP_INDEX", 6);
   /**
    * WhiskerSeriesPropertyEnum.UPPER_CONFIDENCE_INDEX:
    * Identifies the upperConfidenceIndex property
    */
   public static final WhiskerSeriesPropertyEnum UPPER_CONFIDENCE_INDEX      = new WhiskerSeriesPropertyEnum("UPPER_CONFIDENCE_INDEX", 7);
   /**
    * WhiskerSeriesPropertyEnum.LOWER_CONFIDENCE_INDEX:
    * Identifies the lowerConfidenceIndex property
    */
   public static final WhiskerSeriesPropertyEnum LOWER_CONFIDENCE_INDEX      = new WhiskerSeriesPropertyEnum("LOWER_CONFIDENCE_INDEX", 8);
   /**
    * WhiskerSeriesPropertyEnum.MEDIAN_INDEX:
    * Identifies the medianIndex property
    */
   public static final WhiskerSeriesPropertyEnum MEDIAN_INDEX                = new WhiskerSeriesPropertyEnum("MEDIAN_INDEX", 9);
   /**
    * WhiskerSeriesPropertyEnum.OUTLIER_FIELD:
    * Identifies the outlierField property
    */
   public static final WhiskerSeriesPropertyEnum OUTLIER_FIELD               = new WhiskerSeriesPropertyEnum("OUTLIER_FIELD", 10);
   /**
    * WhiskerSeriesPropertyEnum.OUTLIER_VALUE_INDEX:
    * Identifies the outlierValueIndex property
    */
   public static final WhiskerSeriesPropertyEnum OUTLIER_VALUE_INDEX         = new WhiskerSeriesPropertyEnum("OUTLIER_VALUE_INDEX", 11);
   /**
    * WhiskerSeriesPropertyEnum.OUTLIER_X_ENTRY_INDEX:
    * Identifies the outlierXEntryIndex property
    */
   public static final WhiskerSeriesPropertyEnum OUTLIER_X_ENTRY_INDEX       = new WhiskerSeriesPropertyEnum("OUTLIER_X_ENTRY_INDEX", 12);
   /**
    * WhiskerSeriesPropertyEnum.OUTLIER_Y_ENTRY_INDEX:
    * Identifies the outlierYEntryIndex property
    */
   public static final WhiskerSeriesPropertyEnum OUTLIER_Y_ENTRY_INDEX       = new WhiskerSeriesPropertyEnum("OUTLIER_Y_ENTRY_INDEX", 13);
   /**
    * WhiskerSeriesPropertyEnum.COLOR_INDEX:
    * Identifies the colorIndex property
    */
   public static final WhiskerSeriesPropertyEnum COLOR_INDEX                  = new WhiskerSeriesPropertyEnum("COLOR_INDEX", 14);
   /**
    * WhiskerSeriesPropertyEnum.WIDTH_INDEX:
    * Identifies the widthIndex property
    */
   public static final WhiskerSeriesPropertyEnum WIDTH_INDEX                 = new WhiskerSeriesPropertyEnum("WIDTH_INDEX", 15);
   /**
    * WhiskerSeriesPropertyEnum.TEXT:
    * Identifies the text property
    */
   public static final WhiskerSeriesPropertyEnum TEXT                        = new WhiskerSeriesPropertyEnum("TEXT", 16);
   /**
    * Private, so only these 16 constants exist. Codes run 1 to 16 with ALL at 1, so a new property
    * would take 17. The same numbers also appear in WhiskerChartPropertyEnum, so a code identifies
    * a property only together with its enum class.
    */
   private WhiskerSeriesPropertyEnum(String name, int arg)
   {
      // Name and code go to the base class together. Reusing a number within this class would give
      // two series properties the same code.
      super(name, arg);
   }

   /**
    * Runs after all 16 constants exist, because static initializers run in textual order. It makes
    * bean editors use EnumEditor for properties of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(WhiskerSeriesPropertyEnum.class, EnumEditor.class);
   }
}
