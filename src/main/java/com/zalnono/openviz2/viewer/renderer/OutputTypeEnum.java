package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/** Specifies the output type of the RenderContext being executed. */

public final class OutputTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Runs on class load, so the enum editor is registered before any property editor lookup for
	 * this type.
	 */
	static
	{
		PropertyEditorManager.registerEditor(com.zalnono.openviz2.viewer.renderer.OutputTypeEnum.class,
			com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	/**
	 * Private, so WINDOW, IMAGE and PRINTER with ordinals 0 to 2 are the only instances.
	 */
	private OutputTypeEnum(String value, int ordinal)
	{
		super(value, ordinal);
	}


	/** Specifies that the current output is to the screen. */
	public static final OutputTypeEnum WINDOW = new OutputTypeEnum("WINDOW", 0);

	/** Specifies that the current output is an image capture. */
	public static final OutputTypeEnum IMAGE = new OutputTypeEnum("IMAGE", 1);

	/** Specifies that the current output is to be rendered on a printer. */
	public static final OutputTypeEnum PRINTER = new OutputTypeEnum("PRINTER", 2);
}
