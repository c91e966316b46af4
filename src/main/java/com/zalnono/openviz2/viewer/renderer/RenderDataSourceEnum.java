package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 * This defines the possible sources for data to use in determining the data
 * rendered by a renderer object.
 */

public class RenderDataSourceEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Runs on class load, so the enum editor is registered before any property editor lookup for
	 * this type.
	 */
	static
	{
		PropertyEditorManager.registerEditor(com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.class,
			com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	/**
	 * Private, so NONE, NODE, CELL and CELL_SET are the only instances. Render caches compare them
	 * by identity.
	 */
	private RenderDataSourceEnum(String value)
	{
		super(value);
	}

    /** No value source */
  public static final RenderDataSourceEnum NONE = new RenderDataSourceEnum("NONE");


    /** Data comes from the nodes. */
  public static final RenderDataSourceEnum NODE = new RenderDataSourceEnum("NODE");


    /** Data comes from the cells. */
  public static final RenderDataSourceEnum CELL = new RenderDataSourceEnum("CELL");


    /** Data comes from the cell sets. */
  public static final RenderDataSourceEnum CELL_SET = new RenderDataSourceEnum("CELL_SET");
}
