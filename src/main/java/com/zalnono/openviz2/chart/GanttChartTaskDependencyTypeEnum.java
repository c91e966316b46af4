/*
 * Defines the four start and finish combinations, START_TO_FINISH through FINISH_TO_START, as
 * framework Enum instances. It registers EnumEditor for the type at class initialization.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartTaskDependencyTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2003 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // enumClass is unset when this first runs, so the class is looked up by name and
            // cached. It is then mapped to EnumEditor in the JavaBeans registry.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.GanttChartTaskDependencyTypeEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    /**
     * The constructor is private, so the four constants below are the only instances created here.
     */
    private GanttChartTaskDependencyTypeEnum(String name)
    {
        super(name);
    }

    public static final GanttChartTaskDependencyTypeEnum START_TO_FINISH = new GanttChartTaskDependencyTypeEnum("START_TO_FINISH");
    public static final GanttChartTaskDependencyTypeEnum START_TO_START = new GanttChartTaskDependencyTypeEnum("START_TO_START");
    public static final GanttChartTaskDependencyTypeEnum FINISH_TO_FINISH = new GanttChartTaskDependencyTypeEnum("FINISH_TO_FINISH");
    public static final GanttChartTaskDependencyTypeEnum FINISH_TO_START = new GanttChartTaskDependencyTypeEnum("FINISH_TO_START");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // A ClassNotFoundException cannot escape a static initializer, so it becomes an Error with the
    // same message.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
