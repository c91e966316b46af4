package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * A property enumerator class for Light properties.
 * Enumerates the property of a Light.
 * 
 * @see Light
 * @see enum
 */
public class LightPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	/**
	 * This runs once when the class is initialized and registers EnumEditor as the bean property
	 * editor for LightPropertyEnum.
	 */
	static
	{
		PropertyEditorManager.registerEditor(
		(enumClass != null) ? enumClass : (enumClass = class$("com.zalnono.openviz2.viewer.LightPropertyEnum")),
		(editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}
	
	/**
	 * The set of all properties of a light.
	 */
	public static final LightPropertyEnum ALL = new LightPropertyEnum("ALL", 1);
	/**
	 * Specifies the enabled or disabled state of the light.
	 */
	public static final LightPropertyEnum ENABLED = new LightPropertyEnum("ENABLED", 2);
	/**
	 * Specifies the type of a light: ambient, directional or point.
	 */
	public static final LightPropertyEnum TYPE = new LightPropertyEnum("TYPE", 3);
	/**
	 * Specifies the color of the light.
	 */
	public static final LightPropertyEnum COLOR = new LightPropertyEnum("COLOR", 4);
	/**
	 * Specifies the angle of the light.
	 */
	public static final LightPropertyEnum ANGLE = new LightPropertyEnum("ANGLE", 5);
	/**
	 * Specifies the location of the light in the scene graph.
	 */
	public static final LightPropertyEnum SCENE_NODE = new LightPropertyEnum("SCENE_NODE", 6);
	/**
	 * Specifies the direction of the light.
	 */
	public static final LightPropertyEnum DIRECTION = new LightPropertyEnum("DIRECTION", 7);
	/**
	 * Specifies the position of the light.
	 */
	public static final LightPropertyEnum POSITION = new LightPropertyEnum("POSITION", 8);
	
	/**
	 * Private constructor; only used to create the enumerators.
	 * @param name name of the enumerator
	 * @param value integral value that uniquely identifies the enumerator
	 */
	private LightPropertyEnum( String name, int value )
	{
		// ENABLED (2) through POSITION (8) must stay consecutive and in this order, because
		// Light.resetProperty loops over that range for ALL.
		super( name, value );
	}
	
	/**
	 * The checked ClassNotFoundException is turned into an Error, so the lookup can run in a
	 * static initializer without a throws clause.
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
