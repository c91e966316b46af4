/*
 * Named, numbered constants for radar chart axis properties: ALL is 1 and INPUT_AXIS_MAP is 2. The
 * constructor is private, so these are the only instances. Loading the class registers an enum
 * property editor for it with the JavaBeans PropertyEditorManager.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class RadarChartAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

static Class radarChartAxisPropertyEnumClass;
static Class enumEditorClass;

    static {
        // Register the enum editor for this class
        PropertyEditorManager.registerEditor(
            radarChartAxisPropertyEnumClass == null ? (radarChartAxisPropertyEnumClass = classForName("com.zalnono.openviz2.chart.RadarChartAxisPropertyEnum")) : radarChartAxisPropertyEnumClass,
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }

	public static final RadarChartAxisPropertyEnum ALL = new RadarChartAxisPropertyEnum("ALL", 1);

	public static final RadarChartAxisPropertyEnum INPUT_AXIS_MAP = new RadarChartAxisPropertyEnum("INPUT_AXIS_MAP", 2);



	private RadarChartAxisPropertyEnum(String name, int value) {
		super(name, value);
	}

/**
 * Resolves a class name and rethrows a missing class as NoClassDefFoundError, an unchecked error
 * that the static initializer is allowed to throw.
 */
static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
}

}
