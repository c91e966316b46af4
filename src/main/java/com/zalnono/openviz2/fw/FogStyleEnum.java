/*
 * Defines two fog styles, NONE and LINEAR, each built with a name and an integer code (1 and 2).
 * It registers EnumEditor as this type's property editor when the class loads.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * Fog style.
 *
 * <PRE>
 * "NONE":   No fog.
 *
 * "LINEAR": Linearly applied fog between fog near and far distances. 
 * </PRE>
 */
public class FogStyleEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	static Class enumClass = classForName("com.zalnono.openviz2.fw.FogStyleEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	
	public static final FogStyleEnum NONE = new FogStyleEnum("NONE",1);
	public static final FogStyleEnum LINEAR = new FogStyleEnum("LINEAR", 2);
	
	/**
	 * Private, so the two constants above are the only instances that can exist.
	 */
	private FogStyleEnum (String s, int i)
	{
		super(s, i);
	}

	static Class classForName( String class_name ) {
	try {
		return Class.forName( class_name );
	} catch ( java.lang.ClassNotFoundException x ) {
		throw new NoClassDefFoundError( x.getMessage() );
	}
	}
}
