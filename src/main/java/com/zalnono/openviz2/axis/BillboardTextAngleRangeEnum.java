package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
*   This class defines the possible billboard text angle ranges
*/
public class BillboardTextAngleRangeEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Not used anywhere in this class.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	static Class enumClass;
	static Class editorClass;

	// The property editor is registered before the constants are created.
	static { 
		// Both fields are declared without initializers, so they are still null here and each
		// class is looked up exactly once, during class initialization.
		if (enumClass == null) { 
			enumClass = loadClass("com.zalnono.openviz2.axis.BillboardTextAngleRangeEnum");
		}
		if (editorClass == null) { 
			editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
		}
		// Maps this type to EnumEditor so JavaBeans tools edit these constants through that
		// editor.
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	};

	
	/**
	 *	No restrictions are placed on the text angle.
	 */				
    public static final BillboardTextAngleRangeEnum NO_RESTRICTION = new BillboardTextAngleRangeEnum("NO_RESTRICTION");

	
	/**
	 *	Restricts the text angle to zero degrees.
	 */				
    public static final BillboardTextAngleRangeEnum ZERO_DEGREE = new BillboardTextAngleRangeEnum("ZERO_DEGREE");
	
	
	/**
	 *	Restricts the text angle to either zero or ninety degrees.
	 */				
    public static final BillboardTextAngleRangeEnum ZERO_OR_NINETY_DEGREES = new BillboardTextAngleRangeEnum("ZERO_OR_NINETY_DEGREES");


	/**
	 * Private, so the three constants below are the only instances.
	 */
	private BillboardTextAngleRangeEnum(String name) {
		super(name);
	}
	
	/**
	 * Rethrows as NoClassDefFoundError, an unchecked Error, so the static block can call this. A
	 * missing class then makes initialization of this enum fail.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
				
}
