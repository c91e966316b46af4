package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * LineSmoothingEnum class provides alternative line smoothing modes. 
 * 
 * @see PaintRenderer
 * @see enum
 */
public class LineSmoothingEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		// This is registered at class initialization so that bean tools edit LineSmoothingEnum
		// properties with EnumEditor.
		PropertyEditorManager.registerEditor(
		(enumClass != null) ? enumClass : (enumClass = class$("com.zalnono.openviz2.viewer.LineSmoothingEnum")),
		(editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}
	
	/**
	 * No line smoothing.
	 */
	public static final LineSmoothingEnum NONE = new LineSmoothingEnum("NONE", 1);
	/**
	 * Line smoothing implemented using blending.
	 */
	public static final LineSmoothingEnum BLEND = new LineSmoothingEnum("BLEND", 2);
	
	/**
	 * Private constructor; only used to create the enumerators.
	 * @param name name of the enumerator
	 * @param value integral value that uniquely identifies the enumerator
	 */
	private LineSmoothingEnum( String name, int value )
	{
		super( name, value );
	}
	
	/**
	 * A Class.forName failure is rethrown as NoClassDefFoundError with the same message text.
	 */
	static Class class$( String clsName )
	{
		try
		{ 
			return Class.forName( clsName );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
