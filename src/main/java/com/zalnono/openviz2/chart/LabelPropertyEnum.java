package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * A property enumeration indicating {@link Label} properties.
 */
public class LabelPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 AVS";

    /**
     * Private, so only the constants below exist. Values run 1 to 7 with no gaps; a new constant
     * should take the next unused number so no two share one.
     */
    private LabelPropertyEnum (String name, int value)
    {
	super (name, value);
    }

    static Class enumClass;
    static Class editorClass;

    static {   // register the enum editor
        // Registers EnumEditor for this type when the class initializes, ahead of creating the
        // constants that follow.
        if (enumClass == null) {
            enumClass = class$("com.zalnono.openviz2.chart.LabelPropertyEnum");
        }
	    if (editorClass == null) {
	        editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
	    }
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Indicates all properties.
     */
    public final static LabelPropertyEnum ALL =
    new LabelPropertyEnum("ALL", 1);
 
    /**
     * Indicates the text string of the label.
     */
    public final static LabelPropertyEnum TEXT =
    new LabelPropertyEnum("TEXT", 2);

    /**
     * Indicates a formatted text string of the label.
     */
    public final static LabelPropertyEnum FORMATTED_TEXT =
    new LabelPropertyEnum("FORMATTED_TEXT", 3);

    /**
     * Indicates if background should be drawn 
     */
    public final static LabelPropertyEnum FILL =
    new LabelPropertyEnum("FILL", 4);

    /**
     * Indicates minimum font size for text 
     */
    public final static LabelPropertyEnum MINIMUM_FONT_SIZE =
    new LabelPropertyEnum("MINIMUM_FONT_SIZE", 5);

    /**
     * Indicates vertical alignment of text
     */
    public final static LabelPropertyEnum VERTICAL_ALIGNMENT =
    new LabelPropertyEnum("VERTICAL_ALIGNMENT", 6);

    /**
     * Indicates horizontal alignment of text
     */
    public final static LabelPropertyEnum HORIZONT_ALALIGNMENT =
    new LabelPropertyEnum("HORIZONT_ALALIGNMENT", 7);

    // Loads a class by name, turning a missing class into an error
    static Class class$(String s)
    {
        // A static initializer may not throw checked exceptions, so ClassNotFoundException is
        // rethrown as NoClassDefFoundError.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
