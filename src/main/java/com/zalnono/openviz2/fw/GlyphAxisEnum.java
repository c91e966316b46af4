/*
 * Defines the X, Y and Z glyph axes with codes 1, 2 and 3, and registers EnumEditor as this type's
 * property editor at class load.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * An axis for glyph rendering.
 *
 * <PRE>
 * "X": The x axis.
 *
 * "Y": The y axis.
 *
 * "Z": The z axis.
 * </PRE>
 */
public class GlyphAxisEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * Set before the static block below uses them, since static initializers run in textual order.
	 */
	static Class enumClass = classForName("com.zalnono.openviz2.fw.GlyphAxisEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
    public static final GlyphAxisEnum X = new GlyphAxisEnum("X", 1);
    public static final GlyphAxisEnum Y = new GlyphAxisEnum("Y", 2);
    public static final GlyphAxisEnum Z = new GlyphAxisEnum("Z", 3);


	/**
	 * Protected rather than private, so subclasses may create axis values beyond the three
	 * constants here.
	 */
	protected GlyphAxisEnum  (String s, int i)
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
