package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * ALL is 1 and the properties run from 2 to 6 in the order ContourTickAttributes.resetProperty
 * walks them. SHOW_TICKS and TICK_SYMBOL are the ends of that range, so a new property must fit
 * between them or the range end must move.
 */
public class ContourTickAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    private ContourTickAttributesPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    public static final ContourTickAttributesPropertyEnum ALL =
        new ContourTickAttributesPropertyEnum("ALL", 1);
    public static final ContourTickAttributesPropertyEnum SHOW_TICKS =
        new ContourTickAttributesPropertyEnum("SHOW_TICKS", 2);
    public static final ContourTickAttributesPropertyEnum TICK_SPACING =
        new ContourTickAttributesPropertyEnum("TICK_SPACING", 3);
    public static final ContourTickAttributesPropertyEnum TICK_SIZE =
        new ContourTickAttributesPropertyEnum("TICK_SIZE", 4);
    public static final ContourTickAttributesPropertyEnum TICK_ORIENTATION =
        new ContourTickAttributesPropertyEnum("TICK_ORIENTATION", 5);
    public static final ContourTickAttributesPropertyEnum TICK_SYMBOL =
        new ContourTickAttributesPropertyEnum("TICK_SYMBOL", 6);

    // The getClass() method is illegal on static members so we get around
    // this by loading the enumeration classes into global variables at
    // initialization time.
    static Class enumClass =
        classForName("com.zalnono.openviz2.chart.ContourTickAttributesPropertyEnum");
    static Class enumEditorClass =
        classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        // Registers EnumEditor with the JavaBeans editor manager, so bean tools edit values of
        // this type through it.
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
