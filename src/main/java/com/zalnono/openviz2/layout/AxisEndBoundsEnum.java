package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * An enumeration of the valid ways that axis end bounds can be specified.  
 */
public class AxisEndBoundsEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
 
   static {
      // Registering EnumEditor lets bean property sheets edit this type by choosing one of the
      // constants below.
      PropertyEditorManager.registerEditor(AxisEndBoundsEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
   }              
   /**
    * Both the start and end values will be used.
    */
   public static final AxisEndBoundsEnum BOTH_VALID = 
           new AxisEndBoundsEnum("BOTH_VALID");

   /**
    * Only the start value will be used.
    */
   public static final AxisEndBoundsEnum START_VALID = 
           new AxisEndBoundsEnum("START_VALID");

   /**
    * Only the end value will be used.
    */
   public static final AxisEndBoundsEnum END_VALID =
           new AxisEndBoundsEnum("END_VALID");

   /**
    * Neither the start nor the end value will be used.
    */
   public static final AxisEndBoundsEnum NEITHER_VALID = 
           new AxisEndBoundsEnum("NEITHER_VALID");

   /**
    * Instantiates a new AxisEndBoundsEnum.
    */
   private AxisEndBoundsEnum(String name)
   {
      // Private, so the four constants below are the only instances and can be compared by
      // identity.
      super(name);
   }
}
