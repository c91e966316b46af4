package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is a 3D Axis specific invocation of the
 * core GUI Framework Enum system.
 * <p>
 */
public class AxisCoordinateEnum extends com.zalnono.openviz2.fw.util.Enum {
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// Private Constructor for the Enum
	/**
	 * Specify how the axis coordinate values are to be formatted.
	 */
	private AxisCoordinateEnum(String name) {
		// The constructor is private, so NUMERIC, DISCRETE, DATE_TIME and CURRENCY are the only
		// instances. They are created in that order during class initialization.
		super(name);
	}

	/**
	 * Display the axis coordinate values as simple numeric strings.
	 */
	public static final AxisCoordinateEnum NUMERIC = 
		new AxisCoordinateEnum("NUMERIC");

	/**
	 * Display an ordered list of unique discrete values, specified via 
	 * the axis' setDiscreteValues method.
	 */
	public static final AxisCoordinateEnum DISCRETE = 
		new AxisCoordinateEnum("DISCRETE");

	/**
	 * Display the axis coordinates as time/date strings, formatted according 
	 * to the UNIX date command.
	 */
	public static final AxisCoordinateEnum DATE_TIME = 
		new AxisCoordinateEnum("DATE_TIME");

	/**
	 * Display the axis coordinates as currency, formatted according to the local 
	 * currency for that machine. For example, in the US, currency is shown in dollars.
	 */
	public static final AxisCoordinateEnum CURRENCY = 
		new AxisCoordinateEnum("CURRENCY");

	/** Class Identifier */
	static Class selfClass;
	/** Class Identifier */
	static Class enumEditorClass;

	/** Register this Enum's Property Editor with PropertyEditorManager */
	static {
		// Static initializers run in textual order, so this runs after all four constants exist. A
		// missing class makes initialization fail.
		PropertyEditorManager.registerEditor(
			(selfClass == null ? (selfClass = loadClass("com.zalnono.openviz2.axis.AxisCoordinateEnum")) : selfClass),
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** Loads a class by name, as a class literal would. */
	static Class loadClass (String className){
		Class retVal = null;
		try {
			// Class.forName also initializes the named class. For this class, the initialization
			// already running in the same thread is reused rather than started again.
			retVal = Class.forName (className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return retVal;
	}
}
