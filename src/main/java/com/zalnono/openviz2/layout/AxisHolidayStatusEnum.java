package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * An enumeration of the valid ways to deal with holidays. 
 */
public class AxisHolidayStatusEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
 
   static {
      // Registering EnumEditor lets property sheets offer these constants as choices.
      PropertyEditorManager.registerEditor(AxisHolidayStatusEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
   }              
   /**
    * Ignore holidays.
    */
   public static final AxisHolidayStatusEnum IGNORE_HOLIDAYS = 
           new AxisHolidayStatusEnum("IGNORE_HOLIDAYS");

   /**
    * Eliminate holidays.
    */
   public static final AxisHolidayStatusEnum ELIMINATE_HOLIDAYS = 
           new AxisHolidayStatusEnum("ELIMINATE_HOLIDAYS");

   /**
    * Include holidays.
    */
   public static final AxisHolidayStatusEnum INCLUDE_HOLIDAYS =
           new AxisHolidayStatusEnum("INCLUDE_HOLIDAYS");

   /**
    * Instantiates a new AxisHolidayStatusEnum.
    */
   private AxisHolidayStatusEnum(String name)
   {
      // Private, so only the three constants below exist and they can be compared by identity.
      super(name);
   }
}
