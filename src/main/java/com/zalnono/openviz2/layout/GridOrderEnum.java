package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * The private constructor limits instances to ROW_ORDER and COLUMN_ORDER.
 */
public class GridOrderEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Hide and pass the name to the parent.
    private GridOrderEnum(String name) { super(name); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // Static initializers run in textual order, so this runs before the constants exist. A
        // missing editor class throws NoClassDefFoundError and the class cannot be initialized.
        PropertyEditorManager.registerEditor((ownerClass != null)  ? ownerClass  : (ownerClass =  class$("com.zalnono.openviz2.layout.GridOrderEnum")),
                                             (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
	public static final GridOrderEnum ROW_ORDER = new GridOrderEnum("ROW_ORDER");
	public static final GridOrderEnum COLUMN_ORDER = new GridOrderEnum("COLUMN_ORDER");
    
    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

} // End public class GridOrderEnum
