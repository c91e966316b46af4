/*
 * A type-safe enumeration of font styles: NORMAL with value 1 and ITALIC with value 2. Loading the
 * class registers the shared EnumEditor as its bean property editor and then builds the two
 * constants. The private constructor allows no other instances.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/******************************************************************************
 *
 *	Enum class for the font style.
 *
 ******************************************************************************/

public class FontStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{

	 private static final String copyright = "Copyright 1997-2000 Example Vendor";

     public static final FontStyleEnum NORMAL;
     public static final FontStyleEnum ITALIC;

	/**
	 * These Class objects are looked up by name on first use and cached for the registration call.
	 */
	static Class enumClass;
	static Class editorClass;

	 static {
    	    PropertyEditorManager.registerEditor(enumClass == null
    	         ? (enumClass = class$("com.zalnono.openviz2.fw.text.FontStyleEnum")) : enumClass,
    	         editorClass == null ? (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    	    NORMAL = new FontStyleEnum("NORMAL", 1);
    	    ITALIC = new FontStyleEnum("ITALIC", 2);
    }

     private FontStyleEnum(String name, int value)
     {
          super(name, value);
     }

	static Class class$(String className) {
	    try {
	      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
