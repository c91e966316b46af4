package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Identifiers for resetting discrete legend entry properties. ALL is 1 and COLOR through
 * SHOW_ENTRY_POINTS run from 2 to 6. Keep them without gaps so a reset can walk ALL as the whole
 * span.
 */
public class DiscreteLegendEntryPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    private DiscreteLegendEntryPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    public static final DiscreteLegendEntryPropertyEnum ALL =
        new DiscreteLegendEntryPropertyEnum("ALL", 1);
    public static final DiscreteLegendEntryPropertyEnum COLOR =
        new DiscreteLegendEntryPropertyEnum("COLOR", 2);
    public static final DiscreteLegendEntryPropertyEnum TEXT =
        new DiscreteLegendEntryPropertyEnum("TEXT", 3);
    public static final DiscreteLegendEntryPropertyEnum SHOW_ENTRY_BACKGROUND =
        new DiscreteLegendEntryPropertyEnum("SHOW_ENTRY_BACKGROUND", 4);
    public static final DiscreteLegendEntryPropertyEnum SHOW_ENTRY_LINES =
        new DiscreteLegendEntryPropertyEnum("SHOW_ENTRY_LINES", 5);
    public static final DiscreteLegendEntryPropertyEnum SHOW_ENTRY_POINTS =
        new DiscreteLegendEntryPropertyEnum("SHOW_ENTRY_POINTS", 6);

    // The getClass() method is illegal on static members so we get around
    // this by loading the enumeration classes into global variables at
    // initialization time.
    static Class enumClass =
        classForName("com.zalnono.openviz2.chart.DiscreteLegendEntryPropertyEnum");
    static Class enumEditorClass =
        classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        // Registers EnumEditor, so bean tools edit these values through it. Both fields above are
        // assigned before this block runs.
        PropertyEditorManager.registerEditor(enumClass, enumEditorClass);
    }

    // Converts the ClassNotFoundException into an unchecked
    // NoClassDefFoundError.
    static Class classForName(String className)
    {
        try
        {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            // Convert to an error carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
