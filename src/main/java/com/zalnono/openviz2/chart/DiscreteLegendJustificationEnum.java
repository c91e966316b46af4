/*
 * Defines nine legend placement values (four corners, four edge midpoints and the center) as
 * instances of the framework Enum base, and registers the framework EnumEditor as their JavaBeans
 * property editor. The static block comes before the constant fields in the source, so class
 * initialization registers the editor before any constant is built. The constructor is private, so
 * these nine are the only instances this code creates.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class DiscreteLegendJustificationEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // Maps this type to EnumEditor in the JavaBeans editor registry. Once any constant has
            // been touched, PropertyEditorManager.findEditor for this class returns an EnumEditor.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.DiscreteLegendJustificationEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    private DiscreteLegendJustificationEnum(String name)
    {
        super(name);
    }

    public static final DiscreteLegendJustificationEnum LOWER_LEFT = new DiscreteLegendJustificationEnum("LOWER_LEFT");
    public static final DiscreteLegendJustificationEnum LOWER_RIGHT = new DiscreteLegendJustificationEnum("LOWER_RIGHT");
    public static final DiscreteLegendJustificationEnum UPPER_LEFT = new DiscreteLegendJustificationEnum("UPPER_LEFT");
    public static final DiscreteLegendJustificationEnum UPPER_RIGHT = new DiscreteLegendJustificationEnum("UPPER_RIGHT");
    public static final DiscreteLegendJustificationEnum CENTER_LEFT = new DiscreteLegendJustificationEnum("CENTER_LEFT");
    public static final DiscreteLegendJustificationEnum CENTER_RIGHT = new DiscreteLegendJustificationEnum("CENTER_RIGHT");
    public static final DiscreteLegendJustificationEnum UPPER_CENTER = new DiscreteLegendJustificationEnum("UPPER_CENTER");
    public static final DiscreteLegendJustificationEnum LOWER_CENTER = new DiscreteLegendJustificationEnum("LOWER_CENTER");
    public static final DiscreteLegendJustificationEnum CENTER = new DiscreteLegendJustificationEnum("CENTER");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // The wrapping is needed because a static initializer cannot throw the checked
    // ClassNotFoundException, while an Error leaves class initialization as it is. Only the
    // message is kept, not the original exception.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
