package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
	Enumeration of whether an axis element is included
*/
public class AxisElementStatusEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Private, so INCLUDE and EXCLUDE are the only instances and can be compared by identity.
	 */
	private AxisElementStatusEnum(String name) {
		super(name);
	}

    static Class ownClass, editorClass;

    // Static initialization block:
    static {
    	// Register this enum's editor before the enumerators are created
        PropertyEditorManager.registerEditor((ownClass == null)
                ? (ownClass = loadClass ("com.zalnono.openviz2.axis.AxisElementStatusEnum"))
                : ownClass,
            (editorClass == null)
                ? (editorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClass);
    } // end of static initialization block

	/** A requested element should be included */
	public static final AxisElementStatusEnum INCLUDE = new AxisElementStatusEnum ("INCLUDE");
	/** A requested element should not be included */
	public static final AxisElementStatusEnum EXCLUDE = new AxisElementStatusEnum ("EXCLUDE");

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
