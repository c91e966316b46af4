package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class AxisCrossValueEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify which orthogonal face of the workbox the axis is to cross.
	 */
	private AxisCrossValueEnum(String name) {
		// The constructor is private, so the six face constants, a MIN and a MAX for each of x, y
		// and z, are the only instances.
		super(name);
	}

	/**
	 * Where the axis crosses the orthogonal face that has the smaller x value.
	 */
	public static final AxisCrossValueEnum XMIN = 
		new AxisCrossValueEnum("XMIN");

	/**
	 * Where the axis crosses the orthogonal face that has the larger x value.
	 */
	public static final AxisCrossValueEnum XMAX = 
		new AxisCrossValueEnum("XMAX");

	/**
	 * Where the axis crosses the orthogonal face that has the smaller y value.
	 */
	public static final AxisCrossValueEnum YMIN = 
		new AxisCrossValueEnum("YMIN");

	/**
	 * Where the axis crosses the orthogonal face that has the larger y value.
	 */
	public static final AxisCrossValueEnum YMAX = 
		new AxisCrossValueEnum("YMAX");

	/**
	 * Where the axis crosses the orthogonal face that has the smaller z value.
	 */
	public static final AxisCrossValueEnum ZMIN = 
		new AxisCrossValueEnum("ZMIN");

	/**
	 * Where the axis crosses the orthogonal face that has the larger z value.
	 */
	public static final AxisCrossValueEnum ZMAX = 
		new AxisCrossValueEnum("ZMAX");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Runs once, at class initialization. The class names are literal strings, so renaming or
		// moving either class breaks initialization with NoClassDefFoundError instead of a compile
		// error.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.AxisCrossValueEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			// Class.forName also initializes the named class, so EnumEditor's static code runs at
			// this point if it has not run already.
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
