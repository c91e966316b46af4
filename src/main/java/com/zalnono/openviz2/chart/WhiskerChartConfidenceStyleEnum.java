package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * WhiskerChartConfidenceStyleEnum class
 * <P>
 * <B> Description: </B> This class specifies an enum for the style of confidence intervals
  */
public class WhiskerChartConfidenceStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * WhiskerChartConfidenceStyleEnum.NOTCHED:
    * notch style entry
    */
   public static final WhiskerChartConfidenceStyleEnum NOTCHED       = new WhiskerChartConfidenceStyleEnum("NOTCHED");

   /**
    * WhiskerChartConfidenceStyleEnum.BANDED:
    * Band style entry
    */
   public static final WhiskerChartConfidenceStyleEnum BANDED      = new WhiskerChartConfidenceStyleEnum("BANDED");



   /**
    * Private, so NOTCHED and BANDED are the only confidence styles. No integer code is passed.
    */
   private WhiskerChartConfidenceStyleEnum(String name)
   {
      super(name);
   }

   /**
    * Registers EnumEditor so bean editors can offer both styles for properties of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(WhiskerChartConfidenceStyleEnum.class, EnumEditor.class);
   }
}
