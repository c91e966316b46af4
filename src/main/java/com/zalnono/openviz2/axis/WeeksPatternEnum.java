/*
 * Package-private set of six name-only week-span constants: FORTNIGHT, MONTH, MONTH_28, MONTH_30,
 * QUARTER and YEAR. Initialization runs the editor registration first, then builds the constants
 * in source order. Each goes through the private constructor, so only this class can create
 * instances.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class WeeksPatternEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    /**
     * Both fields stay null until the static block assigns them. Looking up this class's own name
     * there returns the class already under initialization rather than starting it again.
     */
    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.WeeksPatternEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    public static final WeeksPatternEnum FORTNIGHT = new WeeksPatternEnum("FORTNIGHT");

    public static final WeeksPatternEnum MONTH     = new WeeksPatternEnum("MONTH");

    public static final WeeksPatternEnum MONTH_28  = new WeeksPatternEnum("MONTH_28");

    public static final WeeksPatternEnum MONTH_30  = new WeeksPatternEnum("MONTH_30");

    public static final WeeksPatternEnum QUARTER   = new WeeksPatternEnum("QUARTER");

    public static final WeeksPatternEnum YEAR      = new WeeksPatternEnum("YEAR");

    // Constructors
    private WeeksPatternEnum(String value) {
        super(value);
    }

    // Class lookup for the editor registration
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
