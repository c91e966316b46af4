/*
 * Defines six selection kinds, NONE through DEPENDENCY_LINE, as framework Enum instances. It
 * registers EnumEditor for the type during class initialization.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartSelectedTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2003 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Registration runs once, when the class initializes, which the first access to any
            // constant triggers. enumClass is null at that point, so the name lookup always runs.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.GanttChartSelectedTypeEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    /**
     * Passes only a name, unlike the property enums, which also pass an index.
     */
    private GanttChartSelectedTypeEnum(String name)
    {
        super(name);
    }

    public static final GanttChartSelectedTypeEnum NONE = new GanttChartSelectedTypeEnum("NONE");
    public static final GanttChartSelectedTypeEnum TASK_BAR = new GanttChartSelectedTypeEnum("TASK_BAR");
    public static final GanttChartSelectedTypeEnum PROGRESS_BAR = new GanttChartSelectedTypeEnum("PROGRESS_BAR");
    public static final GanttChartSelectedTypeEnum LABEL = new GanttChartSelectedTypeEnum("LABEL");
    public static final GanttChartSelectedTypeEnum MILESTONE = new GanttChartSelectedTypeEnum("MILESTONE");
    public static final GanttChartSelectedTypeEnum DEPENDENCY_LINE = new GanttChartSelectedTypeEnum("DEPENDENCY_LINE");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // The lookup's checked exception is rethrown as an Error, because a static initializer may not
    // throw checked exceptions. Its message is kept.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
