package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class Axis3DOrientationEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify whether the 3D Axis is to be parallel or perpendicular to a major axis, or whether
	 * the major axis face that is most prominent is to be rendered. Prominent faces are defined
	 * as faces whose normals have a zero x or y value. Note that parallel and perpendicular are
	 * relative to the view direction.
	 */
	private Axis3DOrientationEnum(String name) {
		// The constructor is private, so PROMINENT, PERPENDICULAR and PARALLEL are the only
		// instances, and code may compare them by identity.
		super(name);
	}

	/**
	 * The major axis face that is most prominent is to be rendered.
	 */
	public static final Axis3DOrientationEnum PROMINENT = 
		new Axis3DOrientationEnum("PROMINENT");
	/**
	 * The axis is perpendicular to the major axis, relative to the current view direction.
	 */
	public static final Axis3DOrientationEnum PERPENDICULAR = 
		new Axis3DOrientationEnum("PERPENDICULAR");
	/**
	 * The axis is parallel to the major axis, relative to the current view direction.
	 */
	public static final Axis3DOrientationEnum PARALLEL = 
		new Axis3DOrientationEnum("PARALLEL");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Runs once, at class initialization, after the three constants have been created. Both
		// fields are still null here, so both classes are always loaded by name.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.Axis3DOrientationEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an Error, so a missing class makes this enum's
			// initialization fail instead of leaving the editor unregistered.
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
