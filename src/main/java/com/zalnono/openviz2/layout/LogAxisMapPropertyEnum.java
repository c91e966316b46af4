package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class LogAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Hide and pass the name to the parent.
    private LogAxisMapPropertyEnum(String name, int n) { super(name, n); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // Static initializers run in textual order, so this runs before any constant below exists.
        // A missing editor class throws NoClassDefFoundError and the class cannot be initialized.
        PropertyEditorManager.registerEditor((ownerClass != null) ? ownerClass : (ownerClass = class$("com.zalnono.openviz2.layout.LogAxisMapPropertyEnum")),
                                             (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
	public static final LogAxisMapPropertyEnum ALL = new LogAxisMapPropertyEnum("ALL", 1);
    /**
     * With ALL as 1, codes run 1 through 14. INPUT_FIELD is 2 while inputField sits at index 12 in
     * LogAxisMapBeanInfo, so codes do not follow descriptor positions.
     */
    public static final LogAxisMapPropertyEnum INPUT_FIELD = new LogAxisMapPropertyEnum("INPUT_FIELD", 2);
    public static final LogAxisMapPropertyEnum START_VALUE = new LogAxisMapPropertyEnum("START_VALUE", 3);
    public static final LogAxisMapPropertyEnum END_VALUE = new LogAxisMapPropertyEnum("END_VALUE", 4);
    public static final LogAxisMapPropertyEnum MIN_COORD = new LogAxisMapPropertyEnum("MIN_COORD", 5);
    public static final LogAxisMapPropertyEnum MAX_COORD = new LogAxisMapPropertyEnum("MAX_COORD", 6);
    public static final LogAxisMapPropertyEnum DATA_COLLECTION = new LogAxisMapPropertyEnum("DATA_COLLECTION", 7);
    public static final LogAxisMapPropertyEnum CELL_SET_INDEX = new LogAxisMapPropertyEnum("CELL_SET_INDEX", 8);
    public static final LogAxisMapPropertyEnum ARRAY_INDEX = new LogAxisMapPropertyEnum("ARRAY_INDEX", 9);
    public static final LogAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new LogAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 10);
    public static final LogAxisMapPropertyEnum PROCESS_ALL_ARRAYS = new LogAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 11);
    public static final LogAxisMapPropertyEnum LABEL = new LogAxisMapPropertyEnum("LABEL", 12);
    public static final LogAxisMapPropertyEnum UNIT = new LogAxisMapPropertyEnum("UNIT", 13);
    /**
     * Code 14 is BASE here; LinearAxisMapPropertyEnum gives 14 to IDENTITY, while 1 to 13 name the
     * same properties in both.
     */
    public static final LogAxisMapPropertyEnum BASE = new LogAxisMapPropertyEnum("BASE", 14);

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

} // End public class LogAxisMapPropertyEnum
