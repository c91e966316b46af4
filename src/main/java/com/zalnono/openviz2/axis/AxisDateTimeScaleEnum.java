package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Defines the date and time scales used for axis tick labels.
 */
public class AxisDateTimeScaleEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Private, so the public constants below are the only instances and can be compared by
	 * identity.
	 */
	private AxisDateTimeScaleEnum(String name) {
		super(name);
	}

    /**
     * These are declared without initializers ahead of the static block, so both are still null
     * when the block runs and it always loads them.
     */
    static Class ownClass, editorClass;

    // Static initialization block:
    static {
    	// Register this enum's editor before the enumerators are created
        PropertyEditorManager.registerEditor((ownClass == null)
                ? (ownClass = loadClass ("com.zalnono.openviz2.axis.AxisDateTimeScaleEnum"))
                : ownClass,
            (editorClass == null)
                ? (editorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClass);
    } // end of static initialization block

	/** Century of the year, month, and day of month. */
	public static final AxisDateTimeScaleEnum CCYYMMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYMMDDhhmmss");
	/** Century of the year, Quarter, month, and day of month. */
	public static final AxisDateTimeScaleEnum CCYYQqMMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqMMDDhhmmss");
	/** Century of the year and day of year. */
	public static final AxisDateTimeScaleEnum CCYYDDDhhmmss = new AxisDateTimeScaleEnum ("CCYYDDDhhmmss");
	/**  Century of the year, week of year, and day of week. */
	public static final AxisDateTimeScaleEnum CCYYWwwDhhmmss = new AxisDateTimeScaleEnum ("CCYYWwwDhhmmss");
	/** Century of the year, quarter, month, week of year, and day of week. */
	public static final AxisDateTimeScaleEnum CCYYQqMMWwwDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqMMWwwDhhmmss");
	/** Century of the year, quarter, week of year, and day of quarter. */
	public static final AxisDateTimeScaleEnum CCYYQqWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqWwwDDhhmmss");
	/** Century of the year, quarter, month, week of year, and day of quarter. */
	public static final AxisDateTimeScaleEnum CCYYQqMMWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqMMWwwDDhhmmss");
	/** Combination of the century of the year, and month of the year. */
	public static final AxisDateTimeScaleEnum CCYYXMMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYXMMDDhhmmss");
	/**
	 * Each constructor string repeats its field name exactly. Keep the two identical when adding a
	 * constant.
	 */
	public static final AxisDateTimeScaleEnum CCYYM28MMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYM28MMDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYM30MMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYM30MMDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYMMFFDDhhmmss = new AxisDateTimeScaleEnum ("CCYYMMFFDDhhmmss");
	/** Combination of the century of the year, month of the year and quarter of the year. */
	public static final AxisDateTimeScaleEnum CCYYXQqMMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYXQqMMDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqM28MMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqM28MMDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqM30MMDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqM30MMDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqMMFFDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqMMFFDDhhmmss");
	/** Combination of the century of the year, quarter of the year and week of quarter. */
	public static final AxisDateTimeScaleEnum CCYYXQqWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYXQqWwwDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqFFWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqFFWwwDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqM28WwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqM28WwwDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqM30WwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqM30WwwDDhhmmss");
	/** Combination of the century of the year, quarter of the year, month of the year, and week of quarter. */
	public static final AxisDateTimeScaleEnum CCYYXQqMMWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYXQqMMWwwDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqM28MMWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqM28MMWwwDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqM30MMWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqM30MMWwwDDhhmmss");
	public static final AxisDateTimeScaleEnum CCYYQqMMFFWwwDDhhmmss = new AxisDateTimeScaleEnum ("CCYYQqMMFFWwwDDhhmmss");

    /**
     * A static initializer cannot throw a checked exception, so this wraps it in an Error. The
     * Error propagates unwrapped and fails initialization of this class, so later references fail
     * with NoClassDefFoundError.
     */
    static Class loadClass (String name) {
        try {
            // For this class's own name, the current thread is already initializing the class, so
            // the call returns without running the static block again.
            return Class.forName (name);
        }
        catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError (exception.getMessage ());
        }
    }

}
