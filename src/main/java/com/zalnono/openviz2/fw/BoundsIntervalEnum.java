/*
 * Defines two interval conventions, OPEN_LEFT and OPEN_RIGHT, which tell which end of an index
 * range is excluded. Loading the class registers EnumEditor as this type's JavaBeans property
 * editor.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * Enumerated boundary intervals.
 *
 * <PRE>
 * "OPEN_LEFT": Index range is (iMin, iMax]
 *
 * "OPEN_RIGHT":  Index range is [iMin, iMax)
 * </PRE>
 */
public class BoundsIntervalEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	static Class enumClass = classForName("com.zalnono.openviz2.fw.BoundsIntervalEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}
	private static final String copyright = "Copyright 1997-2001 Example Vendor";

    public static final BoundsIntervalEnum OPEN_LEFT   = new BoundsIntervalEnum("OPEN_LEFT");
    public static final BoundsIntervalEnum OPEN_RIGHT  = new BoundsIntervalEnum("OPEN_RIGHT");

	private BoundsIntervalEnum (String name)
	{
		super(name);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called from
	 * static field initializers. A missing class then stops this class from loading.
	 */
	static Class classForName( String class_name ) {
	try {
		return Class.forName( class_name );
	} catch ( java.lang.ClassNotFoundException x ) {
		throw new NoClassDefFoundError( x.getMessage() );
	}
	}
}
