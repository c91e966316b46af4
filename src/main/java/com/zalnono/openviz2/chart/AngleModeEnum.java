/*
 * Defines the angle modes as three fixed instances of an enum-like class built on the framework
 * Enum base, and registers a property editor for the type with PropertyEditorManager when the
 * class loads.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Enum representing the available angle modes.
 */
public class AngleModeEnum extends com.zalnono.openviz2.fw.util.Enum {

    static Class angleModeEnumClass;
    static Class enumEditorClass;

/*
 * Register the PropertyEditor for this enum type.
 */
    static {
        // This block comes before the constants, so the editor is registered before INCREASING,
        // DECREASING and UPRIGHT are constructed; each class lookup is stored in its static field
        // and runs only while that field is null.
        PropertyEditorManager.registerEditor(
            ( angleModeEnumClass == null)
                ? ( angleModeEnumClass = classForName("com.zalnono.openviz2.chart.AngleModeEnum")) : angleModeEnumClass,
            ( enumEditorClass == null)
                ? ( enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    public static final AngleModeEnum INCREASING = new AngleModeEnum("INCREASING");

    public static final AngleModeEnum DECREASING = new AngleModeEnum("DECREASING");

    public static final AngleModeEnum UPRIGHT = new AngleModeEnum("UPRIGHT");

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so only this class can create instances; the shown code creates exactly three.
     */
    private AngleModeEnum(String enumName ) {
        super(enumName);
    }

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
