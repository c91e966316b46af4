package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * Mapping between bins and input data.
 *
 * <PRE>
 * "NONUNIFORM_ABSOLUTE": Use absolute domain values of the input dataset to map to bin indices.
 *
 * "NONUNIFORM_RELATIVE": Use relative domain values of the input dataset to map to bin indices.
 *
 * "UNIFORM": Use uniform bin intervals.
 * </PRE>
 */
public class BinMappingEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * Set before the static block reads them; static initializers run in textual order, top to
	 * bottom.
	 */
	static Class enumClass = classForName("com.zalnono.openviz2.fw.BinMappingEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	
	public static final BinMappingEnum UNIFORM  = new BinMappingEnum("UNIFORM");
	public static final BinMappingEnum NONUNIFORM_RELATIVE = new BinMappingEnum("NONUNIFORM_RELATIVE");
	public static final BinMappingEnum NONUNIFORM_ABSOLUTE = new BinMappingEnum("NONUNIFORM_ABSOLUTE");

	private BinMappingEnum (String name)
	{
		super(name);
	}
	

	/**
	 * A missing class surfaces as NoClassDefFoundError while this class initializes, since static
	 * initializers cannot throw checked exceptions.
	 */
	static Class classForName( String class_name ) {
	try {
		return Class.forName( class_name );
	} catch ( java.lang.ClassNotFoundException x ) {
		throw new NoClassDefFoundError( x.getMessage() );
	}
	}
}
