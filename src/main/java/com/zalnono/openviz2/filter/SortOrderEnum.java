/*
 * Defines the two sort directions used by SortDataArray.addSort. Both are singleton constants
 * compared by identity; sortRange checks only for DESCENDING and treats anything else as
 * ascending. When the class loads, it registers a shared enum editor for itself with
 * PropertyEditorManager.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Enumerates the possible sort directions.
 */
public class SortOrderEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright =
        "Copyright 1997-2000 Example Corp";

    /** Register a new editor for this enum */
    private static Class sortOrderClass =
        SortOrderEnum.class$("com.zalnono.openviz2.filter.SortOrderEnum");
    /**
     * The editor class is resolved by name through class$ before the static block uses it.
     */
    private static Class enumEditorClass =
        SortOrderEnum.class$("com.zalnono.openviz2.fw.editor.EnumEditor");
    static { PropertyEditorManager.registerEditor(sortOrderClass, enumEditorClass); }

    /**
     * Ascending sort order
     */
    public static final SortOrderEnum ASCENDING = new SortOrderEnum("ASCENDING");
    /**
     * Descending sort order
     */
    public static final SortOrderEnum DESCENDING = new SortOrderEnum("DESCENDING");

    // ------------------------------- private -------------------------------------

    /** Constructor */
    private SortOrderEnum(String s) {
        // The constructor is private, so ASCENDING and DESCENDING are the only instances.
        super(s);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails during
     * static initialization.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
