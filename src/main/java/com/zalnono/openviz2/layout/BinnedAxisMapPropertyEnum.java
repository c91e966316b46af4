/*
 * Closed set of named, numbered constants identifying BinnedAxisMap properties, with a generic
 * enum editor registered when the class loads. Each constant pairs a name with an integer that
 * runs from 1 to 24 with no gaps or repeats. The set is wider than the bean descriptors: four
 * constants have no matching descriptor in BinnedAxisMapBeanInfo.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class BinnedAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    static {
        // Registration happens in the static initializer, so it is in effect as soon as any
        // constant is first touched.
        PropertyEditorManager.registerEditor(BinnedAxisMapPropertyEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Private, so the constants declared here are the only instances; callers cannot make a new
     * name or value.
     */
    private BinnedAxisMapPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * ALL takes value 1; every other constant uses a value from 2 upward, so 1 is never shared
     * with a single property.
     */
    public final static BinnedAxisMapPropertyEnum ALL =
        new BinnedAxisMapPropertyEnum("ALL", 1);

    public final static BinnedAxisMapPropertyEnum INPUT_FIELD =
        new BinnedAxisMapPropertyEnum("INPUT_FIELD", 2);

    /**
     * BIN_MAPPING through UNIT follow the order of the bean properties declared first in
     * BinnedAxisMapBeanInfo, numbered 3 to 17.
     */
    public final static BinnedAxisMapPropertyEnum BIN_MAPPING =
        new BinnedAxisMapPropertyEnum("BIN_MAPPING", 3);

    public final static BinnedAxisMapPropertyEnum NUM_BINS =
        new BinnedAxisMapPropertyEnum("NUM_BINS", 4);

    public final static BinnedAxisMapPropertyEnum START_VALUE =
        new BinnedAxisMapPropertyEnum("START_VALUE", 5);

    public final static BinnedAxisMapPropertyEnum END_VALUE =
        new BinnedAxisMapPropertyEnum("END_VALUE", 6);

    public final static BinnedAxisMapPropertyEnum MIN_BIN_INDEX =
        new BinnedAxisMapPropertyEnum("MIN_BIN_INDEX", 7);

    public final static BinnedAxisMapPropertyEnum MAX_BIN_INDEX =
        new BinnedAxisMapPropertyEnum("MAX_BIN_INDEX", 8);

    public final static BinnedAxisMapPropertyEnum DATA_COLLECTION =
        new BinnedAxisMapPropertyEnum("DATA_COLLECTION", 9);

    public final static BinnedAxisMapPropertyEnum ARRAY_INDEX =
        new BinnedAxisMapPropertyEnum("ARRAY_INDEX", 10);

    public final static BinnedAxisMapPropertyEnum CELL_SET_INDEX =
        new BinnedAxisMapPropertyEnum("CELL_SET_INDEX", 11);

    public final static BinnedAxisMapPropertyEnum PROCESS_ALL_ARRAYS =
        new BinnedAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 12);
        
    public final static BinnedAxisMapPropertyEnum PROCESS_ALL_CELL_SETS =
        new BinnedAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 13);

    public final static BinnedAxisMapPropertyEnum COORDINATE_STYLE =
        new BinnedAxisMapPropertyEnum("COORDINATE_STYLE", 14);

    public final static BinnedAxisMapPropertyEnum COORDINATE_PADDING  =
        new BinnedAxisMapPropertyEnum("COORDINATE_PADDING", 15);

    public final static BinnedAxisMapPropertyEnum LABEL =
        new BinnedAxisMapPropertyEnum("LABEL", 16);

    public final static BinnedAxisMapPropertyEnum UNIT =
        new BinnedAxisMapPropertyEnum("UNIT", 17);

    /**
     * BIN_RANGES_VALUES, COORDINATES, BIN_LABELS and EXCLUDE_BINS (18 to 21) have no descriptor in
     * BinnedAxisMapBeanInfo, so bean tools do not list them.
     */
    public final static BinnedAxisMapPropertyEnum BIN_RANGES_VALUES =
        new BinnedAxisMapPropertyEnum("BIN_RANGES_VALUES", 18);

    public final static BinnedAxisMapPropertyEnum COORDINATES =
        new BinnedAxisMapPropertyEnum("COORDINATES", 19);

    public final static BinnedAxisMapPropertyEnum BIN_LABELS =
        new BinnedAxisMapPropertyEnum("BIN_LABELS", 20);

    public final static BinnedAxisMapPropertyEnum EXCLUDE_BINS =
        new BinnedAxisMapPropertyEnum("EXCLUDE_BINS", 21);

    /**
     * The two bound-behavior constants and BIN_COORDINATE_PADDING come last, matching the last
     * three descriptors in the BeanInfo array.
     */
    public final static BinnedAxisMapPropertyEnum BOUNDS_INTERVAL_BEHAVIOR =
        new BinnedAxisMapPropertyEnum("BOUNDS_INTERVAL_BEHAVIOR", 22);

    public final static BinnedAxisMapPropertyEnum OUTER_OPEN_BOUND_BEHAVIOR =
        new BinnedAxisMapPropertyEnum("OUTER_OPEN_BOUND_BEHAVIOR", 23);

    /**
     * Highest value, 24; a new constant appended here would take 25 to keep the sequence gap-free.
     */
    public final static BinnedAxisMapPropertyEnum BIN_COORDINATE_PADDING =
                    new BinnedAxisMapPropertyEnum("BIN_COORDINATE_PADDING", 24);
}
