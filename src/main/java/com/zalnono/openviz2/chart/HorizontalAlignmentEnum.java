/*
 * Defines three horizontal alignment values, LEFT, RIGHT and CENTER, as framework Enum instances.
 * It registers the framework EnumEditor for the type during class initialization.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class HorizontalAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Once this runs, PropertyEditorManager.findEditor for this class yields an
            // EnumEditor, which lets builder tools edit alignment properties.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.HorizontalAlignmentEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    private HorizontalAlignmentEnum(String name)
    {
        super(name);
    }

    public static final HorizontalAlignmentEnum LEFT = new HorizontalAlignmentEnum("LEFT");
    public static final HorizontalAlignmentEnum RIGHT = new HorizontalAlignmentEnum("RIGHT");
    public static final HorizontalAlignmentEnum CENTER = new HorizontalAlignmentEnum("CENTER");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // The checked ClassNotFoundException becomes NoClassDefFoundError, which a static initializer
    // may throw. The original exception object is dropped.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
