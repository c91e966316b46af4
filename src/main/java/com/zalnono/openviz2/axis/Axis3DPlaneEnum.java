package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class Axis3DPlaneEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify the plane in which the 3D Axis is to be drawn.
	 */
	private Axis3DPlaneEnum(String name) {
		// The constructor is private, so YZ, XZ and XY are the only instances, and code may
		// compare them by identity.
		super(name);
	}

	/**
	 * The plane is X=constant.
	 */
	public static final Axis3DPlaneEnum YZ = 
		new Axis3DPlaneEnum("YZ");

	/**
	 * The plane is Y=constant.
	 */
	public static final Axis3DPlaneEnum XZ = 
		new Axis3DPlaneEnum("XZ");

	/**
	 * The plane is Z=constant.
	 */
	public static final Axis3DPlaneEnum XY = 
		new Axis3DPlaneEnum("XY");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Registration runs once, when the class is initialized. If the editor class is missing,
		// that initialization fails.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.Axis3DPlaneEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an unchecked Error, because a static initializer cannot throw a checked
			// exception.
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
