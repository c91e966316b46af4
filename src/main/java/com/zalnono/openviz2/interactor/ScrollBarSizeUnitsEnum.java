package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
*	ScrollBarSizeUnitsEnum
*	<p>
*	<code>public class ScrollBarSizeUnitsEnum extends Enum</code>
*/


public class ScrollBarSizeUnitsEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class ownClass;
	static Class editorClass;

    // The editor is registered before any constant is created.
    static {
        // If EnumEditor or this class cannot be found, the NoClassDefFoundError from classOf
        // aborts class initialization and no constant is created.
        PropertyEditorManager.registerEditor
        ( (ownClass == null)
        ? (ownClass = classOf ("com.zalnono.openviz2.interactor.ScrollBarSizeUnitsEnum"))
        : ownClass,
        (editorClass == null)
        ? (editorClass = classOf ("com.zalnono.openviz2.fw.editor.EnumEditor"))
        : editorClass );
    }

	/**
	* <code>public static final ScrollBarSizeUnitsEnum WORKBOX</code>
	*/
	public static final ScrollBarSizeUnitsEnum WORKBOX = new ScrollBarSizeUnitsEnum ("WORKBOX");
	/**
	* <code>public static final ScrollBarSizeUnitsEnum WORKBOX_PERCENT</code>
	*/
	public static final ScrollBarSizeUnitsEnum WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum ("WORKBOX_PERCENT");
	/**
	* <code>public static final ScrollBarSizeUnitsEnum X_WORKBOX_PERCENT</code>
	*/
	public static final ScrollBarSizeUnitsEnum X_WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum ("X_WORKBOX_PERCENT");
	/**
	* <code>public static final ScrollBarSizeUnitsEnum Y_WORKBOX_PERCENT</code>
	*/
	public static final ScrollBarSizeUnitsEnum Y_WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum ("Y_WORKBOX_PERCENT");
	/**
	* <code>public static final ScrollBarSizeUnitsEnum Z_WORKBOX_PERCENT</code>
	*/
	public static final ScrollBarSizeUnitsEnum Z_WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum ("Z_WORKBOX_PERCENT");


    /**
     * Private, so these five unit constants are the only instances. Each is identified by name
     * alone.
     */
    private ScrollBarSizeUnitsEnum (String name) {
        super (name);
    }

    /**
     * Class.forName here uses this class's own loader. A failure becomes an unchecked
     * NoClassDefFoundError that carries only the original message.
     */
    static Class classOf (String className) {
        try {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
