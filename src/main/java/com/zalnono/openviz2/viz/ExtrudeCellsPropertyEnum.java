package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * The properties of the ExtrudeCells component.
 */
public class ExtrudeCellsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	/**
	 * Runs once, when the class loads, so bean tools use EnumEditor for values of this type.
	 */
	static
	{
		PropertyEditorManager.registerEditor(ExtrudeCellsPropertyEnum.class,
		EnumEditor.class);
	}

	/**
	 * All properties.  This can be used to reset all properties
	 * and restore them to their default values.
	 */
	public static final ExtrudeCellsPropertyEnum ALL = new ExtrudeCellsPropertyEnum("ALL", 1);

	/**
	 * The input field
	 */
	public static final ExtrudeCellsPropertyEnum INPUT_FIELD = new ExtrudeCellsPropertyEnum("INPUT_FIELD", 2);

	/**
	 * Flag to show walls
	 */
	public static final ExtrudeCellsPropertyEnum SHOW_WALLS = new ExtrudeCellsPropertyEnum("SHOW_WALLS", 3);

	/**
	 * Flag to show edges
	 */
	public static final ExtrudeCellsPropertyEnum SHOW_EDGES = new ExtrudeCellsPropertyEnum("SHOW_EDGES", 4);

	/**
	 * Cell set index
	 */
	public static final ExtrudeCellsPropertyEnum CELL_SET_INDEX = new ExtrudeCellsPropertyEnum("CELL_SET_INDEX", 5);

	/**
	 * Cell data index
	 */
	public static final ExtrudeCellsPropertyEnum CELL_DATA_INDEX = new ExtrudeCellsPropertyEnum("CELL_DATA_INDEX", 6);

	/**
	 * Extrusion scale
	 */
	public static final ExtrudeCellsPropertyEnum EXTRUSION_SCALE = new ExtrudeCellsPropertyEnum("EXTRUSION_SCALE", 7);

	/**
	 * Use cell set data flag
	 */
	public static final ExtrudeCellsPropertyEnum USE_CELL_SET_DATA = new ExtrudeCellsPropertyEnum("USE_CELL_SET_DATA", 8);

	/**
	 * Cell set data index
	 */
	public static final ExtrudeCellsPropertyEnum CELL_SET_DATA_INDEX = new ExtrudeCellsPropertyEnum("CELL_SET_DATA_INDEX", 9);


	/**
	 * The constructor is private, so the constants above are the only values. ALL is 1 and the
	 * rest follow from 2 to 9 in declaration order.
	 */
	private ExtrudeCellsPropertyEnum(String name, int unique_number)
	{
		super(name, unique_number);
	}

	private final static String copyright =
	"Copyright 1997-2000 Example Corp";
}
