/*
 * Defines the reset selectors for FieldDataToColumns: ALL at 1, then INPUT_FIELD through DIRECTION
 * at 2 to 6. When the class initializes, it registers a shared enum editor for this type.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class FieldDataToColumnsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";
	
	static Class ownerClass;
	static Class enumEditorClass;

	// The editor is registered before the constants are created
	static {
		PropertyEditorManager.registerEditor(ownerClass == null
				? ownerClass = loadClass("com.zalnono.openviz2.filter.FieldDataToColumnsPropertyEnum")
				: ownerClass, enumEditorClass == null
				? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")
				: enumEditorClass);
	}

	/**
	 * resetProperty expands ALL to INPUT_FIELD through DIRECTION and indexes its attribute table
	 * by value minus 2. These values must therefore stay contiguous and in the table's order,
	 * which puts CELL_SET_INDEX before ARRAY_INDEX.
	 */
	public static final FieldDataToColumnsPropertyEnum ALL = new FieldDataToColumnsPropertyEnum("ALL", 1);
	public static final FieldDataToColumnsPropertyEnum INPUT_FIELD = new FieldDataToColumnsPropertyEnum("INPUT_FIELD", 2);
	public static final FieldDataToColumnsPropertyEnum DATA_COLLECTION = new FieldDataToColumnsPropertyEnum("DATA_COLLECTION", 3);
	public static final FieldDataToColumnsPropertyEnum CELL_SET_INDEX = new FieldDataToColumnsPropertyEnum("CELL_SET_INDEX", 4);
	public static final FieldDataToColumnsPropertyEnum ARRAY_INDEX = new FieldDataToColumnsPropertyEnum("ARRAY_INDEX", 5);
	public static final FieldDataToColumnsPropertyEnum DIRECTION = new FieldDataToColumnsPropertyEnum("DIRECTION", 6);

	private FieldDataToColumnsPropertyEnum(String name, int ordinal) {
		super(name, ordinal);
	}

	static Class loadClass(String theClass) {
		try {
			return Class.forName(theClass);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
