/*
 * Defines a closed set of four named values for how an axis treats weekend days, and registers a
 * generic enum property editor so bean tools can edit properties of this type.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class AxisWeekendStatusEnum extends com.zalnono.openviz2.fw.util.Enum {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    static {
        // Runs once when the class loads, so the editor is in place before any tool asks
        // PropertyEditorManager for an editor for this type.
        PropertyEditorManager.registerEditor(AxisWeekendStatusEnum.class, 
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }
    /**
     * Private, so the four constants below are the only instances.
     */
    private AxisWeekendStatusEnum(String name) {
        super(name);
    }
    public final static AxisWeekendStatusEnum INCLUDE_WEEKENDS = 
        new AxisWeekendStatusEnum("INCLUDE_WEEKENDS");
    public final static AxisWeekendStatusEnum ELIMINATE_WEEKENDS = 
        new AxisWeekendStatusEnum("ELIMINATE_WEEKENDS");
    public final static AxisWeekendStatusEnum ELIMINATE_SUNDAYS = 
        new AxisWeekendStatusEnum("ELIMINATE_SUNDAYS");
    public final static AxisWeekendStatusEnum ELIMINATE_SATURDAYS = 
        new AxisWeekendStatusEnum("ELIMINATE_SATURDAYS");
}
