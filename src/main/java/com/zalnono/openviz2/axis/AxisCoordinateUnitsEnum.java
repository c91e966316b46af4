package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class AxisCoordinateUnitsEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify the units that the axis labels, positions, ticks, and so on, are specified in. Depending
	 * on these units, the axis values are interpreted in different ways (and the AXES_SPECS 
	 * widget might look different)
	 */
	private AxisCoordinateUnitsEnum(String name) {
		// The constructor is private, so DOMAIN, WORKBOX and WORKBOX_PERCENT are the only
		// instances. AxisCross uses this type for its first and second position units.
		super(name);
	}

	/**
	 * Global XYZ world coordinates
	 */
	public static final AxisCoordinateUnitsEnum DOMAIN = 
		new AxisCoordinateUnitsEnum("DOMAIN");

	/**
	 * Workbox coordinates
	 */
	public static final AxisCoordinateUnitsEnum WORKBOX = 
		new AxisCoordinateUnitsEnum("WORKBOX");

	/**
	 * Percentage of the workbox dimension that the length of the axis extends
	 */
	public static final AxisCoordinateUnitsEnum WORKBOX_PERCENT = 
		new AxisCoordinateUnitsEnum("WORKBOX_PERCENT");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Runs once, at class initialization, after the constants exist. Both fields are null
		// here, so both classes are loaded by name.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.AxisCoordinateUnitsEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			// Rethrown unchecked so that static code calling this needs no try block.
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
