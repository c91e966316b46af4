/*
 * Declares the two algorithm choices REGULAR_STEP and REGULAR_OR_IRREGULAR_STEP, each built from
 * its name alone with no number, unlike the numbered property enums beside it. Class
 * initialization first registers EnumEditor for this type with PropertyEditorManager, then creates
 * the constants in source order.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class TimeElementAlgorithmEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.TimeElementAlgorithmEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    public static final TimeElementAlgorithmEnum REGULAR_STEP             = new TimeElementAlgorithmEnum("REGULAR_STEP");

    public static final TimeElementAlgorithmEnum REGULAR_OR_IRREGULAR_STEP = new TimeElementAlgorithmEnum("REGULAR_OR_IRREGULAR_STEP");

    // Constructors
    private TimeElementAlgorithmEnum(String value) {
        super(value);
    }

    // Class lookup for the editor registration
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping its
            // message, so the call can sit inside a static initializer, which may not throw
            // checked exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
