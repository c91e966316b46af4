/*
 * Defines named integer constants from ALL at 1 to MAX_INDEX at 8. When the class initializes, it
 * registers a shared enum editor for this type with the JavaBeans property editor manager.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ExtractOutliersPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";
	
	static Class ownerClass;
	static Class enumEditorClass;

	// The editor is registered before the constants are created
	static {
		// Static initializers run in text order, so this block runs before the constants below and
		// the editor is in place before any constant exists. Each Class is loaded at most once and
		// kept in its field.
		PropertyEditorManager.registerEditor((ownerClass == null
				? ownerClass = loadClass("com.zalnono.openviz2.filter.ExtractOutliersPropertyEnum")
				: ownerClass), (enumEditorClass == null
				? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")
				: enumEditorClass));
	}

	public static final ExtractOutliersPropertyEnum ALL = new ExtractOutliersPropertyEnum("ALL", 1);
	public static final ExtractOutliersPropertyEnum DATA_INPUT_FIELD = new ExtractOutliersPropertyEnum("DATA_INPUT_FIELD", 2);
	public static final ExtractOutliersPropertyEnum STATISTICS_INPUT_FIELD = new ExtractOutliersPropertyEnum("STATISTICS_INPUT_FIELD", 3);
	public static final ExtractOutliersPropertyEnum X_BIN_INDEX = new ExtractOutliersPropertyEnum("X_BIN_INDEX", 4);
	public static final ExtractOutliersPropertyEnum Y_BIN_INDEX = new ExtractOutliersPropertyEnum("Y_BIN_INDEX", 5);
	public static final ExtractOutliersPropertyEnum Z_BIN_INDEX = new ExtractOutliersPropertyEnum("Z_BIN_INDEX", 6);
	public static final ExtractOutliersPropertyEnum MIN_INDEX = new ExtractOutliersPropertyEnum("MIN_INDEX", 7);
	public static final ExtractOutliersPropertyEnum MAX_INDEX = new ExtractOutliersPropertyEnum("MAX_INDEX", 8);

	private ExtractOutliersPropertyEnum(String s, int i) {
		super(s, i);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so the static
	 * initializer can call this without a try/catch.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
