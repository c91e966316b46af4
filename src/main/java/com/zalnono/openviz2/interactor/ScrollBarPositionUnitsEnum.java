/*
 * Defines a type-safe enumeration with two constants, WORKBOX and WORKBOX_PERCENT, on the
 * framework Enum base class. When the class loads, it looks up its own class and the framework
 * EnumEditor by name and registers that editor with the JavaBeans PropertyEditorManager.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
*	ScrollBarPositionUnitsEnum
*	<p>
*	<code>public class ScrollBarPositionUnitsEnum extends Enum</code>
*/


public class ScrollBarPositionUnitsEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Holds the looked-up class, which is resolved only while this is still null.
	 */
	static Class ownClass;
	static Class editorClass;

    // The editor is registered before any constant is created.
    static {
        PropertyEditorManager.registerEditor
        ( (ownClass == null)
        ? (ownClass = classOf ("com.zalnono.openviz2.interactor.ScrollBarPositionUnitsEnum"))
        : ownClass,
        (editorClass == null)
        ? (editorClass = classOf ("com.zalnono.openviz2.fw.editor.EnumEditor"))
        : editorClass );
    }

	/**
	* <code>public static final ScrollBarPositionUnitsEnum WORKBOX</code>
	*/
	public static final ScrollBarPositionUnitsEnum WORKBOX = new ScrollBarPositionUnitsEnum ("WORKBOX");
	/**
	* <code>public static final ScrollBarPositionUnitsEnum WORKBOX_PERCENT</code>
	*/
	public static final ScrollBarPositionUnitsEnum WORKBOX_PERCENT = new ScrollBarPositionUnitsEnum ("WORKBOX_PERCENT");


    private ScrollBarPositionUnitsEnum (String name) {
        super (name);
    }

    static Class classOf (String className) {
        try {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e) {
            // Rethrows a failed lookup as an unchecked error, so it escapes the static initializer
            // and class loading fails.
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
