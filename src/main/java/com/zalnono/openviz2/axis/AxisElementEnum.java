package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
	Enumeration of the axis element types
*/
public class AxisElementEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Private, so the eleven constants are the only instances and can be compared by identity.
	 * AxisElementData uses LABEL as its default element.
	 */
	private AxisElementEnum(String name) {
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
                ? (ownClass = loadClass ("com.zalnono.openviz2.axis.AxisElementEnum"))
                : ownClass,
            (editorClass == null)
                ? (editorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClass);
    } // end of static initialization block

	/** Identifies a data point on the axle */
	public static final AxisElementEnum AXLE = new AxisElementEnum ("AXLE");
	/** Identifies a major tick*/
	public static final AxisElementEnum MAJOR_TICK_MARK = new AxisElementEnum ("MAJOR_TICK_MARK");
	/** Identifies a minor tick mark*/
	public static final AxisElementEnum MINOR_TICK_MARK = new AxisElementEnum ("MINOR_TICK_MARK");
	/** Identifies an axis label tick along the axle*/
	public static final AxisElementEnum LABEL = new AxisElementEnum ("LABEL");
	/** Identifies an axis unit which represents the Unit name */
	public static final AxisElementEnum UNIT = new AxisElementEnum ("UNIT");
	/** Identifies axis text that usually represents an axis label such as {1, 2, 3, ...} */
	public static final AxisElementEnum TEXT = new AxisElementEnum ("TEXT");
	/** Identifies the major tick lines */
	public static final AxisElementEnum MAJOR_TICK_LINE = new AxisElementEnum ("MAJOR_TICK_LINE");
	/** Identifies the minor tick lines */
	public static final AxisElementEnum MINOR_TICK_LINE = new AxisElementEnum ("MINOR_TICK_LINE");
	/** Identifies the master label tick */
	public static final AxisElementEnum MASTER_LABEL = new AxisElementEnum ("MASTER_LABEL");
	/** Identifies the optional axis unit name on the master tick */
	public static final AxisElementEnum UNIT_NAME = new AxisElementEnum ("UNIT_NAME");
	/** Identifies a bounding box containing a group of label text */
	public static final AxisElementEnum LABEL_BOUNDING_BOX = new AxisElementEnum ("LABEL_BOUNDING_BOX");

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
