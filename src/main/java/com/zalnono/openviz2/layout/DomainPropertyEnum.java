/*
 * Ten property identifier constants, ALL with id 1 and then 2 to 10 in declaration order, are
 * registered with an editor via PropertyEditorManager once static initialization reaches the block
 * at the end.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class DomainPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Private, so the ten constants below are the only instances created through it.
	 */
	private DomainPropertyEnum(String name, int id) {
		super(name, id);
	}

	public static final DomainPropertyEnum ALL = 
			new DomainPropertyEnum("ALL", 1);

	public static final DomainPropertyEnum X_AXIS_MAP = 
			new DomainPropertyEnum("X_AXIS_MAP", 2);

	public static final DomainPropertyEnum Y_AXIS_MAP = 
			new DomainPropertyEnum("Y_AXIS_MAP", 3);

	public static final DomainPropertyEnum Z_AXIS_MAP = 
			new DomainPropertyEnum("Z_AXIS_MAP", 4);

	public static final DomainPropertyEnum UNIFORM_AXES = 
			new DomainPropertyEnum("UNIFORM_AXES", 5);

	public static final DomainPropertyEnum UNIFORM_AXIS_MODE = 
			new DomainPropertyEnum("UNIFORM_AXIS_MODE", 6);

	public static final DomainPropertyEnum AXIS_ORDER = 
			new DomainPropertyEnum("AXIS_ORDER", 7);

	public static final DomainPropertyEnum X_AXIS_LIMITS = 
			new DomainPropertyEnum("X_AXIS_LIMITS", 8);

	public static final DomainPropertyEnum Y_AXIS_LIMITS = 
			new DomainPropertyEnum("Y_AXIS_LIMITS", 9);

	public static final DomainPropertyEnum Z_AXIS_LIMITS = 
			new DomainPropertyEnum("Z_AXIS_LIMITS", 10);

	/**
	 * Must run before the static block; a name that can't be resolved throws NoClassDefFoundError
	 * straight out of class initialization.
	 */
	static Class enumClass = loadClass("com.zalnono.openviz2.layout.DomainPropertyEnum");
	static Class enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
  	static {
  		PropertyEditorManager.registerEditor(enumClass, enumEditorClass); 
  	}
  	static Class loadClass(String className) {
  		try {
  			return Class.forName(className);
      	}
    	  catch (java.lang.ClassNotFoundException ex) {
     		throw new NoClassDefFoundError(ex.getMessage());
     	}
  	}
}
