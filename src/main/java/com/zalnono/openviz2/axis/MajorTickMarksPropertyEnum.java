package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * The MajorTickMarksPropertyEnum enables you to distinguish any single or all properties of a major tick
 * mark from one another. For a description of each property, see IMajorTickMarks.
 */
public class MajorTickMarksPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /** Constant All Major Tick Marks properties*/
    public static final MajorTickMarksPropertyEnum ALL = new MajorTickMarksPropertyEnum("ALL", 1);
    /** Constant Major Tick Marks justification*/
    public static final MajorTickMarksPropertyEnum JUSTIFICATION = new MajorTickMarksPropertyEnum("JUSTIFICATION", 2);
    /** Constant Major Tick Marks length*/
    public static final MajorTickMarksPropertyEnum LENGTH = new MajorTickMarksPropertyEnum("LENGTH", 3);
    /** Constant Major Tick Marks color*/
    public static final MajorTickMarksPropertyEnum COLOR = new MajorTickMarksPropertyEnum("COLOR", 4);
    /** Constant Major Tick Marks color style*/
    public static final MajorTickMarksPropertyEnum COLOR_STYLE = new MajorTickMarksPropertyEnum("COLOR_STYLE", 5);
    /** Constant Major Tick Marks style*/
    public static final MajorTickMarksPropertyEnum STYLE = new MajorTickMarksPropertyEnum("STYLE", 6);
    /** Constant Major Tick Marks width*/
    public static final MajorTickMarksPropertyEnum WIDTH = new MajorTickMarksPropertyEnum("WIDTH", 7);
    /** Constant Major Tick Marks Clearance*/
    public static final MajorTickMarksPropertyEnum CLEARANCE = new MajorTickMarksPropertyEnum("CLEARANCE", 8);
    /** Constant Major Tick Marks visibility*/
    public static final MajorTickMarksPropertyEnum ELEMENT = new MajorTickMarksPropertyEnum("ELEMENT", 9);
    /** Constant Major Tick Marks Ends*/
    public static final MajorTickMarksPropertyEnum ENDS = new MajorTickMarksPropertyEnum("ENDS", 10);

    // Cached classes for the property editor registration
    static Class enumClass;
    /**
     * Both fields are declared before the static block and have no initializer, so they are null
     * when it runs and both classes are always loaded by name there.
     */
    static Class editorClass;
    static {
    // Runs once, when the class is initialized, after every constant above exists, because static
    // initializers run in textual order. The name strings must match the real class names, or
    // initialization fails.
    PropertyEditorManager.
        registerEditor((enumClass == null) ? (enumClass =
            MajorTickMarksPropertyEnum.classForName("com.zalnono.openviz2.axis.MajorTickMarksPropertyEnum")) :
                enumClass, (editorClass == null) ? (editorClass =
                    MajorTickMarksPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    }


/*
**********************************************************************
* MajorTickMarksPropertyEnum
******************************************************************** 
*/

    private MajorTickMarksPropertyEnum(String name, int value)
    {
        // Private, so no other class can add constants. ALL takes 1 and the single properties take
        // 2 to 10.
        super(name, value);
    }

    // Loads a class by name, converting a missing class into an error
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A static initializer may not throw checked exceptions, so a missing class is
            // rethrown as an Error. Being an Error, it propagates unwrapped, and the enum class
            // cannot be used afterwards.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
