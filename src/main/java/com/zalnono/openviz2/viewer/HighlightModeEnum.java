package com.zalnono.openviz2.viewer;

/**
 * The HighlightModeEnum enumeration specifies how active geometry is highlighted. The following is a list of available
 * highlight modes: NONE             no highlighting COLOR          highlight the
 * color of the active geometry
 * 
 */

public final class HighlightModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;
	static
	{
		// Registers EnumEditor for this type at class load; if either class is missing, class
		// initialization fails with NoClassDefFoundError.
		java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.viewer.HighlightModeEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

    /**
	 * Do not highlight active geometry
	 */
	public static final HighlightModeEnum NONE = new HighlightModeEnum("NONE", 1);

    /**
	 * Highlight the color of active geometry
	 */
	public static final HighlightModeEnum COLOR = new HighlightModeEnum("COLOR", 3);

	/**
	 * Private, so NONE (1) and COLOR (3) are the only instances; no constant holds 2.
	 */
	private HighlightModeEnum(String strValue, int intValue)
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
