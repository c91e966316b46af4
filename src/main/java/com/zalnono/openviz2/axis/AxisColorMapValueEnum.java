package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class AxisColorMapValueEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify whether the color-map values of the colors on the value axis 
	 * are to be distributed from valueMin to valueMax, or fractionally within the workbox, 
	 * either from 0 to 1 or from 0 to 100. This is only relevant when the colorStyle 
	 * has been set to ColorMap.
	 */
	private AxisColorMapValueEnum(String name) {
		// The constructor is private, so DOMAIN, WORKBOX and WORKBOX_PERCENT are the only
		// instances. Per its own note, the choice only matters when the color style uses a color
		// map.
		super(name);
	}

	/**
	 * Color values from valueMin to valueMax are distributed along the axis used for 
	 * color values.
	 */
	public static final AxisColorMapValueEnum DOMAIN = 
		new AxisColorMapValueEnum("DOMAIN");

	/**
	 * Color-map values in the range 0 to 1 are distributed along the colored axis, 
	 * according to the size of the 3D workbox.
	 */
	public static final AxisColorMapValueEnum WORKBOX = 
		new AxisColorMapValueEnum("WORKBOX");

	/**
	 * Color-map values in the range 0 to 100 are distributed along the colored axis, 
	 * according to the size of the 3D workbox.
	 */
	public static final AxisColorMapValueEnum WORKBOX_PERCENT = 
		new AxisColorMapValueEnum("WORKBOX_PERCENT");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Runs once, after the constants are created. A NoClassDefFoundError from loadClass leaves
		// the class uninitialized, and every later use of it fails as well.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.AxisColorMapValueEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			// Loading this class by name from its own initializer does not run that initializer a
			// second time.
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
