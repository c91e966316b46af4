package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * WhiskerChartStyleEnum class
 * <P>
 * <B> Description: </B> This class specifies an enum for style of whiskers
  */
public class WhiskerChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * WhiskerChartStyleEnum.RECTANGLE:
    * Rectangle style entry
    */
   public static final WhiskerChartStyleEnum RECTANGLE       = new WhiskerChartStyleEnum("RECTANGLE");

   /**
    * WhiskerChartStyleEnum.BOX:
    * Box style entry
    */
   public static final WhiskerChartStyleEnum BOX      = new WhiskerChartStyleEnum("BOX");

   /**
    * WhiskerChartStyleEnum.CYLINDER:
    * Cylinder style entry
    */
   public static final WhiskerChartStyleEnum CYLINDER      = new WhiskerChartStyleEnum("CYLINDER");



   /**
    * Private, so RECTANGLE, BOX and CYLINDER are the only styles. No integer code is passed.
    */
   private WhiskerChartStyleEnum(String name)
   {
      super(name);
   }

   /**
    * Registers EnumEditor so bean editors can list the three styles for properties of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(WhiskerChartStyleEnum.class, EnumEditor.class);
   }
}
