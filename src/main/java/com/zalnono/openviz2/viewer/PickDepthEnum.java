package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * PickDepthEnum class provides alternative pick depths - the number of pick 
 * path collections returned by a PickResult. 
 * 
 * @see PickResult
 * @see enum
 */
public final class PickDepthEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		// This runs when the class initializes, so EnumEditor is registered for PickDepthEnum
		// before any of its values can be used.
		PropertyEditorManager.registerEditor(
			(enumClass != null) ? enumClass : (enumClass = class$("com.zalnono.openviz2.viewer.PickDepthEnum")),
			(editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Return all pick path collections that intersect with the pick volume.
	 */
	public static final PickDepthEnum ALL = new PickDepthEnum("ALL", 1);
	/**
	 * Return only the closest pick path collection that intersects with the
	 * pick volume.
	 */
	public static final PickDepthEnum CLOSEST = new PickDepthEnum("CLOSEST", 2);
	/**
	 * Return the pick path collection (if any) that is the first to intersect
	 * with the pick volume.
	 */
	public static final PickDepthEnum FIRST = new PickDepthEnum("FIRST", 3);

	/**
	 * Private constructor; only used to create the enumerators.
	 * @param name name of the enumerator
	 * @param value integral value that uniquely identifies the enumerator
	 */
	private PickDepthEnum(String name, int value)
	{
		super(name, value);
	}

	static Class class$(String clsName)
	{
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			// The exception is rethrown unchecked, so a missing class stops class initialization
			// and needs no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
