package com.zalnono.openviz2.viewer;

/**
 * <p/>
 * The CullFaceEnum enumeration specifies the type of culling to perform on polygons.
 * Available values include: NONE - does not cull polygons.
 * BACK - culls back facing polygons.
 * FRONT - culls front facing polygons.
 * 
 */

public final class CullFaceEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;
	static
	{
		// Registers EnumEditor for this type at class load; if either class is missing, class
		// initialization fails with NoClassDefFoundError.
		java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.viewer.CullFaceEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

    /** Do not cull polygons */
    public static final CullFaceEnum NONE = new CullFaceEnum("NONE", 1);

    /** Cull back facing polygons */
    public static final CullFaceEnum BACK = new CullFaceEnum("BACK", 2);

    /** Cull front facing polygons */
    public static final CullFaceEnum FRONT = new CullFaceEnum("FRONT", 3);
    /**
     * Private, so NONE (1), BACK (2) and FRONT (3) are the only instances.
     */
    private CullFaceEnum( String strValue, int intValue )
    {
        super( strValue, intValue );
    }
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
