/*
 * A two-value type-safe enumeration for how billboard text is sized: either by font size or by a
 * text scale. The static block registers the shared EnumEditor as the bean property editor for
 * this class before it creates the constants. The private constructor keeps these two as the only
 * instances.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/******************************************************************************
 *
 *	Enum class for the billboard text size mode.
 *
 ******************************************************************************/

public class BillboardTextSizeModeEnum extends com.zalnono.openviz2.fw.util.Enum
{

	 private static final String copyright = "Copyright 1997-2000 Example Vendor";

     public static final BillboardTextSizeModeEnum FONT_SIZE;
     public static final BillboardTextSizeModeEnum TEXT_SCALE;

	static Class enumClass;
	static Class editorClass;

	 static {
    	    PropertyEditorManager.registerEditor(enumClass == null
    	         ? (enumClass = class$("com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum")) : enumClass,
    	         editorClass == null ? (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    	    FONT_SIZE = new BillboardTextSizeModeEnum("FONT_SIZE", 1);
    	    TEXT_SCALE = new BillboardTextSizeModeEnum("TEXT_SCALE", 2);
    }

     private BillboardTextSizeModeEnum(String name, int value)
     {
          super(name, value);
     }

	/**
	 * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
	 * the failure surfaces as an error during class initialization.
	 */
	static Class class$(String className) {
	    try {
	      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
