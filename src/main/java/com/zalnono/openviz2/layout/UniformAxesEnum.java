package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * The private constructor limits instances to the five constants below.
 */
public class UniformAxesEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Hide and pass the name to the parent.
    private UniformAxesEnum(String name) { super(name); }

    // Cached class references used for the editor registration.
    static Class ownerClass;
    static Class editorClass;

    // Registration of enum with editor -- for use in property sheets.
    static {
        // This runs before the constants exist; a missing editor class aborts class
        // initialization.
        PropertyEditorManager.registerEditor((ownerClass != null) ? ownerClass : (ownerClass = class$("com.zalnono.openviz2.layout.UniformAxesEnum")),
                (editorClass != null) ? editorClass : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) );
    }

    // These represent the instances of the enumeration.
	public static final UniformAxesEnum NO_AXES = new UniformAxesEnum("NoAxes");
    /**
     * Names given to the parent are mixed case, not the field names: NO_AXES holds "NoAxes",
     * XYZ_AXES holds "XYZAxes".
     */
    public static final UniformAxesEnum XY_AXES = new UniformAxesEnum("XYAxes");
    public static final UniformAxesEnum XZ_AXES = new UniformAxesEnum("XZAxes");
    public static final UniformAxesEnum YZ_AXES = new UniformAxesEnum("YZAxes");
    public static final UniformAxesEnum XYZ_AXES = new UniformAxesEnum("XYZAxes");
    
    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

} // End public class UniformAxesEnum
