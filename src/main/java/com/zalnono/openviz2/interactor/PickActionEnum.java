/*
 * Defines a single pick action constant, SELECT, and registers the generic enum property editor
 * for this class as it loads, before that constant is built.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class PickActionEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = loadClass("com.zalnono.openviz2.interactor.PickActionEnum")), editorClass != null ? editorClass : (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Picks at the pointer position and selects the object there.
	 */
	public static final PickActionEnum SELECT = new PickActionEnum("SELECT");

	private PickActionEnum(String name)
	{
		super(name);
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError, which is unchecked and so can escape the
	 * static block above.
	 */
	static Class loadClass(String className)
	{
		Class returnClass = null;

		try
		{
			returnClass = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

		return returnClass;
	 }
}
