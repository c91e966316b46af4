/*
 * Named, numbered constants for radar chart series properties: ALL is 1 and ARRAY_INDEX is 2. The
 * constructor is private, so these are the only instances. Loading the class registers an enum
 * property editor for the type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class RadarChartSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
 * Class objects cached by the static initializer. That initializer appears before the constants
 * below, so it runs first during class initialization and registers EnumEditor for this type.
 */
static Class radarChartSeriesPropertyEnumClass;
static Class enumEditorClass;

    static {
        // Register the enum editor for this class
        PropertyEditorManager.registerEditor(
            radarChartSeriesPropertyEnumClass == null ? (radarChartSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.RadarChartSeriesPropertyEnum")) : radarChartSeriesPropertyEnumClass,
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }

	public static final RadarChartSeriesPropertyEnum ALL = new RadarChartSeriesPropertyEnum("ALL", 1);

	public static final RadarChartSeriesPropertyEnum ARRAY_INDEX = new RadarChartSeriesPropertyEnum("ARRAY_INDEX", 2);



	private RadarChartSeriesPropertyEnum(String name, int value) {
		super(name, value);
	}

static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
}

}
