/*
 * Names the GanttChart properties as framework Enum instances, each with a numeric index, and
 * registers EnumEditor as their property editor when the class initializes. The indexes run from 1
 * to 22 without gaps in declaration order, with ALL first. Most names match property descriptors
 * in GanttChartBeanInfo, but the two sets are not identical. LABEL_FILTERING has no descriptor
 * there, and outputValueAxisMap has no constant here.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Registration happens before any constant below is constructed, because the static
            // block comes first in source order.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.GanttChartPropertyEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    /**
     * The constructor is private, so these twenty-two constants are the only values this code
     * creates. The name and index both go to the base class unchanged.
     */
    private GanttChartPropertyEnum(String name, int index)
    {
        super(name, index);
    }

    /**
     * ALL takes index 1 and the individual properties follow from 2. RECTILINEAR_CELL_SIZE ends
     * the run at 22, so an added constant would take 23.
     */
    public static final GanttChartPropertyEnum ALL = new GanttChartPropertyEnum("ALL", 1);
    public static final GanttChartPropertyEnum INPUT_FIELD = new GanttChartPropertyEnum("INPUT_FIELD", 2);
    public static final GanttChartPropertyEnum TYPE = new GanttChartPropertyEnum("TYPE", 3);
    public static final GanttChartPropertyEnum TASK_ID_INDEX = new GanttChartPropertyEnum("TASK_ID_INDEX", 4);
    public static final GanttChartPropertyEnum RESOURCE_ID_INDEX = new GanttChartPropertyEnum("RESOURCE_ID_INDEX", 5);
    public static final GanttChartPropertyEnum INPUT_VALUE_AXIS_MAP = new GanttChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 6);
    public static final GanttChartPropertyEnum AXIS_ORDER = new GanttChartPropertyEnum("AXIS_ORDER", 7);
    public static final GanttChartPropertyEnum BEVEL_QUALITY = new GanttChartPropertyEnum("BEVEL_QUALITY", 8);
    public static final GanttChartPropertyEnum BEVEL_STYLE = new GanttChartPropertyEnum("BEVEL_STYLE", 9);
    public static final GanttChartPropertyEnum BEVEL_WIDTH = new GanttChartPropertyEnum("BEVEL_WIDTH", 10);
    public static final GanttChartPropertyEnum LABEL_FILTERING = new GanttChartPropertyEnum("LABEL_FILTERING", 11);
    public static final GanttChartPropertyEnum PROGRESS_WIDTH_SCALE = new GanttChartPropertyEnum("PROGRESS_WIDTH_SCALE", 12);
    public static final GanttChartPropertyEnum PROGRESS_DEPTH_SCALE = new GanttChartPropertyEnum("PROGRESS_DEPTH_SCALE", 13);
    public static final GanttChartPropertyEnum SHOW_BORDER = new GanttChartPropertyEnum("SHOW_BORDER", 14);
    public static final GanttChartPropertyEnum TASK_STYLE = new GanttChartPropertyEnum("TASK_STYLE", 15);
    public static final GanttChartPropertyEnum PROGRESS_STYLE = new GanttChartPropertyEnum("PROGRESS_STYLE", 16);
    public static final GanttChartPropertyEnum SHOW_ARROWS = new GanttChartPropertyEnum("SHOW_ARROWS", 17);
    /**
     * Indexes follow declaration order, not the order of GanttChartBeanInfo's array.
     * PRESERVE_ASPECT_RATIO is 18 here, ahead of WIDTH_OFFSET at 19, while the descriptor array
     * lists it last.
     */
    public static final GanttChartPropertyEnum PRESERVE_ASPECT_RATIO = new GanttChartPropertyEnum("PRESERVE_ASPECT_RATIO", 18);
    public static final GanttChartPropertyEnum WIDTH_OFFSET = new GanttChartPropertyEnum("WIDTH_OFFSET", 19);
    public static final GanttChartPropertyEnum WIDTH_SCALE = new GanttChartPropertyEnum("WIDTH_SCALE", 20);
    public static final GanttChartPropertyEnum DEPTH_SCALE = new GanttChartPropertyEnum("DEPTH_SCALE", 21);
    public static final GanttChartPropertyEnum RECTILINEAR_CELL_SIZE = new GanttChartPropertyEnum("RECTILINEAR_CELL_SIZE", 22);

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // A missing class becomes NoClassDefFoundError, an unchecked Error that the static block lets
    // through, leaving this class unusable.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
