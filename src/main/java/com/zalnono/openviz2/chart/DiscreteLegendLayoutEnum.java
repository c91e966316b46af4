/*
 * Defines the two legend layout values, VERTICAL and HORIZONTAL, as framework Enum instances. It
 * registers EnumEditor for the type when the class initializes, before either constant is created.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class DiscreteLegendLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class enumClass;
    static Class editorClass;

    static {
            // enumClass is still null here, so this always looks the class up by name and caches
            // it before registering it with EnumEditor.
            PropertyEditorManager.registerEditor(enumClass == null
                    ? enumClass = classForName("com.zalnono.openviz2.chart.DiscreteLegendLayoutEnum")
                    : enumClass,
                editorClass == null
                    ? editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")
                    : editorClass);
    }


    private DiscreteLegendLayoutEnum(String name)
    {
        super(name);
    }

    public static final DiscreteLegendLayoutEnum VERTICAL = new DiscreteLegendLayoutEnum("VERTICAL");
    public static final DiscreteLegendLayoutEnum HORIZONTAL = new DiscreteLegendLayoutEnum("HORIZONTAL");

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // Turns the checked lookup failure into an Error so that the static initializer can call this
    // method.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
