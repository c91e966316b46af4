package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
*	ScrollBarOffsetModifierEnum
*	<p>
*	<code>public class ScrollBarOffsetModifierEnum extends Enum</code>
*/


public class ScrollBarOffsetModifierEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class ownClass;
	static Class editorClass;

    // The editor is registered before any constant is created.
    static {
        // A missing EnumEditor or enum class makes classOf throw here, and this class is then
        // never initialized.
        PropertyEditorManager.registerEditor
        ( (ownClass == null)
        ? (ownClass = classOf ("com.zalnono.openviz2.interactor.ScrollBarOffsetModifierEnum"))
        : ownClass,
        (editorClass == null)
        ? (editorClass = classOf ("com.zalnono.openviz2.fw.editor.EnumEditor"))
        : editorClass );
    }

	/**
	* <code>public static final ScrollBarOffsetModifierEnum NONE</code>
	*/
	public static final ScrollBarOffsetModifierEnum NONE = new ScrollBarOffsetModifierEnum ("NONE");
	/**
	* <code>public static final ScrollBarOffsetModifierEnum AUTO</code>
	*/
	public static final ScrollBarOffsetModifierEnum AUTO = new ScrollBarOffsetModifierEnum ("AUTO");
	/**
	* <code>public static final ScrollBarOffsetModifierEnum AUTO_POSITIVE</code>
	*/
	public static final ScrollBarOffsetModifierEnum AUTO_POSITIVE = new ScrollBarOffsetModifierEnum ("AUTO_POSITIVE");
	/**
	* <code>public static final ScrollBarOffsetModifierEnum AUTO_NEGATIVE</code>
	*/
	public static final ScrollBarOffsetModifierEnum AUTO_NEGATIVE = new ScrollBarOffsetModifierEnum ("AUTO_NEGATIVE");


    /**
     * Private, so NONE, AUTO, AUTO_POSITIVE and AUTO_NEGATIVE are the only instances. Only a name
     * is passed, with no ordinal.
     */
    private ScrollBarOffsetModifierEnum (String name) {
        super (name);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error the static
     * initializer is allowed to throw.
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
