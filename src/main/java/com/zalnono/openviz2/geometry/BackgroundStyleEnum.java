package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/**
 * The three background styles. These constants are built from a name alone, with no explicit
 * number.
 */
public class BackgroundStyleEnum extends com.zalnono.openviz2.fw.util.Enum 
{
   /**
   * Private constructor
   * @param name name of enum
   */
   private BackgroundStyleEnum(String name) 
   {
      // Reached only from the constants below, so the set stays fixed.
      super(name);
   }

   // The editor is registered before any constant is created
   static
   {
      PropertyEditorManager.registerEditor(BackgroundStyleEnum.class, EnumEditor.class);
   }

   public static final BackgroundStyleEnum SOLID = new BackgroundStyleEnum("SOLID");
   public static final BackgroundStyleEnum GRADIENT = new BackgroundStyleEnum("GRADIENT");
   public static final BackgroundStyleEnum TEXTURE = new BackgroundStyleEnum("TEXTURE");


   private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
