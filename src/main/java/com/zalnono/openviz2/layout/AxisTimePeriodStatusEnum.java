/*
 * Defines a closed set of three time period status values as a subclass of the framework Enum.
 * When the class loads, it registers the framework's EnumEditor as the property editor for this
 * type. The private constructor ensures these three constants are the only instances.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of time axis time period status.
 * 
 */

public class AxisTimePeriodStatusEnum extends com.zalnono.openviz2.fw.util.Enum {

	// -------------------------------------------
	// Class objects
	// -------------------------------------------

	static Class enumClass;
	/**
	 * Both class objects are filled by the static block below during class initialisation. That
	 * block appears before the constants, so the editor is registered before they are created.
	 */
	static Class enumEditorClass;

	static {
		// register Editor
		PropertyEditorManager.registerEditor(
			((enumClass == null) ? (enumClass = classForName("com.zalnono.openviz2.layout.AxisTimePeriodStatusEnum")) : enumClass),
			((enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass)); 
	}
	
	/**
	 * Each constant passes its own name to the base Enum constructor.
	 */
	public static final AxisTimePeriodStatusEnum IGNORE_TIME_PERIODS=new AxisTimePeriodStatusEnum("IGNORE_TIME_PERIODS");

	public static final AxisTimePeriodStatusEnum ELIMINATE_TIME_PERIODS=new AxisTimePeriodStatusEnum("ELIMINATE_TIME_PERIODS");
	public static final AxisTimePeriodStatusEnum INCLUDE_TIME_PERIODS=new AxisTimePeriodStatusEnum("INCLUDE_TIME_PERIODS");

	private AxisTimePeriodStatusEnum(String s) {super(s);}

	// -------------------------------------------
	// Static final fields
	// -------------------------------------------

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	// Same as Class.forName(String), with a different exception thrown
	static Class classForName(String name) {
		// The exception conversion mirrors the bean-info helper, letting the static block call
		// this without a checked-exception handler.
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
		
}
