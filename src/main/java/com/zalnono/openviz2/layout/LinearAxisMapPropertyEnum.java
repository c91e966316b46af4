/*
 * Defines a closed set of named constants, each with an integer code, whose names match most of
 * the LinearAxisMap bean properties plus ALL. The private constructor leaves the fourteen
 * constants below as the only instances. Class initialization first registers the shared
 * EnumEditor as this type's property editor, then creates the constants in declaration order.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class LinearAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Hide and pass the name to the parent.
    private LinearAxisMapPropertyEnum(String name, int n) { super(name, n); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // Both cache fields are still null when this block runs, so each name is looked up with
        // class$, and a missing class aborts initialization of this type. The registration lets
        // property sheets edit fields of this type with EnumEditor.
        PropertyEditorManager.registerEditor((ownerClass != null) ? ownerClass : (ownerClass = class$("com.zalnono.openviz2.layout.LinearAxisMapPropertyEnum")),
                                             (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
	public static final LinearAxisMapPropertyEnum ALL = new LinearAxisMapPropertyEnum("ALL", 1);
    /**
     * Codes run consecutively from ALL at 1 through IDENTITY at 14, with no repeats.
     */
    public static final LinearAxisMapPropertyEnum INPUT_FIELD = new LinearAxisMapPropertyEnum("INPUT_FIELD", 2);
    public static final LinearAxisMapPropertyEnum START_VALUE = new LinearAxisMapPropertyEnum("START_VALUE", 3);
    public static final LinearAxisMapPropertyEnum END_VALUE = new LinearAxisMapPropertyEnum("END_VALUE", 4);
    public static final LinearAxisMapPropertyEnum MIN_COORD = new LinearAxisMapPropertyEnum("MIN_COORD", 5);
    public static final LinearAxisMapPropertyEnum MAX_COORD = new LinearAxisMapPropertyEnum("MAX_COORD", 6);
    public static final LinearAxisMapPropertyEnum DATA_COLLECTION = new LinearAxisMapPropertyEnum("DATA_COLLECTION", 7);
    public static final LinearAxisMapPropertyEnum CELL_SET_INDEX = new LinearAxisMapPropertyEnum("CELL_SET_INDEX", 8);
    public static final LinearAxisMapPropertyEnum ARRAY_INDEX = new LinearAxisMapPropertyEnum("ARRAY_INDEX", 9);
    public static final LinearAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new LinearAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 10);
    public static final LinearAxisMapPropertyEnum PROCESS_ALL_ARRAYS = new LinearAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 11);
    public static final LinearAxisMapPropertyEnum LABEL = new LinearAxisMapPropertyEnum("LABEL", 12);
    public static final LinearAxisMapPropertyEnum UNIT = new LinearAxisMapPropertyEnum("UNIT", 13);
    /**
     * IDENTITY matches the identity bean property, which LogAxisMapPropertyEnum lacks; that type
     * uses 14 for BASE instead.
     */
    public static final LinearAxisMapPropertyEnum IDENTITY = new LinearAxisMapPropertyEnum("IDENTITY", 14);

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

} // End public class LinearAxisMapPropertyEnum
