package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * PrintScaleEnum class provides alternative modes for scaling views when
 * printing or generating postscript.
 * 
 * @see PrintParam
 */
public final class PrintScaleEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class editorClass;

	static
	{
		// This runs once when PrintScaleEnum is initialized and registers EnumEditor as the editor
		// for its values.
		PropertyEditorManager.registerEditor(
			(enumClass != null) ? enumClass : (enumClass = class$("com.zalnono.openviz2.viewer.PrintScaleEnum")),
			(editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Keep the aspect ratio of the viewport.
	 */
	public static final PrintScaleEnum	MAINTAIN_ASPECT_RATIO	= new PrintScaleEnum("MAINTAIN_ASPECT_RATIO", 1);
	/**
	 * Keep the size the view has on the viewport.
	 */
	public static final PrintScaleEnum	MAINTAIN_SIZE		= new PrintScaleEnum("MAINTAIN_SIZE", 2);
	/**
	 * Fit the viewport to the full output page.
	 */
	public static final PrintScaleEnum	FULL_PAGE				= new PrintScaleEnum("FULL_PAGE", 3);

	/**
	 * Private constructor; only used to create the enumerators.
	 * @param name name of the enumerator
	 * @param value integral value that uniquely identifies the enumerator
	 */
	private PrintScaleEnum(String name, int value)
	{
		super(name, value);
	}

	static Class class$(String clsName)
	{
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			// The checked exception is turned into an Error, so a missing class stops class
			// initialization.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
