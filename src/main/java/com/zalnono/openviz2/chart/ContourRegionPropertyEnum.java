package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * ALL is 1 and SHOW_REGION, the only property, is 2. ContourRegion.resetProperty subtracts 2 to
 * index its attribute table, so new properties must continue from 3.
 */
public class ContourRegionPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    private ContourRegionPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    public static final ContourRegionPropertyEnum ALL =
        new ContourRegionPropertyEnum("ALL", 1);
    public static final ContourRegionPropertyEnum SHOW_REGION =
        new ContourRegionPropertyEnum("SHOW_REGION", 2);

    // The getClass() method is illegal on static members so we get around
    // this by loading the enumeration classes into global variables at
    // initialization time.
    static Class enumClass =
        classForName("com.zalnono.openviz2.chart.ContourRegionPropertyEnum");
    static Class enumEditorClass =
        classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        PropertyEditorManager.registerEditor(enumClass, enumEditorClass);
    }

    // Converts the ClassNotFoundException into an unchecked
    // NoClassDefFoundError.
    static Class classForName(String className)
    {
        try
        {
            // Called for this same class while it is being initialized. In that thread,
            // Class.forName returns it without running initialization again.
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            // Convert to an error carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
