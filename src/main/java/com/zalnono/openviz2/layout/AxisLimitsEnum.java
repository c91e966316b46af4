package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * An enumeration of the valid ways that exact limits might be used or computed for an axis. 
 * Exact limits match exactly the dataExtents. Nice limits expand the difference between
 * two numbers to a reasonable (nice) size.
 */
public class AxisLimitsEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
 
   static {
      // Registering EnumEditor lets bean property sheets edit this type as a choice among the
      // constants below.
      PropertyEditorManager.registerEditor(AxisLimitsEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
   }              
   /**
    * The exact limits are used.
    */
   public static final AxisLimitsEnum EXACT = 
           new AxisLimitsEnum("EXACT");

   /**
    * Make the starting value a nice number
    */
   public static final AxisLimitsEnum NICE_START = 
           new AxisLimitsEnum("NICE_START");

   /**
    * Make the end value a nice number
    */
   public static final AxisLimitsEnum NICE_END =
           new AxisLimitsEnum("NICE_END");

   /**
    * Make both end values a nice number
    */
   public static final AxisLimitsEnum NICE_START_AND_END =
           new AxisLimitsEnum("NICE_START_AND_END");

   /**
    * Instantiates a new AxisLimitsEnum
    */
   private AxisLimitsEnum(String name)
   {
      // Private, so the four constants below are the only instances and identity comparison is
      // enough.
      super(name);
   }
}
