/*
 * Package-private type with the single name-only constant WEEK. Loading it registers EnumEditor as
 * the property editor for this class via PropertyEditorManager, as the public enums in this
 * package do.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class WeekDaysPatternEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.WeekDaysPatternEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    public static final WeekDaysPatternEnum WEEK = new WeekDaysPatternEnum("WEEK");

    // Constructors
    private WeekDaysPatternEnum(String value) {
        super(value);
    }

    // Class lookup for the editor registration
    static Class loadClass(String name) {
        // Class.forName also initializes the class it loads, so looking up EnumEditor here runs
        // that class's static setup first.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
