package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Unlike the sibling enums, the constructor is public, so instances beyond the five constants can
 * be created elsewhere.
 */
public class OrderStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Pass the name to the parent.
    public OrderStyleEnum(String name) { super(name); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // This runs before the constants exist; a missing editor class aborts class
        // initialization.
        PropertyEditorManager.registerEditor((ownerClass != null) ? ownerClass : (ownerClass = class$("com.zalnono.openviz2.layout.OrderStyleEnum")),
                (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
	public static final OrderStyleEnum ASCENDING = new OrderStyleEnum("Ascending");
    /**
     * The names passed to the parent are mixed case and differ from the field names: ASCENDING
     * holds "Ascending", FREQUENCY_DESCENDING holds "FrequencyDescending".
     */
    public static final OrderStyleEnum DESCENDING = new OrderStyleEnum("Descending");
    public static final OrderStyleEnum FREQUENCY_ASCENDING = new OrderStyleEnum("FrequencyAscending");
    public static final OrderStyleEnum FREQUENCY_DESCENDING = new OrderStyleEnum("FrequencyDescending");
    public static final OrderStyleEnum ENCOUNTERED = new OrderStyleEnum("Encountered");
    
    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}


} // End public class OrderStyleEnum
