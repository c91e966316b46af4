package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
	Enumeration of which end elements of an axis are suppressed
*/
public class  AxisElementEndsEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Private, so the four SUPPRESS constants are the only instances and can be compared by
	 * identity.
	 */
	private AxisElementEndsEnum(String name) {
		super(name);
	}

    /**
     * Both are still null when the static block below runs, so it always loads the classes.
     */
    static Class ownClass, editorClass;

    // Static initialization block:
    static {
    	// Register this enum's editor before the enumerators are created
        PropertyEditorManager.registerEditor((ownClass == null)
                ? (ownClass = loadClass ("com.zalnono.openviz2.axis.AxisElementEndsEnum"))
                : ownClass,
            (editorClass == null)
                ? (editorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClass);
    } // end of static initialization block

	/** No elements on this axis are suppressed */
	public static final AxisElementEndsEnum SUPPRESS_NONE = new AxisElementEndsEnum ("SUPPRESS_NONE");
	/** The first element on this axis is suppressed */
	public static final AxisElementEndsEnum SUPPRESS_FIRST = new AxisElementEndsEnum ("SUPPRESS_FIRST");
	/** The last element on this axis is suppressed */
	public static final AxisElementEndsEnum SUPPRESS_LAST = new AxisElementEndsEnum ("SUPPRESS_LAST");
	/** The first and last elements on this axis are suppressed */
	public static final AxisElementEndsEnum SUPPRESS_ENDS = new AxisElementEndsEnum ("SUPPRESS_ENDS");

    /**
     * The static block cannot throw a checked exception, so this turns ClassNotFoundException into
     * an Error. If either class is missing, initialization of this enum fails.
     */
    static Class loadClass (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError (exception.getMessage ());
        }
    }
}
