package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * The enum class that specifies the allowed point event types.
 */
public class PointEventTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		// Registers EnumEditor for this type once, at class initialization.
		PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = loadClass("com.zalnono.openviz2.interactor.PointEventTypeEnum")), editorClass != null ? editorClass : (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Mouse button down on an object.
	 */
	public static final PointEventTypeEnum MOUSE_DOWN = new PointEventTypeEnum("MOUSE_DOWN");

	/**
	 * Mouse button click on an object.  This option
	 * is processed at mouse button release if an operation
	 * has not already started. 
	 */
	public static final PointEventTypeEnum CLICK = new PointEventTypeEnum("CLICK");

	/**
	 * Mouse button double-click on an object.
	 */
	public static final PointEventTypeEnum DOUBLE_CLICK = new PointEventTypeEnum("DOUBLE_CLICK");

	/**
	 * Private, so the three constants are the only instances. PointInteractorBase maps them by
	 * identity to pointer codes 1, 4 and 128.
	 */
	private PointEventTypeEnum(String name)
	{
		super(name);
	}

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
