package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
    Enum representing the properties available from BandSeries.
 */
public class BandSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static Class bandSeriesPropertyEnumClass;
    static Class enumEditorClass;

/*
 * Register the PropertyEditor for this enum type.
 */
    static {
        // Class objects are resolved by name and cached, and the editor is registered once when
        // this class initializes.
        PropertyEditorManager.registerEditor(
            ( bandSeriesPropertyEnumClass == null)
                ? ( bandSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.BandSeriesPropertyEnum"))
                    : bandSeriesPropertyEnumClass,
            ( enumEditorClass == null)
                ? ( enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
        Styling applies to all sub-properties.
     */
    public static final BandSeriesPropertyEnum ALL = new BandSeriesPropertyEnum("ALL", 1);

    /**
        The BandSeries showBorders property
     */
    public static final BandSeriesPropertyEnum SHOW_BORDERS = new BandSeriesPropertyEnum("SHOW_BORDERS", 2);

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so ALL (1) and SHOW_BORDERS (2) are the only instances. The next unused value is 3.
     */
    private BandSeriesPropertyEnum(String enumName, int enumValue ) {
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
