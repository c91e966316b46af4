/*
 * Defines four named edge positions as the only instances of this enum class. When the class is
 * first initialized, it registers EnumEditor as the class's JavaBeans property editor and then
 * builds the constants.
 */
package com.zalnono.openviz2.io;

import java.beans.PropertyEditorManager;

public class EdgePositionEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	public static final EdgePositionEnum FIRST;
	public static final EdgePositionEnum LAST;
	public static final EdgePositionEnum BEFORE;
	public static final EdgePositionEnum AFTER;
	/**
	 * Both class fields are null when the static block runs, so both classes are always looked up
	 * by name there.
	 */
	static Class ownClass;
	static Class editorClass;
	static
	{
		// Ensure that our editor is set for this enum class.
		PropertyEditorManager.registerEditor((ownClass == null) ?
			(ownClass = loadClass("com.zalnono.openviz2.io.EdgePositionEnum")) : ownClass, 
			(editorClass == null) ? 
				(editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
		
		FIRST = new EdgePositionEnum("FIRST");
		LAST = new EdgePositionEnum("LAST");
		BEFORE = new EdgePositionEnum("BEFORE");
		AFTER = new EdgePositionEnum("AFTER");
	}
	
	private EdgePositionEnum(String value)
	{
		super(value);
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, so a failed lookup in the static block
	 * aborts initialization of the whole class.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
			}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
