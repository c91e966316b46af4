/*
 * Defines three antialiasing style constants with integer values 1 to 3. While the class
 * initializes, it also registers the shared EnumEditor as their property editor.
 */
package com.zalnono.openviz2.viewer;

/**
 * <p/>
 * The AntialiasingStyleEnum enumeration specifies whether graphics objects are drawn with antialiased edges.
 * Values: NONE, ONE_PASS, MULTI_PASS.
 * 
 */

public class AntialiasingStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;
	/**
	 * Static initializers run in source order, so this registration happens before the constants
	 * below are created. A missing class aborts initialization with NoClassDefFoundError.
	 */
	static
	{
		java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.viewer.AntialiasingStyleEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

    /** No anti-aliasing */
    public static final AntialiasingStyleEnum NONE = new AntialiasingStyleEnum( "NONE", 1);
    /** Single-pass anti-aliasing */
    public static final AntialiasingStyleEnum ONE_PASS = new AntialiasingStyleEnum( "ONE_PASS", 2 );
    /** Multi-pass anti-aliasing */
    public static final AntialiasingStyleEnum MULTI_PASS = new AntialiasingStyleEnum( "MULTI_PASS", 3 );

    /**
     * The constructor is private, so the three constants are the only instances.
     */
    private AntialiasingStyleEnum( String strValue, int intValue )
    {
        super( strValue, intValue );
    }
	/**
	 * Wraps the checked ClassNotFoundException in an unchecked error so that the static block can
	 * call it.
	 */
	static Class classForName(String className)
	{
		try
        {
            return Class.forName( className );
        }
		catch( java.lang.ClassNotFoundException e )
        {
            throw new java.lang.NoClassDefFoundError( e.getMessage() );
        }
    }

}
