package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * An enumeration of the types of chart in which a ScatterChart can draw
 * its points
 */
public class ScatterChartTypeEnum extends Enum
{
	public final static ScatterChartTypeEnum OVERLAP;
	public final static ScatterChartTypeEnum GRID_TWOD;
	public final static ScatterChartTypeEnum THREED;

	static Class selfClass;
	static Class editorClass;

	// Register explicit editor class.
	static
	{
		// Static blocks run in order, so the editor is registered before the constants exist.
		// selfClass has no initializer, so the value stored here stays set.
		PropertyEditorManager.registerEditor((selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.chart.ScatterChartTypeEnum")) : selfClass),
										  (editorClass == null ? (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass));
	}

	/**
	 * Private, so the three constants below are the only instances.
	 */
	private ScatterChartTypeEnum(String name)
	{
		super(name);
	}

	static
	{
		OVERLAP = new ScatterChartTypeEnum("OVERLAP");
		GRID_TWOD = new ScatterChartTypeEnum("GRID_TWOD");
		THREED = new ScatterChartTypeEnum("THREED");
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
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
