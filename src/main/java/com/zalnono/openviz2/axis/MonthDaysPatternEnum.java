/*
 * Defines the constants WEEK, FORTNIGHT and MONTH on the framework Enum base, with a private
 * constructor so no other instances can be made, and registers a bean property editor for the type
 * when the class initializes.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

// *********************************************************************
// MonthDaysPatternEnum
// *********************************************************************
class MonthDaysPatternEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /** Constant Week*/
    public static final MonthDaysPatternEnum WEEK = new MonthDaysPatternEnum("WEEK");
    /** Constant Fortnight*/
    public static final MonthDaysPatternEnum FORTNIGHT = new MonthDaysPatternEnum("FORTNIGHT");
    /** Constant Month*/
    public static final MonthDaysPatternEnum MONTH = new MonthDaysPatternEnum("MONTH");

    // Cached classes for the property editor registration
    static Class enumClass;
    /**
     * Each cached Class is null on first use, so the conditionals in the static block look it up
     * by name and store it.
     */
    static Class editorClass;
    static {
    // Static initializers run in textual order, so the three constants already exist when the
    // editor is registered.
    PropertyEditorManager.
        registerEditor((enumClass == null) ? (enumClass =
            MonthDaysPatternEnum.classForName("com.zalnono.openviz2.axis.MonthDaysPatternEnum")) : enumClass,
                (editorClass == null) ? (editorClass =
                    MonthDaysPatternEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    }


    /**
     * Constructor
     *
     @param name  The enum name
     */
/*
**********************************************************************
* MonthDaysPatternEnum
******************************************************************** 
*/

    private MonthDaysPatternEnum(String name)
    {
        // Passes only the name to the base Enum; no numeric value is supplied.
        super(name);
    }

    // Loads a class by name, converting a missing class into an error
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A static initializer cannot throw checked exceptions, so a missing class is rethrown
            // as an Error, which fails class initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
