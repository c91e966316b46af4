package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 *
 * Enumerated values used in the contour chart to indicate the property
 * that has changed.
 *
 */

public class ContourChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * The static block below runs on class initialization, before any constant exists. It
	 * registers EnumEditor as the property editor for this type. Both classes are looked up by
	 * name and cached in the fields declared near the end.
	 */
	private static final String copyrightNotice = "Copyright 1997-2000 Sample Vendor";

	static { PropertyEditorManager.registerEditor(ContourChartPropertyEnum.enumClass == null ? ContourChartPropertyEnum.enumClass = loadClass("com.zalnono.openviz2.chart.ContourChartPropertyEnum") : ContourChartPropertyEnum.enumClass, ContourChartPropertyEnum.enumEditorClass == null ? ContourChartPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : ContourChartPropertyEnum.enumEditorClass); }

	/** All contour properties have changed */
	public static final ContourChartPropertyEnum ALL = new ContourChartPropertyEnum("ALL", 1);

	/** The inputField property changed */
	public static final ContourChartPropertyEnum INPUT_FIELD = new ContourChartPropertyEnum("INPUT_FIELD", 2);

	/** The nodeDataIndex property changed */
	public static final ContourChartPropertyEnum NODE_DATA_INDEX = new ContourChartPropertyEnum("NODE_DATA_INDEX", 3);

	/** The minLevel property changed */
	public static final ContourChartPropertyEnum MIN_LEVEL = new ContourChartPropertyEnum("MIN_LEVEL", 4);

	/** The maxLevel property changed */
	public static final ContourChartPropertyEnum MAX_LEVEL = new ContourChartPropertyEnum("MAX_LEVEL", 5);

	/** The numLevels property changed */
	public static final ContourChartPropertyEnum NUM_LEVELS = new ContourChartPropertyEnum("NUM_LEVELS", 6);

	/** The levels property changed */
	public static final ContourChartPropertyEnum LEVELS = new ContourChartPropertyEnum("LEVELS", 7);

	/** The showCurves property changed */
	public static final ContourChartPropertyEnum SHOW_CURVES = new ContourChartPropertyEnum("SHOW_CURVES", 8);

	/** The showRegions property changed */
	public static final ContourChartPropertyEnum SHOW_REGIONS = new ContourChartPropertyEnum("SHOW_REGIONS", 9);

	/** The showLabels property changed */
	public static final ContourChartPropertyEnum SHOW_LABELS = new ContourChartPropertyEnum("SHOW_LABELS", 10);

	/** The labelSpacing property changed */
	public static final ContourChartPropertyEnum LABEL_SPACING = new ContourChartPropertyEnum("LABEL_SPACING", 11);

	/** The algorithmModule property changed */
	public static final ContourChartPropertyEnum ALGORITHM_MODULE = new ContourChartPropertyEnum("ALGORITHM_MODULE", 12);

	/** The showGrid property changed */
	public static final ContourChartPropertyEnum SHOW_GRID = new ContourChartPropertyEnum("SHOW_GRID", 13);

	/** The labelSize property changed */
	public static final ContourChartPropertyEnum LABEL_SIZE = new ContourChartPropertyEnum("LABEL_SIZE", 14);

	/**
	 *
	 * Constructs the ContourChartPropertyEnum (should not be called directly)
	 *
	 */
	private ContourChartPropertyEnum(String name, int ivalue)
	{
		// The private constructor limits the values to the constants above. Each name equals its
		// field name, and the integers run from 1 to 14 without repeats.
		super(name, ivalue);
	}

	/**
	 * These fields have no initializers because they are declared after the static block that
	 * assigns them. An initializer would run afterwards and overwrite the cached classes.
	 */
	static Class enumClass, enumEditorClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// This turns the checked exception into an error so the lookup can run inside the
			// static block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
