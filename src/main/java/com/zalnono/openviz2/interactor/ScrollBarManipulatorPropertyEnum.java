package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
*	ScrollBarManipulatorPropertyEnum
*	<p>
*	<code>public class ScrollBarManipulatorPropertyEnum extends Enum</code>
*/


public class ScrollBarManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Cached Class objects for the registration below. Both are still null when the static
	 * initializer runs, so each lookup happens exactly once.
	 */
	static Class ownClass;
	static Class editorClass;

    // The editor is registered before any constant is created.
    static {
        // Makes PropertyEditorManager.findEditor return EnumEditor for properties of this type. If
        // either class cannot be loaded, classOf throws and this class fails to initialize, so
        // every later use of it throws NoClassDefFoundError.
        PropertyEditorManager.registerEditor
        ( (ownClass == null)
        ? (ownClass = classOf ("com.zalnono.openviz2.interactor.ScrollBarManipulatorPropertyEnum"))
        : ownClass,
        (editorClass == null)
        ? (editorClass = classOf ("com.zalnono.openviz2.fw.editor.EnumEditor"))
        : editorClass );
    }

	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum ALL</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum ALL = new ScrollBarManipulatorPropertyEnum ("ALL", 1);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum RANGE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum RANGE = new ScrollBarManipulatorPropertyEnum ("RANGE", 2);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum POSITION</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum POSITION = new ScrollBarManipulatorPropertyEnum ("POSITION", 3);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum SIZE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum SIZE = new ScrollBarManipulatorPropertyEnum ("SIZE", 4);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum AXIS</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum AXIS = new ScrollBarManipulatorPropertyEnum ("AXIS", 5);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PLANE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PLANE = new ScrollBarManipulatorPropertyEnum ("PLANE", 6);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum VALUE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum VALUE = new ScrollBarManipulatorPropertyEnum ("VALUE", 7);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum ACTIVE_COLOR</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum ACTIVE_COLOR = new ScrollBarManipulatorPropertyEnum ("ACTIVE_COLOR", 8);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum BOX_LENGTH</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum BOX_LENGTH = new ScrollBarManipulatorPropertyEnum ("BOX_LENGTH", 9);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum ALWAYS_SEND_EVENT</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum ALWAYS_SEND_EVENT = new ScrollBarManipulatorPropertyEnum ("ALWAYS_SEND_EVENT", 10);
    /**
	* <code>public static final ScrollBarManipulatorPropertyEnum APPEARANCE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum APPEARANCE = new ScrollBarManipulatorPropertyEnum ("APPEARANCE", 11);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum SMALL_CHANGE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum SMALL_CHANGE = new ScrollBarManipulatorPropertyEnum ("SMALL_CHANGE", 12);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum LARGE_CHANGE</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum LARGE_CHANGE = new ScrollBarManipulatorPropertyEnum ("LARGE_CHANGE", 13);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PROMINENT_ORIENTATION</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PROMINENT_ORIENTATION = new ScrollBarManipulatorPropertyEnum ("PROMINENT_ORIENTATION", 14);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET = new ScrollBarManipulatorPropertyEnum ("PARALLEL_OFFSET", 15);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET = new ScrollBarManipulatorPropertyEnum ("PERPENDICULAR_OFFSET", 16);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_MODIFIER</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_MODIFIER = new ScrollBarManipulatorPropertyEnum ("PARALLEL_OFFSET_MODIFIER", 17);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_MODIFIER</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_MODIFIER = new ScrollBarManipulatorPropertyEnum ("PERPENDICULAR_OFFSET_MODIFIER", 18);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_UNITS</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_UNITS = new ScrollBarManipulatorPropertyEnum ("PARALLEL_OFFSET_UNITS", 19);
	/**
	* <code>public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_UNITS</code>
	*/
	public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_UNITS = new ScrollBarManipulatorPropertyEnum ("PERPENDICULAR_OFFSET_UNITS", 20);


    /**
     * Private, so the twenty constants above are the only instances the class creates. Each passes
     * its own ordinal, 1 through 20 in declaration order. A new constant needs its number written
     * out by hand.
     */
    private ScrollBarManipulatorPropertyEnum (String name, int ordinal) {
        super (name, ordinal);
    }

    /**
     * Loads a class by fully qualified name with Class.forName. A static initializer may not throw
     * checked exceptions, so ClassNotFoundException is rethrown as an unchecked Error.
     */
    static Class classOf (String className) {
        try {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e) {
            // Only the message of the original exception is kept. It is not attached as the cause.
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
