/*
 * A type-safe enumeration of font weights: NORMAL with value 1 and BOLD with value 2. Its static
 * block registers the shared EnumEditor for bean property editing before the constants exist. The
 * private constructor keeps these two as the only instances.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/******************************************************************************
 *
 *	Enum class for the font weight.
 *
 ******************************************************************************/

public class FontWeightEnum extends com.zalnono.openviz2.fw.util.Enum
{

	 private static final String copyright = "Copyright 1997-2000 Example Vendor";

     public static final FontWeightEnum NORMAL;
     public static final FontWeightEnum BOLD;

	static Class enumClass;
	static Class editorClass;

	 static {
    	    PropertyEditorManager.registerEditor(enumClass == null
    	         ? (enumClass = class$("com.zalnono.openviz2.fw.text.FontWeightEnum")) : enumClass,
    	         editorClass == null ? (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    	    NORMAL = new FontWeightEnum("NORMAL", 1);
    	    BOLD = new FontWeightEnum("BOLD", 2);
    }

     private FontWeightEnum(String name, int value)
     {
          super(name, value);
     }

	/**
	 * Loads the named class and rethrows a missing class as NoClassDefFoundError, which is
	 * unchecked and so may be thrown from the static block.
	 */
	static Class class$(String className) {
	    try {
	      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
