package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * An enumeration of methods for calculating minimum value for cell sizes on
 * a axis of a rectilinear mesh.
 */
public class RectilinearCellSizeEnum extends Enum
{
	public static final RectilinearCellSizeEnum FIVE_PERCENT;
	public static final RectilinearCellSizeEnum MINIMUM;
	public static final RectilinearCellSizeEnum NEIGHBOUR;

	static Class selfClass;
	static Class editorClass;

	// Register explicit editor class.
	static
	{
		// Static blocks run in order, so the editor is registered before the constants exist.
		// selfClass has no initializer, so the value stored here stays set.
		PropertyEditorManager.registerEditor((selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.chart.RectilinearCellSizeEnum")) : selfClass),
											 (editorClass == null ? (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass));
	}

	/**
	 * Private, so the three constants below are the only instances.
	 */
	private RectilinearCellSizeEnum(String name)
	{
		super(name);
	}

	static
	{
		FIVE_PERCENT = new RectilinearCellSizeEnum("FIVE_PERCENT");
		MINIMUM = new RectilinearCellSizeEnum("MINIMUM");
		NEIGHBOUR = new RectilinearCellSizeEnum("NEIGHBOUR");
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
