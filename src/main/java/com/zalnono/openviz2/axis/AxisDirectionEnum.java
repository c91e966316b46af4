package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
	Enumeration of the axis directions
*/
class AxisDirectionEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Private, so X and Y are the only instances and can be compared by identity.
	 */
	private AxisDirectionEnum(String name) {
		super(name);
	}

    static Class ownClass, editorClass;

    // Static initialization block:
    static {
    	// Register this enum's editor before the enumerators are created
        PropertyEditorManager.registerEditor((ownClass == null)
                ? (ownClass = loadClass ("com.zalnono.openviz2.axis.AxisDirectionEnum"))
                : ownClass,
            (editorClass == null)
                ? (editorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClass);
    } // end of static initialization block

	/** Axis should be interpreted two-dimensionally along the X axis */
	public static final AxisDirectionEnum X = new AxisDirectionEnum ("X");
	/** Axis should be interpreted two-dimensionally along the Y axis */
	public static final AxisDirectionEnum Y = new AxisDirectionEnum ("Y");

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
