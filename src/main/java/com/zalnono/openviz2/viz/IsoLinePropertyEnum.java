package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * The properties of the IsoLine component.
 *
 * @see             IsoLine
 */
public class IsoLinePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	static
	{
		// Runs once at class load, so bean tools use EnumEditor for this type.
		PropertyEditorManager.registerEditor(IsoLinePropertyEnum.class,
		EnumEditor.class);
	}

	/**
	 * All properties.  This can be used to reset all properties
	 * and restore them to their default values.
	 */
	public static final IsoLinePropertyEnum ALL = new IsoLinePropertyEnum("ALL", 1);

	/**
	 * The input field
	 */
	public static final IsoLinePropertyEnum INPUT_FIELD = new IsoLinePropertyEnum("INPUT_FIELD", 2);

	/**
	 * The levels
	 */
	public static final IsoLinePropertyEnum LEVELS = new IsoLinePropertyEnum("LEVELS", 3);

	/**
	 * The node data index
	 */
	public static final IsoLinePropertyEnum NODE_DATA_INDEX = new IsoLinePropertyEnum("NODE_DATA_INDEX", 4);

	/**
	 * Map node data
	 */
	public static final IsoLinePropertyEnum MAP_NODE_DATA = new IsoLinePropertyEnum("MAP_NODE_DATA", 5);

	/**
	 * Map cell data
	 */
	public static final IsoLinePropertyEnum MAP_CELL_DATA = new IsoLinePropertyEnum("MAP_CELL_DATA", 6);


	/**
	 * The constructor is private, so the set of values is fixed. IsoLine.resetProperty treats
	 * values 2 to 6 as a contiguous range indexed from INPUT_FIELD, so renumbering requires
	 * changes there.
	 */
	private IsoLinePropertyEnum(String name, int unique_number)
	{
		super(name, unique_number);
	}

	private final static String copyright =
	"Copyright 1997-2000 Example Corp";
}
