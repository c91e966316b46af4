/*
 * Holds a closed set of property identifiers as constants of this class, each with a name and an
 * integer id, and registers an editor for the type with PropertyEditorManager. Static
 * initialization runs in textual order: the constants are built first, then the two Class fields
 * are resolved by name, and last the static block registers the editor, so a later findEditor call
 * for this type yields an EnumEditor.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class DateTimeAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Private, so no constants beyond those declared here can exist; name and id go straight to
	 * the base class.
	 */
	private DateTimeAxisMapPropertyEnum(String name, int id) {
		super(name, id);
	}

	/**
	 * Ids run from 1 for ALL to 17 for PROCESS_ALL_CELL_SETS in declaration order, with no gaps or
	 * repeats.
	 */
	public static final DateTimeAxisMapPropertyEnum ALL = 
			new DateTimeAxisMapPropertyEnum("ALL", 1);

	public static final DateTimeAxisMapPropertyEnum START_DATE_TIME = 
			new DateTimeAxisMapPropertyEnum("START_DATE_TIME", 
				2);

	public static final DateTimeAxisMapPropertyEnum END_DATE_TIME = 
			new DateTimeAxisMapPropertyEnum("END_DATE_TIME", 
				3);

	public static final DateTimeAxisMapPropertyEnum START_COORDINATE = 
			new DateTimeAxisMapPropertyEnum("START_COORDINATE", 
				4);

	public static final DateTimeAxisMapPropertyEnum END_COORDINATE = 
			new DateTimeAxisMapPropertyEnum("END_COORDINATE", 
				5);

	public static final DateTimeAxisMapPropertyEnum WEEKEND_STATUS = 
			new DateTimeAxisMapPropertyEnum("WEEKEND_STATUS", 
				6);

	public static final DateTimeAxisMapPropertyEnum HOLIDAY_STATUS = 
			new DateTimeAxisMapPropertyEnum("HOLIDAY_STATUS", 
				7);

	public static final DateTimeAxisMapPropertyEnum HOLIDAY_DATES = 
			new DateTimeAxisMapPropertyEnum("HOLIDAY_DATES", 
				8);

	public static final DateTimeAxisMapPropertyEnum TIME_PERIOD_STATUS = 
			new DateTimeAxisMapPropertyEnum("TIME_PERIOD_STATUS", 
				9);

	public static final DateTimeAxisMapPropertyEnum TIME_PERIODS = 
			new DateTimeAxisMapPropertyEnum("TIME_PERIODS", 
				10);

	public static final DateTimeAxisMapPropertyEnum FIRST_QUARTER_MONTH = 
			new DateTimeAxisMapPropertyEnum("FIRST_QUARTER_MONTH", 
				11);

	public static final DateTimeAxisMapPropertyEnum INPUT_FIELD = 
			new DateTimeAxisMapPropertyEnum("INPUT_FIELD", 
				12);

	public static final DateTimeAxisMapPropertyEnum DATA_COLLECTION = 
			new DateTimeAxisMapPropertyEnum("DATA_COLLECTION", 
				13);

	public static final DateTimeAxisMapPropertyEnum ARRAY_INDEX = 
			new DateTimeAxisMapPropertyEnum("ARRAY_INDEX", 
				14);

	public static final DateTimeAxisMapPropertyEnum CELL_SET_INDEX = 
			new DateTimeAxisMapPropertyEnum("CELL_SET_INDEX", 
				15);

	public static final DateTimeAxisMapPropertyEnum PROCESS_ALL_ARRAYS = 
			new DateTimeAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 
				16);
				
	public static final DateTimeAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = 
			new DateTimeAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 
				17);

	/**
	 * These fields must stay above the static block because initializers run in textual order, and
	 * below it the block would see null. Class.forName on this class returns at once, since its
	 * own initialization is already in progress on this thread.
	 */
	static Class enumClass = loadClass("com.zalnono.openviz2.layout.DateTimeAxisMapPropertyEnum");
	static Class enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
  	static {
  		PropertyEditorManager.registerEditor(enumClass, enumEditorClass); 
  	}
  	/**
  	 * Rethrows ClassNotFoundException as NoClassDefFoundError, an Error that field initializers
  	 * may throw without a checked-exception clause; during static initialization it propagates
  	 * unwrapped and the class fails to initialize.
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
