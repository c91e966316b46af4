/*
 * Defines the fixed set of selectors passed to LineAttributes.resetProperty, each one a named
 * instance with an int value. When the class loads, it also registers a bean property editor for
 * the type. resetProperty subtracts LINE_WIDTH's value (2) from a selector's value to index its
 * attribute-name array, so LINE_COLOR (3) maps to index 1. The order of LINE_WIDTH through
 * EXCLUDE_LINES_FROM_IMAGE_MAP must therefore match that array.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * LineAttributesPropertyEnum enumerates properties to reset.<p>
 * The associated string is the property name. LineAttributes can be
 * programmatically reset by property rather than by name.<p>
 */
public class LineAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class lineAttributesPropertyEnumClass;
    static Class enumEditorClass;

    /**
     * Both cached fields are still null when this block runs, so each loadClass call runs once
     * here.
     */
    static
    {
        // Register the enum editor before the constants are created
        PropertyEditorManager.registerEditor((lineAttributesPropertyEnumClass == null ? (lineAttributesPropertyEnumClass = loadClass("com.zalnono.openviz2.fw.base.LineAttributesPropertyEnum")) : lineAttributesPropertyEnumClass),
                                             (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    /**
     * ALL is 1, outside the 2 to 8 range; resetProperty turns it into that whole range.
     */
    public static final LineAttributesPropertyEnum ALL = new LineAttributesPropertyEnum("ALL", 1);
    public static final LineAttributesPropertyEnum LINE_WIDTH = new LineAttributesPropertyEnum("LINE_WIDTH", 2);
    public static final LineAttributesPropertyEnum LINE_COLOR = new LineAttributesPropertyEnum("LINE_COLOR", 3);
    public static final LineAttributesPropertyEnum LINE_PATTERN_INDEX = new LineAttributesPropertyEnum("LINE_PATTERN_INDEX", 4);
    public static final LineAttributesPropertyEnum LINE_SMOOTHING = new LineAttributesPropertyEnum("LINE_SMOOTHING", 5);
    public static final LineAttributesPropertyEnum LINE_WIDTH_MAP = new LineAttributesPropertyEnum("LINE_WIDTH_MAP", 6);
    public static final LineAttributesPropertyEnum LINE_PATTERN_MAP = new LineAttributesPropertyEnum("LINE_PATTERN_MAP", 7);
    public static final LineAttributesPropertyEnum EXCLUDE_LINES_FROM_IMAGE_MAP = new LineAttributesPropertyEnum("EXCLUDE_LINES_FROM_IMAGE_MAP", 8);
    /**
     * The constructor is private, so these eight constants are the only instances.
     */
    private LineAttributesPropertyEnum(String name, int val)
    {
        super(name, val);
    }

    static Class loadClass(String name)
    {
    try
    {
        return(Class.forName(name));
    }
    catch (ClassNotFoundException e)
    {
        // Turns the checked ClassNotFoundException into an Error, which a static initializer may
        // throw without declaring; it stops class initialization.
        throw new NoClassDefFoundError(e.getMessage());
    }
    }

}
