/*
 * Defines a closed set of named, numbered constants for pie series properties: ALL is 1, and each
 * property has one constant numbered 2 to 9. Loading the class also registers an enum property
 * editor for the type. The constructor is private, so these nine constants are the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
 * Cached Class objects, filled in by the static initializer the first time it runs.
 */
static Class pieSeriesPropertyEnumClass;
static Class enumEditorClass;

    static {
        // Register the enum editor for this class
        PropertyEditorManager.registerEditor(
            pieSeriesPropertyEnumClass == null ? (pieSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.PieSeriesPropertyEnum")) : pieSeriesPropertyEnumClass,
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }

	public static final PieSeriesPropertyEnum ALL = new PieSeriesPropertyEnum("ALL", 1);

	public static final PieSeriesPropertyEnum NODE_DATA_INDEX = new PieSeriesPropertyEnum("NODE_DATA_INDEX", 2);

	public static final PieSeriesPropertyEnum COLOR_INDEX = new PieSeriesPropertyEnum("COLOR_INDEX", 3);

	public static final PieSeriesPropertyEnum HEIGHT_INDEX = new PieSeriesPropertyEnum("HEIGHT_INDEX", 4);

	public static final PieSeriesPropertyEnum LABEL_INDEX = new PieSeriesPropertyEnum("LABEL_INDEX", 5);

	public static final PieSeriesPropertyEnum LABEL_TEMPLATE = new PieSeriesPropertyEnum("LABEL_TEMPLATE", 6);

	public static final PieSeriesPropertyEnum LABEL_FITTING = new PieSeriesPropertyEnum("LABEL_FITTING", 7);

	public static final PieSeriesPropertyEnum LEVEL_STEP_FACTOR = new PieSeriesPropertyEnum("LEVEL_STEP_FACTOR", 8);

	public static final PieSeriesPropertyEnum MAX_NUM_LEVELS = new PieSeriesPropertyEnum("MAX_NUM_LEVELS", 9);



	private PieSeriesPropertyEnum(String name, int value) {
		super(name, value);
	}

/**
 * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
 * NoClassDefFoundError, which lets the static initializer call it without a try block.
 */
static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
}

}
