/*
 * Names the resettable properties of SortDataArray. The numeric values are used by resetProperty:
 * ALL (1) expands to the range INPUT_FIELD (2) through CELL_SET_INDEX (4), and each value minus 2
 * indexes its attribute table. A static block registers a shared enum editor for the class with
 * PropertyEditorManager.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of SortDataArray properties
 */
public class SortDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright =
        "Copyright 1997-2000 Example Corp";

    /** Register a new editor for this enum */
    private static Class propertyEnumClass =
        SortDataArrayPropertyEnum.class$("com.zalnono.openviz2.filter.SortDataArrayPropertyEnum");
    /**
     * Both classes are loaded by name before the static block below uses them; a missing class
     * raises NoClassDefFoundError.
     */
    private static Class enumEditorClass =
        SortDataArrayPropertyEnum.class$("com.zalnono.openviz2.fw.editor.EnumEditor");
    static { PropertyEditorManager.registerEditor(propertyEnumClass, enumEditorClass); }

    /** All properties */
    public static final SortDataArrayPropertyEnum ALL = new SortDataArrayPropertyEnum("ALL", 1);

    /** Input field property */
    public static final SortDataArrayPropertyEnum INPUT_FIELD =
        new SortDataArrayPropertyEnum("INPUT_FIELD", 2);

    /** Data collection property */
    public static final SortDataArrayPropertyEnum DATA_COLLECTION =
        new SortDataArrayPropertyEnum("DATA_COLLECTION", 3);

    /** Cell set index property */
    public static final SortDataArrayPropertyEnum CELL_SET_INDEX =
        new SortDataArrayPropertyEnum("CELL_SET_INDEX", 4);

    /**
     * The constructor is private, so the four constants are the only instances, and callers can
     * compare them with ==.
     */
    private SortDataArrayPropertyEnum(String s, int i) {
        super(s, i);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails while the
     * class is being loaded.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
