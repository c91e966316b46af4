package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * A property enumeration indicating {@link Label} properties.
 */
public class LabelPropertiesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 AVS";

    /**
     * Private, so the constants below are the only instances. Each passes a distinct int value,
     * with ALL taking 1.
     */
    private LabelPropertiesPropertyEnum (String name, int value)
    {
	super (name, value);
    }

    static Class enumClass;
    static Class editorClass;

    static {   // register the enum editor
        // Runs when the class initializes, before the constants below are built, so the type is
        // known to java.beans as edited by EnumEditor before any value is handed out.
        if (enumClass == null) {
            enumClass = class$("com.zalnono.openviz2.chart.LabelPropertiesPropertyEnum");
        }
            if (editorClass == null) {
            editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
        }
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Indicates all properties.
     */
    public final static LabelPropertiesPropertyEnum ALL =
    new LabelPropertiesPropertyEnum("ALL", 1);

    /**
     * Indicates whether leaders to the
     * annotation are displayed.
     */
    public final static LabelPropertiesPropertyEnum SHOW_LABEL_LEADERS =
    new LabelPropertiesPropertyEnum("SHOW_LABEL_LEADERS", 2);

    /**
     * Indicates whether borders around the annotation
     * are displayed.
     */
    public final static LabelPropertiesPropertyEnum SHOW_LABEL_BORDERS =
    new LabelPropertiesPropertyEnum("SHOW_LABEL_BORDERS", 3);

     /**
     * Indicates whether backgrounds around the annotation
     * are displayed.
    */
    public final static LabelPropertiesPropertyEnum SHOW_LABEL_BACKGROUNDS =
    new LabelPropertiesPropertyEnum("SHOW_LABEL_BACKGROUNDS", 4);  

    /**
     * Indicates the label offset.
     */
    public final static LabelPropertiesPropertyEnum LABEL_OFFSET =
    new LabelPropertiesPropertyEnum("LABEL_OFFSET", 5);

    // Loads a class by name, turning a missing class into an error
    static Class class$(String s)
    {
        // Converting the checked ClassNotFoundException lets the static initializer call this. A
        // missing class then fails class initialization.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
