package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * The private constructor makes BASE_10 the only instance.
 */
public class LogBaseEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Hide and pass the name to the parent.
    private LogBaseEnum(String name) { super(name); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // This runs before BASE_10 is created; a missing editor class throws NoClassDefFoundError
        // and the class cannot be initialized.
        PropertyEditorManager.registerEditor((ownerClass != null) ? ownerClass : (ownerClass = class$("com.zalnono.openviz2.layout.LogBaseEnum")),
                                             (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
    public static final LogBaseEnum BASE_10 = new LogBaseEnum("BASE_10");

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

} // End public class LogBaseEnum
