package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * PickTypeEnum class provides alternative pick types. 
 * 
 * @see PickModel
 * @see enum
 */
public final class PickTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		// This is registered at class initialization so that bean tools edit PickTypeEnum
		// properties with EnumEditor.
		PropertyEditorManager.registerEditor(
		(enumClass != null) ? enumClass : (enumClass = class$("com.zalnono.openviz2.viewer.PickTypeEnum")),
		(editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Ray pick.
	 */
	public static final PickTypeEnum RAY = new PickTypeEnum("RAY", 1);
	/**
	 * Rectangle pick.
	 */
	public static final PickTypeEnum RECTANGLE = new PickTypeEnum("RECTANGLE", 2);
	
	/**
	 * Private constructor; only used to create the enumerators.
	 * @param name name of the enumerator
	 * @param value integral value that uniquely identifies the enumerator
	 */
	private PickTypeEnum( String name, int value )
	{
		super( name, value );
	}
	
	static Class class$( String clsName )
	{
		try
		{ 
			// A failed lookup becomes NoClassDefFoundError, so the static initializer needs no
			// checked exception handling.
			return Class.forName( clsName );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
