package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * The private constructor limits instances to the three constants below.
 */
public class UniformAxisModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Hide and pass the name to the parent.
    private UniformAxisModeEnum(String name) { super(name); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // This runs before the constants exist; a missing editor class aborts class
        // initialization.
        PropertyEditorManager.registerEditor((ownerClass != null) ? ownerClass : (ownerClass = class$("com.zalnono.openviz2.layout.UniformAxisModeEnum")),
                (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
	public static final UniformAxisModeEnum VALUE_UNIFORM = new UniformAxisModeEnum("ValueUniform");
    /**
     * Parent names are mixed case: VALUE_UNIFORM holds "ValueUniform", COORDINATE_UNIFORM holds
     * "CoordinateUniform".
     */
    public static final UniformAxisModeEnum BIN_UNIFORM = new UniformAxisModeEnum("BinUniform");
    public static final UniformAxisModeEnum COORDINATE_UNIFORM = new UniformAxisModeEnum("CoordinateUniform");
    
    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

} // End public class UniformAxisModeEnum
