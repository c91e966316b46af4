package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * The MinorTickMarksPropertyEnum enables you to distinguish any single or all properties of a minor tick
 * mark from one another. For a description of each property, see IMinorTickMarks.
 */
public class MinorTickMarksPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /** Constant All Minor Tick Marks properties*/
    public static final MinorTickMarksPropertyEnum ALL = new MinorTickMarksPropertyEnum("ALL", 1);
    /** Constant Minor Tick Marks justification*/
    public static final MinorTickMarksPropertyEnum JUSTIFICATION = new MinorTickMarksPropertyEnum("JUSTIFICATION", 2);
    /** Constant Minor Tick Marks range*/
    public static final MinorTickMarksPropertyEnum RANGE = new MinorTickMarksPropertyEnum("RANGE", 3);
    /** Constant Minor Tick Marks frequency*/
    public static final MinorTickMarksPropertyEnum FREQUENCY = new MinorTickMarksPropertyEnum("FREQUENCY", 4);
    /** Constant Minor Tick Marks length*/
    public static final MinorTickMarksPropertyEnum LENGTH = new MinorTickMarksPropertyEnum("LENGTH", 5);
    /** Constant Minor Tick Marks color*/
    public static final MinorTickMarksPropertyEnum COLOR = new MinorTickMarksPropertyEnum("COLOR", 6);
    /** Constant Minor Tick Marks color style*/
    public static final MinorTickMarksPropertyEnum COLOR_STYLE = new MinorTickMarksPropertyEnum("COLOR_STYLE", 7);
    /** Constant Minor Tick Marks style*/
    public static final MinorTickMarksPropertyEnum STYLE = new MinorTickMarksPropertyEnum("STYLE", 8);
    /** Constant Minor Tick Marks width*/
    public static final MinorTickMarksPropertyEnum WIDTH = new MinorTickMarksPropertyEnum("WIDTH", 9);
    /** Constant Minor Tick Marks clearance*/
    public static final MinorTickMarksPropertyEnum CLEARANCE = new MinorTickMarksPropertyEnum("CLEARANCE", 10);
    /** Constant Minor Tick Marks visibility*/
    public static final MinorTickMarksPropertyEnum ELEMENT = new MinorTickMarksPropertyEnum("ELEMENT", 11);

    // Cached classes for the property editor registration
    static Class enumClass;
    /**
     * Null when the static block runs, since neither field has an initializer, so both classes are
     * always loaded by name.
     */
    static Class editorClass;
    static {
    // Runs once, after every constant above exists. The class name strings must match the real
    // names, or initialization fails.
    PropertyEditorManager.
        registerEditor((enumClass == null) ? (enumClass =
            MinorTickMarksPropertyEnum.classForName("com.zalnono.openviz2.axis.MinorTickMarksPropertyEnum")) : enumClass,
                (editorClass == null) ? (editorClass =
                    MinorTickMarksPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    }


    /**
     * Constructor
     *
     @param name   The enum name
     @param value  The enum value
     */
/*
**********************************************************************
* MinorTickMarksPropertyEnum
******************************************************************** 
*/

    private MinorTickMarksPropertyEnum(String name, int value)
    {
        // Private, so no other class can add constants. ALL is 1 and the single properties are 2
        // to 11. The numbers belong to this enum alone: LENGTH is 5 here but 3 in
        // MajorTickMarksPropertyEnum.
        super(name, value);
    }

    // Loads a class by name, converting a missing class into an error
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A static initializer cannot throw checked exceptions, so the Error is used. It
            // propagates unwrapped and the enum class becomes unusable.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
