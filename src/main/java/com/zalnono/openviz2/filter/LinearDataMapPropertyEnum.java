/*
 * Names the settable LinearDataMap properties as constants, from ALL through
 * OUTER_OPEN_BOUND_BEHAVIOR, each with a name string and an integer. When the class initializes,
 * it registers the shared EnumEditor as the property editor for this type. The constructor is
 * private, so these eighteen instances are the only ones.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

public class LinearDataMapPropertyEnum extends Enum {
    private static final String copyright
        = "Copyright 1997-2000 Example Vendor";

    /**
     * Values run from 1 to 18 with no gaps, and ALL comes first. A caller can therefore treat ALL
     * as every value after it and walk the rest by number, as MeshToUniform.resetProperty does
     * with its own enum. Keeping the numbers contiguous keeps such walks valid.
     */
    public static final LinearDataMapPropertyEnum ALL
        = new LinearDataMapPropertyEnum("ALL", 1);
    public static final LinearDataMapPropertyEnum INPUT_FIELD
        = new LinearDataMapPropertyEnum("INPUT_FIELD", 2);
    public static final LinearDataMapPropertyEnum DATA_COLLECTION
        = new LinearDataMapPropertyEnum("DATA_COLLECTION", 3);
    public static final LinearDataMapPropertyEnum CELL_SET_INDEX
        = new LinearDataMapPropertyEnum("CELL_SET_INDEX", 4);
    public static final LinearDataMapPropertyEnum EXTENTS_ARRAY_INDEX
        = new LinearDataMapPropertyEnum("EXTENTS_ARRAY_INDEX", 5);
    public static final LinearDataMapPropertyEnum DEFAULT_VALUE
        = new LinearDataMapPropertyEnum("DEFAULT_VALUE", 6);
    public static final LinearDataMapPropertyEnum MIN_EXTENT
        = new LinearDataMapPropertyEnum("MIN_EXTENT", 7);
    public static final LinearDataMapPropertyEnum MAX_EXTENT
        = new LinearDataMapPropertyEnum("MAX_EXTENT", 8);
    public static final LinearDataMapPropertyEnum VALUE_MAPPING
        = new LinearDataMapPropertyEnum("VALUE_MAPPING", 9);
    public static final LinearDataMapPropertyEnum OUT_OF_RANGE_BEHAVIOR
        = new LinearDataMapPropertyEnum("OUT_OF_RANGE_BEHAVIOR", 10);
    public static final LinearDataMapPropertyEnum COLOR_INTERPOLATION
        = new LinearDataMapPropertyEnum("COLOR_INTERPOLATION", 11);
    public static final LinearDataMapPropertyEnum COORDINATE_INTERPOLATION
        = new LinearDataMapPropertyEnum("COORDINATE_INTERPOLATION", 12);
    public static final LinearDataMapPropertyEnum LABEL
        = new LinearDataMapPropertyEnum("LABEL", 13);
    public static final LinearDataMapPropertyEnum UNIT
        = new LinearDataMapPropertyEnum("UNIT", 14);
    /**
     * DESTINATION_BOUNDS and SOURCE_BOUNDS have no descriptor of the same name in
     * LinearDataMapBeanInfo.
     */
    public static final LinearDataMapPropertyEnum DESTINATION_BOUNDS
        = new LinearDataMapPropertyEnum("DESTINATION_BOUNDS", 15);
    public static final LinearDataMapPropertyEnum SOURCE_BOUNDS
        = new LinearDataMapPropertyEnum("SOURCE_BOUNDS", 16);
    public static final LinearDataMapPropertyEnum BOUNDS_INTERVAL_BEHAVIOR
        = new LinearDataMapPropertyEnum("BOUNDS_INTERVAL_BEHAVIOR", 17);
    public static final LinearDataMapPropertyEnum OUTER_OPEN_BOUND_BEHAVIOR
        = new LinearDataMapPropertyEnum("OUTER_OPEN_BOUND_BEHAVIOR", 18);

    static Class linearEnumClass;
    static Class enumEditorClass;
    static {
        // The static block comes after every constant declaration, so it runs once all eighteen
        // instances exist. The two class fields start null and cache each lookup.
        PropertyEditorManager.registerEditor((linearEnumClass == null) ?
            linearEnumClass = 
                classForName("com.zalnono.openviz2.filter.LinearDataMapPropertyEnum"):
            linearEnumClass,
            (enumEditorClass == null) ? enumEditorClass = 
                classForName("com.zalnono.openviz2.fw.editor.EnumEditor"):enumEditorClass);
    }


    private LinearDataMapPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the static block, which cannot
     * throw checked exceptions, can call it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
