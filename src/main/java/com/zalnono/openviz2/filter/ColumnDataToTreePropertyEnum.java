package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Indicates a property of class {@link ColumnDataToTree}.
 */
public class ColumnDataToTreePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	// Copyright notice stored in class file
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * Indicates all properties.
	 */
	public static final ColumnDataToTreePropertyEnum ALL;

	/**
	 * Indicates the inputField property.
	 */
	public static final ColumnDataToTreePropertyEnum INPUT_FIELD;
	
	/**
	 * Indicates addTreeLevelLabels property
	 */
	public static final ColumnDataToTreePropertyEnum ADD_TREE_LEVEL_LABELS;

	/**
	 * Indicates includeEmptyBins property
	 */
	public static final ColumnDataToTreePropertyEnum INCLUDE_EMPTY_BINS;

	/**
	 * Indicates treeLayout property
	 */
	public static final ColumnDataToTreePropertyEnum TREE_LAYOUT;

	static Class enumClass;
	
	static Class enumEditorClass;

	static {
      // The editor is registered before any constant exists. A missing class fails class
      // initialisation through NoClassDefFoundError.
      PropertyEditorManager.registerEditor(
            enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.filter.ColumnDataToTreePropertyEnum")),
            enumEditorClass != null ? enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
      // resetProperty treats INPUT_FIELD through TREE_LAYOUT as a contiguous range, with ALL
      // outside it. New properties must keep the values consecutive and stay within that range.
      ALL = new ColumnDataToTreePropertyEnum("ALL", 1);
      INPUT_FIELD = new ColumnDataToTreePropertyEnum("INPUT_FIELD", 2);
      ADD_TREE_LEVEL_LABELS = new ColumnDataToTreePropertyEnum("ADD_TREE_LEVEL_LABELS", 3);
      INCLUDE_EMPTY_BINS = new ColumnDataToTreePropertyEnum("INCLUDE_EMPTY_BINS", 4);
      TREE_LAYOUT = new ColumnDataToTreePropertyEnum("TREE_LAYOUT", 5);
	}
	
	/**
	 * The private constructor limits instances to the five constants, so callers may compare them
	 * with ==.
	 */
	private ColumnDataToTreePropertyEnum(String name, int value) {
		super(name, value);
	}
	
	/**
	* Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	*/
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
