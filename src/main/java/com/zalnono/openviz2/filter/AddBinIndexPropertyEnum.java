/*
 * Defines the named integer constants that AddBinIndex.resetProperty takes to choose which
 * property or connection to reset, and registers an enum editor for them.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class AddBinIndexPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	// Register property editors for this enum class
	static
	{
              // Runs once when the class loads, so property editors can edit values of this type
              // with the shared enum editor.
              PropertyEditorManager.registerEditor(AddBinIndexPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/*
	* Enumerated values
	*/
	public static final AddBinIndexPropertyEnum ALL = new AddBinIndexPropertyEnum("ALL", 1);
	/**
	 * INPUT_FIELD through INPUT_AXIS_MAP must stay consecutive (2 to 7) and in the order of
	 * resetProperty's attrs array, which it indexes by value minus INPUT_FIELD's value; e.g.
	 * ARRAY_INDEX 5 gives slot 3, arrayIndex. ALL (1) falls outside, so resetProperty expands it
	 * to that whole range.
	 */
	public static final AddBinIndexPropertyEnum INPUT_FIELD = new AddBinIndexPropertyEnum("INPUT_FIELD", 2);
	public static final AddBinIndexPropertyEnum DATA_COLLECTION = new AddBinIndexPropertyEnum("DATA_COLLECTION", 3);
	public static final AddBinIndexPropertyEnum CELL_SET_INDEX = new AddBinIndexPropertyEnum("CELL_SET_INDEX", 4);
	public static final AddBinIndexPropertyEnum ARRAY_INDEX = new AddBinIndexPropertyEnum("ARRAY_INDEX", 5);
	public static final AddBinIndexPropertyEnum PROCESS_ALL_CELL_SETS = new AddBinIndexPropertyEnum("PROCESS_ALL_CELL_SETS", 6);
	public static final AddBinIndexPropertyEnum INPUT_AXIS_MAP = new AddBinIndexPropertyEnum("INPUT_AXIS_MAP", 7);

	/*
	* Constructor creates a new AddBinIndexPropertyEnum value using
	* the specified name and integer value.
	*/
	private AddBinIndexPropertyEnum( String name, int value ) { super( name, value ); }
}
