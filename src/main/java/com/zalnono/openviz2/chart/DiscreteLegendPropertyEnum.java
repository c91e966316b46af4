/*
 * Names the legend properties as framework Enum instances, each carrying a numeric index, and
 * registers EnumEditor for the type at class initialization. The indexes run from 1 to 17 without
 * gaps in declaration order. ALL takes 1 and the sixteen individual properties follow. The private
 * two-argument constructor is the only way to create a value, so a new property needs a new
 * constant here with the next free index.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class DiscreteLegendPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Runs before any constant field initializer because static initializers execute in
            // source order. The registry then maps this type to EnumEditor.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.DiscreteLegendPropertyEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    /**
     * The name and index go straight to the base class. Each constant below uses a different
     * index.
     */
    private DiscreteLegendPropertyEnum(String name, int index)
    {
        super(name, index);
    }

    /**
     * ALL stands apart from the individual properties and takes the lowest index, 1. The last
     * constant, SHOW_ENTRY_POINTS, takes 17, so the next addition would take 18.
     */
    public static final DiscreteLegendPropertyEnum ALL = new DiscreteLegendPropertyEnum("ALL", 1);
    public static final DiscreteLegendPropertyEnum X = new DiscreteLegendPropertyEnum("X", 2);
    public static final DiscreteLegendPropertyEnum Y = new DiscreteLegendPropertyEnum("Y", 3);
    public static final DiscreteLegendPropertyEnum WIDTH = new DiscreteLegendPropertyEnum("WIDTH", 4);
    public static final DiscreteLegendPropertyEnum HEIGHT = new DiscreteLegendPropertyEnum("HEIGHT", 5);
    public static final DiscreteLegendPropertyEnum JUSTIFICATION = new DiscreteLegendPropertyEnum("JUSTIFICATION", 6);
    public static final DiscreteLegendPropertyEnum LAYOUT = new DiscreteLegendPropertyEnum("LAYOUT", 7);
    public static final DiscreteLegendPropertyEnum MAX_ENTRIES = new DiscreteLegendPropertyEnum("MAX_ENTRIES", 8);
    public static final DiscreteLegendPropertyEnum SHOW_BACKGROUND = new DiscreteLegendPropertyEnum("SHOW_BACKGROUND", 9);
    public static final DiscreteLegendPropertyEnum SHOW_BACKGROUND_BORDER = new DiscreteLegendPropertyEnum("SHOW_BACKGROUND_BORDER", 10);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_BORDER = new DiscreteLegendPropertyEnum("SHOW_ENTRY_BORDER", 11);
    public static final DiscreteLegendPropertyEnum ENTRY_WIDTH = new DiscreteLegendPropertyEnum("ENTRY_WIDTH", 12);
    public static final DiscreteLegendPropertyEnum ENTRY_WIDTH_CLEARANCE = new DiscreteLegendPropertyEnum("ENTRY_WIDTH_CLEARANCE", 13);
    public static final DiscreteLegendPropertyEnum ENTRY_HEIGHT_CLEARANCE = new DiscreteLegendPropertyEnum("ENTRY_HEIGHT_CLEARANCE", 14);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_BACKGROUND = new DiscreteLegendPropertyEnum("SHOW_ENTRY_BACKGROUND", 15);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_LINES = new DiscreteLegendPropertyEnum("SHOW_ENTRY_LINES", 16);
    public static final DiscreteLegendPropertyEnum SHOW_ENTRY_POINTS = new DiscreteLegendPropertyEnum("SHOW_ENTRY_POINTS", 17);

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // The checked ClassNotFoundException cannot leave a static initializer, so it is rethrown as
    // NoClassDefFoundError, keeping only its message.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
