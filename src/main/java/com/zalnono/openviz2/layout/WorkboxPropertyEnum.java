package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Named constants for Workbox properties, with ids 1 to 9 and ALL as 1. X_ORIGIN through
 * ASPECT_RATIO must stay consecutive and in the order of the attribute array in
 * Workbox.resetProperty. The private constructor keeps the set closed.
 */
public class WorkboxPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private WorkboxPropertyEnum(String name, int id) {
		super(name, id);
	}

	public static final WorkboxPropertyEnum ALL = 
			new WorkboxPropertyEnum("ALL", 1);

	public static final WorkboxPropertyEnum X_ORIGIN = 
			new WorkboxPropertyEnum("X_ORIGIN", 2);

	public static final WorkboxPropertyEnum Y_ORIGIN = 
			new WorkboxPropertyEnum("Y_ORIGIN", 3);

	public static final WorkboxPropertyEnum Z_ORIGIN = 
			new WorkboxPropertyEnum("Z_ORIGIN", 4);

	public static final WorkboxPropertyEnum X_SIZE = 
			new WorkboxPropertyEnum("X_SIZE", 5);

	public static final WorkboxPropertyEnum Y_SIZE = 
			new WorkboxPropertyEnum("Y_SIZE", 6);

	public static final WorkboxPropertyEnum Z_SIZE = 
			new WorkboxPropertyEnum("Z_SIZE", 7);

	public static final WorkboxPropertyEnum SHOW_FRAME = 
			new WorkboxPropertyEnum("SHOW_FRAME", 8);

	public static final WorkboxPropertyEnum ASPECT_RATIO = 
			new WorkboxPropertyEnum("ASPECT_RATIO", 9);

	/**
	 * Runs after the constants exist, since static initializers follow textual order.
	 */
	static Class enumClass = loadClass("com.zalnono.openviz2.layout.WorkboxPropertyEnum");
	static Class enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
  	static {
  		PropertyEditorManager.registerEditor(enumClass, enumEditorClass); 
  	}
  	/**
  	 * Wraps ClassNotFoundException in an Error, which a static initializer may throw.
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
