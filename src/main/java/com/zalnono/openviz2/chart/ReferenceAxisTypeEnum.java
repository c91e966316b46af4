package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * An enumeration of the possible orientations for a reference axis
 * on top of a chart
 */
public class ReferenceAxisTypeEnum extends Enum
{
	public final static ReferenceAxisTypeEnum NONE;
	public final static ReferenceAxisTypeEnum X;
	public final static ReferenceAxisTypeEnum Y;
	public final static ReferenceAxisTypeEnum Z;


	static Class selfClass;
	static Class editorClass;

	// Register explicit editor class.
	static
	{
		// Static blocks run in order, so the editor is registered before the constants exist.
		// selfClass has no initializer, so the value stored here stays set.
		PropertyEditorManager.registerEditor((selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.chart.ReferenceAxisTypeEnum")) : selfClass),
										  (editorClass == null ? (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass));
	}

	/**
	 * Private, so the four constants below are the only instances.
	 */
	private ReferenceAxisTypeEnum(String name)
	{
		super(name);
	}

	static
	{
		NONE = new ReferenceAxisTypeEnum("NONE");
		X = new ReferenceAxisTypeEnum("X");
		Y = new ReferenceAxisTypeEnum("Y");
		Z = new ReferenceAxisTypeEnum("Z");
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
