package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

/**
 * Enum of color repeat modes:
 * START_END, END_START, START_END_START and END_START_END.
 */

public class ColorRepeatEnum extends com.zalnono.openviz2.fw.util.Enum {   
   /*
    * Register the property editor for the class.
    */
   private static Class colorRepeatEnumClass;
   private static Class enumEditorClass;
   static {
      // Both fields are still null at this point, so each name is always resolved through
      // classForName. Registering EnumEditor lets bean tools edit these values. If either class is
      // absent, initialization fails with NoClassDefFoundError.
      PropertyEditorManager.registerEditor((colorRepeatEnumClass != null) ? 
                                           colorRepeatEnumClass : 
                                           (colorRepeatEnumClass = classForName("com.zalnono.openviz2.geometry.ColorRepeatEnum")), 
                                           (enumEditorClass != null) ? 
                                           enumEditorClass : 
                                           (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));                                 
   }

   /**
    * ColorRepeat mode: start - end.
    */
   public final static ColorRepeatEnum START_END = new ColorRepeatEnum("START_END");
   
   /**
    * ColorRepeat mode: end - start.
    */
   public final static ColorRepeatEnum END_START = new ColorRepeatEnum("END_START");
   
   /**
    * ColorRepeat mode: start - end - start.
    */
   public final static ColorRepeatEnum START_END_START = new ColorRepeatEnum("START_END_START");

   /**
    * ColorRepeat mode: end - start - end.
    */
   public final static ColorRepeatEnum END_START_END = new ColorRepeatEnum("END_START_END");

   /*
    * Construct with name.
    */
   private ColorRepeatEnum(String name) {
      // The constructor is private, so the four constants above are the only instances.
      super(name);
   }

   static Class classForName(String name) {
      try {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
