/*
 * Defines three label filtering values, NONE, ALL and ALL_EXCEPT_AT_ENDS, each built from its name
 * alone. It registers EnumEditor as this type's property editor when the class loads.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class LabelFilteringEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * classForName throws NoClassDefFoundError if either name cannot be found, so this class
	 * cannot load without its editor.
	 */
	static Class enumClass = classForName("com.zalnono.openviz2.fw.LabelFilteringEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
    public static final LabelFilteringEnum NONE    = new LabelFilteringEnum("NONE");
    public static final LabelFilteringEnum ALL     = new LabelFilteringEnum("ALL");
    public static final LabelFilteringEnum ALL_EXCEPT_AT_ENDS   = new LabelFilteringEnum("ALL_EXCEPT_AT_ENDS");

   						
    private LabelFilteringEnum( String name ) 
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
