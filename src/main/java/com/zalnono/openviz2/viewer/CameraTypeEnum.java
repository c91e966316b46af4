package com.zalnono.openviz2.viewer;

/**
 * <p/>
 * The CameraTypeEnum enumeration specifies the type of view volume in a <a href="com.zalnono.openviz2.viewer.Camera.html">
 * Camera</a>. Available modes:
 *  ORTHOGRAPHIC - a view volume defined by a ViewVolume.
 * PERSPECTIVE - a view volume defined by a Frustum. TWO_D - use for two-dimensional data
 * 
 */

public final class CameraTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;
	static
	{
		// Registers EnumEditor for this type at class load; if either class is missing, class
		// initialization fails with NoClassDefFoundError.
		java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.viewer.CameraTypeEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

    /** Use an orthographic camera */
    public static final CameraTypeEnum ORTHOGRAPHIC = new CameraTypeEnum("ORTHOGRAPHIC", 1);

    /** Use a perspective camera */
    public static final CameraTypeEnum PERSPECTIVE = new CameraTypeEnum("PERSPECTIVE", 2);

    /** Use a camera for 2D data */
    public static final CameraTypeEnum TWO_D = new CameraTypeEnum("TWO_D", 3);
    /**
     * Private, so ORTHOGRAPHIC (1), PERSPECTIVE (2) and TWO_D (3) are the only instances.
     */
    private CameraTypeEnum( String strValue, int intValue )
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
