/*
 * Follows the same pattern with seven constants, ids 1 to 7 in declaration order with ALL first,
 * followed by name lookups of this class and the editor class and a static block that registers
 * the editor for this type with PropertyEditorManager.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class DateTimeFormatterPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private DateTimeFormatterPropertyEnum(String name, int id) {
		super(name, id);
	}

	public static final DateTimeFormatterPropertyEnum ALL = 
		new DateTimeFormatterPropertyEnum("ALL", 1);

	public static final DateTimeFormatterPropertyEnum FIRST_QUARTER_MONTH = 
		new DateTimeFormatterPropertyEnum(
			"FIRST_QUARTER_MONTH", 
			2);

	public static final DateTimeFormatterPropertyEnum DAY_LABEL_NAMES = 
		new DateTimeFormatterPropertyEnum(
			"DAY_LABEL_NAMES", 
			3);

	public static final DateTimeFormatterPropertyEnum MONTH_LABEL_NAMES = 
		new DateTimeFormatterPropertyEnum(
			"MONTH_LABEL_NAMES", 
			4);

	public static final DateTimeFormatterPropertyEnum CUSTOM_PERIOD_LABEL_NAMES = 
		new DateTimeFormatterPropertyEnum(
			"CUSTOM_PERIOD_LABEL_NAMES", 
			5);

	public static final DateTimeFormatterPropertyEnum QUARTER_LABEL_NAMES = 
		new DateTimeFormatterPropertyEnum(
			"QUARTER_LABEL_NAMES", 
			6);

	public static final DateTimeFormatterPropertyEnum TIME_LABEL_QUALIFIERS = 
		new DateTimeFormatterPropertyEnum(
			"TIME_LABEL_QUALIFIERS", 
			7);

	/**
	 * Resolved after the constants and before the static block; moving the block above these lines
	 * would hand it null values.
	 */
	static Class enumClass = loadClass("com.zalnono.openviz2.layout.DateTimeFormatterPropertyEnum");
	static Class enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
  	static {
  		PropertyEditorManager.registerEditor(enumClass, enumEditorClass); 
  	}
  	/**
  	 * Converts a missing class into NoClassDefFoundError so the static field initializers above
  	 * need no try block.
  	 */
  	static Class loadClass(String className) {
  		try {
  			return Class.forName(className);
      	}
    	  catch (java.lang.ClassNotFoundException ex) {
     		throw new NoClassDefFoundError(ex.getMessage());
     	}
  	}
}
