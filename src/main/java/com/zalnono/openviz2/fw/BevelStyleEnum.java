/*
 * Defines three fixed bevel style values (FLAT, ROUND and NONE). When the class loads, it
 * registers the EnumEditor class as the property editor for this type with the JavaBeans
 * PropertyEditorManager.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class BevelStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class enumClass = classForName("com.zalnono.openviz2.fw.BevelStyleEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		// Runs after both Class fields above are set, because static fields and blocks initialize
		// in textual order.
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}

	private static final String copyright = "Copyright 1997-2001 Example Vendor";
	
    public static final BevelStyleEnum FLAT  = new BevelStyleEnum("FLAT");
    public static final BevelStyleEnum ROUND = new BevelStyleEnum("ROUND");
    public static final BevelStyleEnum NONE  = new BevelStyleEnum("NONE");

    private BevelStyleEnum( String name )
	{
		super( name );
	}
	

	static Class classForName( String class_name ) {
	try {
		return Class.forName( class_name );
	} catch ( java.lang.ClassNotFoundException x ) {
		throw new NoClassDefFoundError( x.getMessage() );
	}
	}

}
