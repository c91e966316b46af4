/*
 * Defines three shape values, RECTANGLE, BOX and CYLINDER, as framework Enum instances. It
 * registers EnumEditor for the type when the class initializes.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Because this block comes before the constants, the editor is registered before
            // RECTANGLE, BOX and CYLINDER exist.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.GanttChartStyleEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    private GanttChartStyleEnum(String name)
    {
        super(name);
    }

    public static final GanttChartStyleEnum RECTANGLE = new GanttChartStyleEnum("RECTANGLE");
    public static final GanttChartStyleEnum BOX = new GanttChartStyleEnum("BOX");
    public static final GanttChartStyleEnum CYLINDER = new GanttChartStyleEnum("CYLINDER");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // Turns a failed lookup into NoClassDefFoundError so the static block needs no try-catch. Only
    // the message is carried over.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
