package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
	Enumeration of the axis dimensions
*/
public class AxisDimensionEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Private, so TWO_D and THREE_D are the only instances and can be compared by identity.
	 */
	private AxisDimensionEnum(String name) {
		super(name);
	}

    static Class ownClass, editorClass;

    // Static initialization block:
    static {
    	// Register this enum's editor before the enumerators are created
        PropertyEditorManager.registerEditor((ownClass == null)
                ? (ownClass = loadClass ("com.zalnono.openviz2.axis.AxisDimensionEnum"))
                : ownClass,
            (editorClass == null)
                ? (editorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClass);
    } // end of static initialization block

	/** Axis should interpret label orientation as two-dimensional */
	public static final AxisDimensionEnum TWO_D = new AxisDimensionEnum ("TWO_D");
	/** Axis should interpret label orientation as three-dimensional */
	public static final AxisDimensionEnum THREE_D = new AxisDimensionEnum ("THREE_D");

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
