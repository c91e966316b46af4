/*
 * Sixteen constants of this class act as property identifiers, ALL with id 1 and the rest numbered
 * 2 to 16 in declaration order. Static initialization builds them, then resolves this class and
 * the editor class by name, then registers the editor for this type with PropertyEditorManager.
 * That order matters because the registration reads the two Class fields.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class DiscreteAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Private constructor, so callers choose from the constants and can't make new ones.
	 */
	private DiscreteAxisMapPropertyEnum(String name, int id) {
		super(name, id);
	}

	/**
	 * Ids are distinct across the class; two constants sharing a number could not be told apart by
	 * id.
	 */
	public static final DiscreteAxisMapPropertyEnum ALL = 
			new DiscreteAxisMapPropertyEnum("ALL", 1);

	public static final DiscreteAxisMapPropertyEnum INPUT_FIELD = 
			new DiscreteAxisMapPropertyEnum("INPUT_FIELD", 
				2);

	public static final DiscreteAxisMapPropertyEnum DATA_COLLECTION = 
			new DiscreteAxisMapPropertyEnum("DATA_COLLECTION", 
				3);

	public static final DiscreteAxisMapPropertyEnum VALUE_ARRAY_INDEX = 
			new DiscreteAxisMapPropertyEnum("VALUE_ARRAY_INDEX", 
				4);

	public static final DiscreteAxisMapPropertyEnum COORDINATE_ARRAY_INDEX = 
			new DiscreteAxisMapPropertyEnum("COORDINATE_ARRAY_INDEX", 
				5);

	public static final DiscreteAxisMapPropertyEnum CELL_SET_INDEX = 
			new DiscreteAxisMapPropertyEnum("CELL_SET_INDEX", 
				6);

	public static final DiscreteAxisMapPropertyEnum ORDER_STYLE = 
			new DiscreteAxisMapPropertyEnum("ORDER_STYLE", 
				7);

	public static final DiscreteAxisMapPropertyEnum MIN_BIN_INDEX = 
			new DiscreteAxisMapPropertyEnum("MIN_BIN_INDEX", 
				8);

	public static final DiscreteAxisMapPropertyEnum MAX_BIN_INDEX = 
			new DiscreteAxisMapPropertyEnum("MAX_BIN_INDEX", 
				9);

	public static final DiscreteAxisMapPropertyEnum COORDINATE_STYLE = 
			new DiscreteAxisMapPropertyEnum("COORDINATE_STYLE", 
				10);

	public static final DiscreteAxisMapPropertyEnum COORDINATE_PADDING = 
			new DiscreteAxisMapPropertyEnum("COORDINATE_PADDING", 
				11);

    public static final DiscreteAxisMapPropertyEnum LABEL = 
            new DiscreteAxisMapPropertyEnum("LABEL", 
                12);

    public static final DiscreteAxisMapPropertyEnum UNIT = 
            new DiscreteAxisMapPropertyEnum("UNIT",
                13);

	public static final DiscreteAxisMapPropertyEnum UNIQUE = 
            new DiscreteAxisMapPropertyEnum("UNIQUE", 
                14);

	public static final DiscreteAxisMapPropertyEnum VALUES = 
            new DiscreteAxisMapPropertyEnum("VALUES", 
                15);

	public static final DiscreteAxisMapPropertyEnum COORDINATES = 
            new DiscreteAxisMapPropertyEnum("COORDINATES", 
                16);

	/**
	 * Both lookups must come before the static block below, since static initializers run in
	 * textual order; the lookup of this class returns immediately because its initialization is
	 * already under way on this thread.
	 */
	static Class enumClass = loadClass("com.zalnono.openviz2.layout.DiscreteAxisMapPropertyEnum");
	static Class enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
  	static {
  		PropertyEditorManager.registerEditor(enumClass, enumEditorClass); 
  	}
  	/**
  	 * A missing class ends static initialization with NoClassDefFoundError, which as an Error
  	 * passes through as is rather than wrapped in ExceptionInInitializerError.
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
