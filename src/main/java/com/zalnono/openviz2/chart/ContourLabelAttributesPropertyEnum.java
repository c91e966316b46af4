/*
 * Defines a closed set of constants naming the contour label attribute properties, each carrying a
 * name and an integer value, and registers a bean property editor for the type when the class is
 * initialized. The constructor is private, so the eight public constants are the only instances.
 * Static initializers run in textual order: the constants are built first, then both Class fields
 * are resolved by name, then the static block hands them to PropertyEditorManager.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourLabelAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    private ContourLabelAttributesPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    /**
     * ALL holds 1, and the individual properties hold 2 through 8 in declaration order with no
     * gaps.
     */
    public static final ContourLabelAttributesPropertyEnum ALL =
        new ContourLabelAttributesPropertyEnum("ALL", 1);
    public static final ContourLabelAttributesPropertyEnum ANGLE_MODE =
        new ContourLabelAttributesPropertyEnum("ANGLE_MODE", 2);
    public static final ContourLabelAttributesPropertyEnum SHOW_FRAMES =
        new ContourLabelAttributesPropertyEnum("SHOW_FRAMES", 3);
    public static final ContourLabelAttributesPropertyEnum FRAME_BACKGROUND_COLOR =
        new ContourLabelAttributesPropertyEnum("FRAME_BACKGROUND_COLOR", 4);
    public static final ContourLabelAttributesPropertyEnum FRAME_HORIZONTAL_GAP =
        new ContourLabelAttributesPropertyEnum("FRAME_HORIZONTAL_GAP", 5);
    public static final ContourLabelAttributesPropertyEnum FRAME_VERTICAL_GAP =
        new ContourLabelAttributesPropertyEnum("FRAME_VERTICAL_GAP", 6);
    public static final ContourLabelAttributesPropertyEnum MIN_ANGLE_RANGE =
        new ContourLabelAttributesPropertyEnum("MIN_ANGLE_RANGE", 7);
    public static final ContourLabelAttributesPropertyEnum MAX_ANGLE_RANGE =
        new ContourLabelAttributesPropertyEnum("MAX_ANGLE_RANGE", 8);

    // The getClass() method is illegal on static members so we get around
    // this by loading the enumeration classes into global variables at
    // initialization time.
    static Class enumClass =
        classForName("com.zalnono.openviz2.chart.ContourLabelAttributesPropertyEnum");
    static Class enumEditorClass =
        classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        // Reads both fields above, so it must stay below their declarations; the registration
        // makes property sheets edit values of this type with the named editor class.
        PropertyEditorManager.registerEditor(enumClass, enumEditorClass);
    }

    // Converts the ClassNotFoundException into an unchecked
    // NoClassDefFoundError.
    static Class classForName(String className)
    {
        try
        {
            // Class.forName with one argument loads through the class loader that defined this
            // class, so both names must be visible to it at initialization.
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            // Convert to an error carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
