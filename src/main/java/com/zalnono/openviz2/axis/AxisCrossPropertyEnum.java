package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class AxisCrossPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify what properties can be reset in a call to AxisCross.resetProperty().
	 */
	private AxisCrossPropertyEnum(String name, int nPropertyNumber) {
		// The number is passed unchanged to the base Enum. The constants use 1 through 11, once
		// each and in declaration order, with ALL as 1.
		super(name, nPropertyNumber);
	}

	/**
	 * Reset all cross properties.
	 */
	public static final AxisCrossPropertyEnum ALL = 
		new AxisCrossPropertyEnum("ALL", 
										1);

	/**
	 * Reset the first position at which perpendicular axes cross.
	 */
	public static final AxisCrossPropertyEnum FIRST_POSITION = 
		new AxisCrossPropertyEnum("FIRST_POSITION", 
										2);

	/**
	 * Reset the second position at which perpendicular axes cross.
	 */
	public static final AxisCrossPropertyEnum SECOND_POSITION = 
		new AxisCrossPropertyEnum("SECOND_POSITION", 
										3);

	/**
	 * Reset the units of the first position at which perpendicular axes cross.
	 */
	public static final AxisCrossPropertyEnum FIRST_POSITION_UNITS = 
		new AxisCrossPropertyEnum("FIRST_POSITION_UNITS", 
										4);
	/**
	 * Reset the units of the second position at which perpendicular axes cross.
	 */
	public static final AxisCrossPropertyEnum SECOND_POSITION_UNITS = 
		new AxisCrossPropertyEnum("SECOND_POSITION_UNITS", 
										5);

	/**
	 * Reset the amount to offset the axis from the position at which the perpendicular axes 
	 * cross, in the direction parallel to this Axis.
	 */
	public static final AxisCrossPropertyEnum PARALLEL_OFFSET = 
		new AxisCrossPropertyEnum("PARALLEL_OFFSET",
										6);

	/**
	 * Reset the amount to offset the axis from the position at which the perpendicular 
	 * axes cross, in the direction perpendicular to this Axis.
	 */
	public static final AxisCrossPropertyEnum PERPENDICULAR_OFFSET = 
		new AxisCrossPropertyEnum("PERPENDICULAR_OFFSET",
										7);

	/**
	 * Reset the units of the parallel offset.
	 */
	public static final AxisCrossPropertyEnum PARALLEL_OFFSET_UNITS = 
		new AxisCrossPropertyEnum("PARALLEL_OFFSET_UNITS", 
										8);

	/**
	 * Reset the units of the perpendicular offset.
	 */
	public static final AxisCrossPropertyEnum PERPENDICULAR_OFFSET_UNITS = 
		new AxisCrossPropertyEnum("PERPENDICULAR_OFFSET_UNITS", 
										9);

	/**
	 * Reset the modifier of the parallel offset.
	 */
	public static final AxisCrossPropertyEnum PARALLEL_OFFSET_MODIFIER = 
		new AxisCrossPropertyEnum("PARALLEL_OFFSET_MODIFIER",
										10);

	/**
	 * Reset the modifier of the perpendicular offset.
	 */
	public static final AxisCrossPropertyEnum PERPENDICULAR_OFFSET_MODIFIER = 
		new AxisCrossPropertyEnum("PERPENDICULAR_OFFSET_MODIFIER",
										11);

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Runs once, after all eleven constants exist. The constructor is private, so apart from
		// null these are the only values resetProperty can receive.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.AxisCrossPropertyEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			// The name must be the fully qualified class name. If this class is renamed or moved,
			// this call throws NoClassDefFoundError during initialization rather than failing at
			// compile time.
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			// An Error rather than a checked exception, so the static block needs no try.
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
