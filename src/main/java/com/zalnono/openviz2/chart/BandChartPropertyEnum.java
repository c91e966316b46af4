package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
    Enum representing the properties available from BandChart.
 */
public class BandChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static Class bandChartPropertyEnumClass;
    static Class enumEditorClass;

/*
 * Register the PropertyEditor for this enum type.
 */
    static {
        // Resolves and caches both class objects, then registers EnumEditor for this type once,
        // during class initialization.
        PropertyEditorManager.registerEditor(
            ( bandChartPropertyEnumClass == null)
                ? ( bandChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.BandChartPropertyEnum")) : bandChartPropertyEnumClass,
            ( enumEditorClass == null)
                ? ( enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
        Styling applies to all sub-properties.
     */
    public static final BandChartPropertyEnum ALL = new BandChartPropertyEnum("ALL", 1);
    /**
        The BandChart inputField property
     */
    public static final BandChartPropertyEnum INPUT_FIELD = new BandChartPropertyEnum("INPUT_FIELD", 2);
    /**
        The BandChart frontOpacity property
     */
    public static final BandChartPropertyEnum FRONT_OPACITY = new BandChartPropertyEnum("FRONT_OPACITY", 3);
    /**
        The BandChart rearOpacity property
     */
    public static final BandChartPropertyEnum REAR_OPACITY = new BandChartPropertyEnum("REAR_OPACITY", 4);

    /**
        The BandChart axisOrder property
     */
    public static final BandChartPropertyEnum AXIS_ORDER = new BandChartPropertyEnum("AXIS_ORDER", 5);

    /**
     The BandChart inputValueAxisMap property
     */
    public static final BandChartPropertyEnum INPUT_VALUE_AXIS_MAP = new BandChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 6);

    /**
        The BandChart imageMapTemplate property
     */
    public static final BandChartPropertyEnum IMAGE_MAP_TEMPLATE = new BandChartPropertyEnum("IMAGE_MAP_TEMPLATE", 7);

    /**
        The BandChart imageMapNullString property
     */
    public static final BandChartPropertyEnum IMAGE_MAP_NULL_STRING = new BandChartPropertyEnum("IMAGE_MAP_NULL_STRING", 8);

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so the eight constants above are the only instances. Their values run from 1 to 8,
     * ALL being 1, and the next unused value is 9.
     */
    private BandChartPropertyEnum(String enumName, int enumValue ) {
        super(enumName, enumValue);
    }

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
