/*
 * Defines the three contour curve kinds (minimum, maximum and intermediate) as constants of the
 * framework Enum type, and registers EnumEditor as their property editor when the class loads.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourCurveTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	static Class contourCurveTypeClass;
	static Class enumEditorClass;

	static {
		// register the enum editor for this class
		PropertyEditorManager.registerEditor(
			(contourCurveTypeClass == null ? (contourCurveTypeClass = classForName("com.zalnono.openviz2.chart.ContourCurveTypeEnum")) : contourCurveTypeClass), 
			(enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	// define the enumeration entries

	public static final ContourCurveTypeEnum MINIMUM =
		new ContourCurveTypeEnum("MINIMUM");
	/**
	 * Entries carry only a name and no numeric value, unlike ContourCurvePropertyEnum.
	 */
	public static final ContourCurveTypeEnum MAXIMUM =
		new ContourCurveTypeEnum("MAXIMUM");
	public static final ContourCurveTypeEnum INTERMEDIATE =
		new ContourCurveTypeEnum("INTERMEDIATE");

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so the static initializer
	 * can throw it.
	 */
	static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Private, so only the three constants exist.
	 */
	private ContourCurveTypeEnum(String name) {
		super(name);
	}

}
