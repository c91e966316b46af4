package com.zalnono.openviz2.viewer;

/**
 * <p/>
 * The GenerateNormalsEnum enumeration specifies how normals are generated.
 * Available Values:
 * <dl>
 * <dt>NONE</dt>
 * <dd>Do not use a generated normal.</dd>
 * <dt>NODE</dt>
 * <dd>Use node based normals.</dd>
 * <dt>CELL</dt>
 * <dd>Use a normal for each cell.</dd>
 * </dl>
 * 
 */

public final class GenerateNormalsEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;
	static
	{
		// Registers EnumEditor for this type at class load; if either class is missing, class
		// initialization fails with NoClassDefFoundError.
		java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.viewer.GenerateNormalsEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));

	}

    /** Do not use a generated normal */
	public static final GenerateNormalsEnum NONE = new GenerateNormalsEnum("NONE", 1);
    /** node based normals */
	public static final GenerateNormalsEnum NODE = new GenerateNormalsEnum("NODE", 2);
    /** use a normal for each cell, e.g. cell based normal */
	public static final GenerateNormalsEnum CELL = new GenerateNormalsEnum("CELL", 3);

	/**
	 * Private, so NONE (1), NODE (2) and CELL (3) are the only instances.
	 */
	private GenerateNormalsEnum(String strValue, int intValue)
	{
		super(strValue, intValue);
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
