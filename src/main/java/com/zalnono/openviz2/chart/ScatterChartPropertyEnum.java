/*
 * Defines a fixed set of named constants identifying ScatterChart properties, each given an
 * explicit ordinal. One static block registers EnumEditor as the property editor for this type. A
 * second block then creates the constants, with ALL first at ordinal 1. Both classes are resolved
 * by name through loadClass.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * An enumeration of the possible properties of a ScatterChart
 */
public class ScatterChartPropertyEnum extends Enum
{
	public final static ScatterChartPropertyEnum ALL;
	public final static ScatterChartPropertyEnum INPUT_FIELD;
	public final static ScatterChartPropertyEnum TYPE;
	public final static ScatterChartPropertyEnum SHOW_LINES;
	public final static ScatterChartPropertyEnum SHOW_DROP_LINES;
	public final static ScatterChartPropertyEnum AXIS_ORDER;
	public final static ScatterChartPropertyEnum CROSS_OVER_VALUE;
	public final static ScatterChartPropertyEnum SCALE_FACTOR;
	public final static ScatterChartPropertyEnum INPUT_X_AXIS_MAP;
	public final static ScatterChartPropertyEnum INPUT_Y_AXIS_MAP;
	public final static ScatterChartPropertyEnum INPUT_Z_AXIS_MAP;
	public final static ScatterChartPropertyEnum IMAGE_MAP_TEMPLATE;
	public final static ScatterChartPropertyEnum IMAGE_MAP_NULL_STRING;

	/**
	 * These cache the Class objects looked up for editor registration; both are null until the
	 * first static block runs.
	 */
	static Class selfClass;
	static Class editorClass;

	// Register explicit editor class.
	static
	{
		// Static blocks run in textual order, so registration happens before the constants exist;
		// it needs only the two Class objects, not the instances.
		PropertyEditorManager.registerEditor((selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.chart.ScatterChartPropertyEnum")) : selfClass),
										  (editorClass == null ? (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass));
	}

	/**
	 * The private constructor means no other instances can be made; the name and ordinal are
	 * passed to the Enum base class.
	 */
	private ScatterChartPropertyEnum(String name, int ord)
	{
		super(name, ord);
	}

	static
	{
		// The ordinals run from 1 to 13 in declaration order with no gaps or repeats, so a new
		// constant would take ordinal 14.
		ALL = new ScatterChartPropertyEnum("ALL",1);
		INPUT_FIELD = new ScatterChartPropertyEnum("INPUT_FIELD",2);
		TYPE = new ScatterChartPropertyEnum("TYPE",3);
		SHOW_LINES = new ScatterChartPropertyEnum("SHOW_LINES",4);
		SHOW_DROP_LINES = new ScatterChartPropertyEnum("SHOW_DROP_LINES",5);
		AXIS_ORDER = new ScatterChartPropertyEnum("AXIS_ORDER",6);
		CROSS_OVER_VALUE = new ScatterChartPropertyEnum("CROSS_OVER_VALUE",7);
		SCALE_FACTOR = new ScatterChartPropertyEnum("SCALE_FACTOR",8);
		INPUT_X_AXIS_MAP = new ScatterChartPropertyEnum("INPUT_X_AXIS_MAP",9);
		INPUT_Y_AXIS_MAP = new ScatterChartPropertyEnum("INPUT_Y_AXIS_MAP",10);
		INPUT_Z_AXIS_MAP = new ScatterChartPropertyEnum("INPUT_Z_AXIS_MAP",11);
		IMAGE_MAP_TEMPLATE = new ScatterChartPropertyEnum("IMAGE_MAP_TEMPLATE",12);
		IMAGE_MAP_NULL_STRING = new ScatterChartPropertyEnum("IMAGE_MAP_NULL_STRING",13);
	}

/**
 * Loads the class with the given name.
 */
static Class loadClass(String name)
{
	try
	{
		return Class.forName(name);
	}
	catch(ClassNotFoundException e)
	{
		// A missing class becomes NoClassDefFoundError, which aborts initialization of this enum
		// type when thrown from its static blocks.
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
