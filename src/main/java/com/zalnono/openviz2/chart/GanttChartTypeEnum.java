/*
 * Defines the two chart type values, TASK and RESOURCE, as framework Enum instances. It registers
 * EnumEditor as the type's property editor when the class initializes.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2003 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Runs before TASK and RESOURCE are constructed, since static initializers execute in
            // source order.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.GanttChartTypeEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    private GanttChartTypeEnum(String name)
    {
        super(name);
    }

    public static final GanttChartTypeEnum TASK = new GanttChartTypeEnum("TASK");
    public static final GanttChartTypeEnum RESOURCE = new GanttChartTypeEnum("RESOURCE");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // Rethrows a missing class as an unchecked Error so that static initialization can use this
    // method without a try-catch.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
