package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * The MinorTickLinesPropertyEnum enables you to distinguish any single or all properties of a minor tick
 * line from one another. For a description of each property, see IMinorTickLines.
 */
public class MinorTickLinesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /** Constant All Minor Tick Lines properties*/
    public static final MinorTickLinesPropertyEnum ALL = new MinorTickLinesPropertyEnum(
        "ALL", 1);
    /** Constant Minor Tick Lines color*/
    public static final MinorTickLinesPropertyEnum COLOR = new MinorTickLinesPropertyEnum(
        "COLOR", 2);
    /** Constant Minor Tick Lines color style*/
    public static final MinorTickLinesPropertyEnum COLOR_STYLE = new MinorTickLinesPropertyEnum(
        "COLOR_STYLE", 3);
    /** Constant Minor Tick Lines style*/
    public static final MinorTickLinesPropertyEnum STYLE = new MinorTickLinesPropertyEnum(
        "STYLE", 4);
    /** Constant Minor Tick Lines width*/
    public static final MinorTickLinesPropertyEnum WIDTH = new MinorTickLinesPropertyEnum(
        "WIDTH", 5);
    /** Constant Minor Tick Lines visibility*/
    public static final MinorTickLinesPropertyEnum ELEMENT = new MinorTickLinesPropertyEnum(
        "ELEMENT", 6);

    // Cached classes for the property editor registration
    static Class enumClass;
    /**
     * Null when the static block runs, since neither field has an initializer, so both classes are
     * always loaded by name.
     */
    static Class editorClass;
    static {
    // Runs once, after all constants above are built. The class name strings must stay in step
    // with the real names, or initialization fails.
    PropertyEditorManager.
        registerEditor((enumClass == null) ? (enumClass =
            MinorTickLinesPropertyEnum.classForName("com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum")) : enumClass,
                (editorClass == null) ? (editorClass =
                    MinorTickLinesPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    }


    /**
     * Constructor
     *
     @param name   The enum name
     @param value  The enum value
     */
/*
**********************************************************************
* MinorTickLinesPropertyEnum
******************************************************************** 
*/

    private MinorTickLinesPropertyEnum(String name, int value)
    {
        // Private, so the constants above are the only ones. ALL is 1 and the single properties
        // are 2 to 6.
        super(name, value);
    }

    // Loads a class by name, converting a missing class into an error
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Checked exceptions cannot leave a static initializer, hence the Error. It propagates
            // unwrapped and leaves the class unusable.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
