/*
 * Defines named, indexed constants that identify the properties of a background. ALL takes index
 * 1, and the remaining constants follow, one per property, in the order BackgroundBeanInfo lists
 * them, with indices 2 through 13. The constructor is private, so these static fields are the only
 * instances. The static block registers EnumEditor as the bean property editor for this type.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

public class BackgroundPropertyEnum extends com.zalnono.openviz2.fw.util.Enum 
{
   /**
   * Private constructor
   * @param name name of enum
   * @param index index of enum
   */
   private BackgroundPropertyEnum(String name, int index) 
   {
      super(name, index);
   }

   // The editor is registered before any constant is created
   static
   {
      PropertyEditorManager.registerEditor(BackgroundPropertyEnum.class, EnumEditor.class);
   }

   /**
    * ALL stands apart from the per-property values. Every other constant's index is its property's
    * 0-based position in BackgroundBeanInfo's descriptor array plus 2: xMin at position 0 gets 2
    * and textureRepeat at position 11 gets 13.
    */
   public static final BackgroundPropertyEnum ALL = new BackgroundPropertyEnum("ALL", 1);
   public static final BackgroundPropertyEnum X_MIN = new BackgroundPropertyEnum("X_MIN", 2);
   public static final BackgroundPropertyEnum X_MAX = new BackgroundPropertyEnum("X_MAX", 3);
   public static final BackgroundPropertyEnum Y_MIN = new BackgroundPropertyEnum("Y_MIN", 4);
   public static final BackgroundPropertyEnum Y_MAX = new BackgroundPropertyEnum("Y_MAX", 5);
   public static final BackgroundPropertyEnum STYLE = new BackgroundPropertyEnum("STYLE", 6);
   public static final BackgroundPropertyEnum START_COLOR = new BackgroundPropertyEnum("START_COLOR", 7);
   public static final BackgroundPropertyEnum END_COLOR = new BackgroundPropertyEnum("END_COLOR", 8);
   public static final BackgroundPropertyEnum COLOR_INTERPOLATION = new BackgroundPropertyEnum("COLOR_INTERPOLATION", 9);
   public static final BackgroundPropertyEnum COLOR_REPEAT = new BackgroundPropertyEnum("COLOR_REPEAT", 10);
   public static final BackgroundPropertyEnum GRADIENT_STYLE = new BackgroundPropertyEnum("GRADIENT_STYLE", 11);
   public static final BackgroundPropertyEnum TEXTURE_ASPECT_RATIO = new BackgroundPropertyEnum("TEXTURE_ASPECT_RATIO", 12);
   public static final BackgroundPropertyEnum TEXTURE_REPEAT = new BackgroundPropertyEnum("TEXTURE_REPEAT", 13);


   private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
