/*
 * Numbered constants naming the radar chart properties: ALL is 1, and each property has one
 * constant from INPUT_FIELD at 2 to AUTO_LAYOUT at 17. Loading the class registers an enum editor
 * for the type. RadarChart.resetProperty relies on these values being consecutive: for ALL it
 * resets everything from INPUT_FIELD to AUTO_LAYOUT, and it indexes its attribute array by the
 * value minus INPUT_FIELD's value.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class RadarChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

static Class radarChartPropertyEnumClass;
static Class enumEditorClass;

    static {
        // Register the enum editor for this class
        PropertyEditorManager.registerEditor(
            radarChartPropertyEnumClass == null ? (radarChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.RadarChartPropertyEnum")) : radarChartPropertyEnumClass,
            enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
    

public static final RadarChartPropertyEnum ALL = new RadarChartPropertyEnum("ALL", 1);

/**
 * Value 2 is the offset used in resetProperty, so INPUT_FIELD maps to slot 0. That slot holds
 * null, which makes the reset clear the input field's source instead.
 */
public static final RadarChartPropertyEnum INPUT_FIELD = new RadarChartPropertyEnum("INPUT_FIELD", 2);

public static final RadarChartPropertyEnum GENERATE_ALL_AXES = new RadarChartPropertyEnum("GENERATE_ALL_AXES", 3);

public static final RadarChartPropertyEnum GENERATE_ALL_SERIES = new RadarChartPropertyEnum("GENERATE_ALL_SERIES", 4);

/**
 * For example, SHOW_LINES is 5, so resetProperty reads slot 5 - 2 = 3, which holds the lines
 * attribute. Inserting or renumbering a constant shifts every later slot.
 */
public static final RadarChartPropertyEnum SHOW_LINES = new RadarChartPropertyEnum("SHOW_LINES", 5);

public static final RadarChartPropertyEnum SHOW_POINTS = new RadarChartPropertyEnum("SHOW_POINTS", 6);

public static final RadarChartPropertyEnum SHOW_BACKGROUND = new RadarChartPropertyEnum("SHOW_BACKGROUND", 7);

public static final RadarChartPropertyEnum SHOW_TICK_LINES = new RadarChartPropertyEnum("SHOW_TICK_LINES", 8);

public static final RadarChartPropertyEnum SHOW_TICK_MARKS = new RadarChartPropertyEnum("SHOW_TICK_MARKS", 9);

public static final RadarChartPropertyEnum SHOW_AXIS_LABELS = new RadarChartPropertyEnum("SHOW_AXIS_LABELS", 10);

public static final RadarChartPropertyEnum SHOW_AXIS_TITLES = new RadarChartPropertyEnum("SHOW_AXIS_TITLES", 11);

public static final RadarChartPropertyEnum NUM_TICK_MARKS = new RadarChartPropertyEnum("NUM_TICK_MARKS", 12);

public static final RadarChartPropertyEnum TICK_MARK_LENGTH = new RadarChartPropertyEnum("TICK_MARK_LENGTH", 13);

public static final RadarChartPropertyEnum START_ANGLE = new RadarChartPropertyEnum("START_ANGLE", 14);

public static final RadarChartPropertyEnum AXLE_RADIUS = new RadarChartPropertyEnum("AXLE_RADIUS", 15);

public static final RadarChartPropertyEnum NORMALIZE_ALL_AXES = new RadarChartPropertyEnum("NORMALIZE_ALL_AXES", 16);

/**
 * AUTO_LAYOUT's value is the upper bound of the ALL range in resetProperty, so that bound and the
 * attribute array must follow any change here.
 */
public static final RadarChartPropertyEnum AUTO_LAYOUT = new RadarChartPropertyEnum("AUTO_LAYOUT", 17);

/**
 *  Creates a new RadarChartPropertyEnum instance described by name with
 *  value
 *      @param name
 *      @param value
 */
private RadarChartPropertyEnum(String name, int value) {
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
