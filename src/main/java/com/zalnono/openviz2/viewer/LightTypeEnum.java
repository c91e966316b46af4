package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * A type enumerator class for Light objects.
 * Enumerates the types of Light objects that the viewer can use.
 * 
 * @see Light
 * @see enum
 */
public class LightTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	/**
	 * This runs once at class initialization so that bean tools edit LightTypeEnum properties with
	 * EnumEditor.
	 */
	static
	{
		PropertyEditorManager.registerEditor(
		(enumClass != null) ? enumClass : (enumClass = class$("com.zalnono.openviz2.viewer.LightTypeEnum")),
		(editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}
	
	/**
	 * Ambient lighting model.
	 */
	public static final LightTypeEnum AMBIENT = new LightTypeEnum("AMBIENT", 1);
	/**
	 * Directional lighting model.
	 */
	public static final LightTypeEnum DIRECTIONAL = new LightTypeEnum("DIRECTIONAL", 2);
	/**
	 * Positional lighting model.
	 */
	public static final LightTypeEnum POINT = new LightTypeEnum("POINT", 3);
	
	/**
	 * Private constructor; only used to create the enumerators.
	 * @param name name of the enumerator
	 * @param value integral value that uniquely identifies the enumerator
	 */
	private LightTypeEnum( String name, int value )
	{
		super( name, value );
	}
	
	/**
	 * A missing class name surfaces as NoClassDefFoundError, so class initialization fails
	 * outright.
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
