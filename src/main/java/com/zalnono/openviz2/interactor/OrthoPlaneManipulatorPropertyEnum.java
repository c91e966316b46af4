/*
 * Defines eleven constants, numbered 1 through 11, that name the properties a manipulator can get
 * or reset, and registers a generic enum property editor for this class when it loads. Static
 * initializers run in source order, so the editor registration in the static block happens before
 * any constant below is built. The class objects are looked up by name through loadClass.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
* Type wrapper for OrthoPlaneManipulator.getProperty and OrthoPlaneManipulator.resetProperty
*/
public class OrthoPlaneManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		// Both cached class fields are still null on first load, so each class is loaded by name
		// once and then stored for reuse.
		PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = loadClass("com.zalnono.openviz2.interactor.OrthoPlaneManipulatorPropertyEnum")), editorClass != null ? editorClass : (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Values rise by one from ALL at 1 to SHOW_HANDLES at 11; keep new values distinct.
	 */
	public static final OrthoPlaneManipulatorPropertyEnum ALL = new OrthoPlaneManipulatorPropertyEnum("ALL", 1);
	public static final OrthoPlaneManipulatorPropertyEnum RANGE = new OrthoPlaneManipulatorPropertyEnum("RANGE", 2);
	public static final OrthoPlaneManipulatorPropertyEnum EXTENTS = new OrthoPlaneManipulatorPropertyEnum("EXTENTS", 3);
	public static final OrthoPlaneManipulatorPropertyEnum AXIS = new OrthoPlaneManipulatorPropertyEnum("AXIS", 4);
	public static final OrthoPlaneManipulatorPropertyEnum VALUE = new OrthoPlaneManipulatorPropertyEnum("VALUE", 5);
	public static final OrthoPlaneManipulatorPropertyEnum ACTIVE_COLOR = new OrthoPlaneManipulatorPropertyEnum("ACTIVE_COLOR", 6);
	public static final OrthoPlaneManipulatorPropertyEnum COLOR = new OrthoPlaneManipulatorPropertyEnum("COLOR", 7);
	public static final OrthoPlaneManipulatorPropertyEnum OPACITY = new OrthoPlaneManipulatorPropertyEnum("OPACITY", 8);
	public static final OrthoPlaneManipulatorPropertyEnum ALWAYS_SEND_EVENT = new OrthoPlaneManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 9);
	public static final OrthoPlaneManipulatorPropertyEnum APPEARANCE = new OrthoPlaneManipulatorPropertyEnum("APPEARANCE", 10);
	public static final OrthoPlaneManipulatorPropertyEnum SHOW_HANDLES = new OrthoPlaneManipulatorPropertyEnum("SHOW_HANDLES", 11);

	private OrthoPlaneManipulatorPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * The checked ClassNotFoundException is turned into an Error so this can be called from static
	 * initializers without a try block.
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
