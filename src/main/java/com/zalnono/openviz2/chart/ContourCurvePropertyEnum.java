/*
 * Enumerates the ContourCurve properties that resetProperty can reset, with ALL standing for all
 * of them. When the class loads, it registers the framework's EnumEditor as the property editor
 * for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourCurvePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * Filled by the static initializer below the first time it runs.
	 */
	static Class contourCurveClass;
	static Class enumEditorClass;

	static {
		// register the enum editor for this class
		PropertyEditorManager.registerEditor(
			(contourCurveClass == null ? (contourCurveClass = classForName("com.zalnono.openviz2.chart.ContourCurvePropertyEnum")) : contourCurveClass), 
			(enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	// define the enumeration entries

	public static final ContourCurvePropertyEnum ALL =
		new ContourCurvePropertyEnum("ALL",1);
	/**
	 * Values 2 to 6 must stay consecutive and in this order, because ContourCurve.resetProperty
	 * maps value minus 2 to its attribute array and expands ALL (1) to SHOW_CURVE..LABEL_SIZE.
	 */
	public static final ContourCurvePropertyEnum SHOW_CURVE =
		new ContourCurvePropertyEnum("SHOW_CURVE",2);
	public static final ContourCurvePropertyEnum SHOW_LABELS =
		new ContourCurvePropertyEnum("SHOW_LABELS",3);
	public static final ContourCurvePropertyEnum LABEL_TEXT =
		new ContourCurvePropertyEnum("LABEL_TEXT",4);
	public static final ContourCurvePropertyEnum LABEL_SPACING =
		new ContourCurvePropertyEnum("LABEL_SPACING",5);
	public static final ContourCurvePropertyEnum LABEL_SIZE =
		new ContourCurvePropertyEnum("LABEL_SIZE",6);

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so it can
	 * be thrown from the static initializer.
	 */
	static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Private, so the six constants above are the only instances.
	 */
	private ContourCurvePropertyEnum(String name, int value) {
		super(name,value);
	}

}
