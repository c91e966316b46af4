package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class AxisColorStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify how color is to be specified over the length of the axis. The 'colorStyle' 
	 * of  an axis can be a constant-valued color or a range of colors that are a function 
	 * of value along the axis. The colors are taken from the currently attached colormaps
	 */
	private AxisColorStyleEnum(String name) {
		// The constructor is private, so CONSTANT and COLOR_SCALE are the only two instances, and
		// code may compare them with ==.
		super(name);
	}

	/**
	 * Display the axis in the color specified by the constant color property; 
	 * set with setConstantColor.
	 */
	public static final AxisColorStyleEnum CONSTANT = 
		new AxisColorStyleEnum("CONSTANT");

	/**
	 * Base the color for each displayed value along the axis on the ColorMap attached 
	 * to the UniformColorMapping object. 
	 */
	public static final AxisColorStyleEnum COLOR_SCALE = 
		new AxisColorStyleEnum("COLOR_SCALE");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Registers EnumEditor for this class once, at class initialization. The ternaries always
		// take the load branch, because both fields start as null.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.AxisColorStyleEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			// This is an unchecked Error, so the static initializer needs no try block. The class
			// then fails to initialize.
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
