package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * WhiskerChartWhiskerStyleEnum class
 * <P>
 * <B> Description: </B> This class specifies an enum for style of whiskers
  */
public class WhiskerChartWhiskerStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * WhiskerChartWhiskerStyleEnum.LINE:
    * Line entry
    */
   public static final WhiskerChartWhiskerStyleEnum LINE       = new WhiskerChartWhiskerStyleEnum("LINE");

   /**
    * WhiskerChartWhiskerStyleEnum.SOLID:
    * Solid entry
    */
   public static final WhiskerChartWhiskerStyleEnum SOLID      = new WhiskerChartWhiskerStyleEnum("SOLID");




   /**
    * Private, so LINE and SOLID are the only values. This LINE is a separate instance from
    * WhiskerChartTickStyleEnum.LINE.
    */
   private WhiskerChartWhiskerStyleEnum(String name)
   {
      super(name);
   }

   /**
    * Registers EnumEditor so bean editors can offer both whisker styles.
    */
   static
   {
      PropertyEditorManager.registerEditor(WhiskerChartWhiskerStyleEnum.class, EnumEditor.class);
   }
}
