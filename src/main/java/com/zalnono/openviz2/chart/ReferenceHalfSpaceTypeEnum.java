package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * An enumeration of the possible directions on an reference value axis on chart
 */
public class ReferenceHalfSpaceTypeEnum extends Enum
{
	public final static ReferenceHalfSpaceTypeEnum BELOW;
	public final static ReferenceHalfSpaceTypeEnum ABOVE;

	static Class selfClass;
	static Class editorClass;

	// Register explicit editor class.
	static
	{
		// Static blocks run in order, so the editor is registered before the constants exist.
		// selfClass has no initializer, so the value stored here stays set.
		PropertyEditorManager.registerEditor((selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.chart.ReferenceHalfSpaceTypeEnum")) : selfClass),
										  (editorClass == null ? (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass));
	}

	/**
	 * Private, so BELOW and ABOVE are the only instances.
	 */
	private ReferenceHalfSpaceTypeEnum(String name)
	{
		super(name);
	}

	static
	{
		BELOW = new ReferenceHalfSpaceTypeEnum("BELOW");
		ABOVE = new ReferenceHalfSpaceTypeEnum("ABOVE");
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
