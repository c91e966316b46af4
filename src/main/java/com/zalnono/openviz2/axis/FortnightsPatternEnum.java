/*
 * Package-private type-safe constants MONTH and QUARTER, built from a name only through the shared
 * Enum base class. Loading the class registers an editor for this type with the JavaBeans property
 * editor manager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class FortnightsPatternEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    public static final FortnightsPatternEnum MONTH = new FortnightsPatternEnum("MONTH");
    public static final FortnightsPatternEnum QUARTER = new FortnightsPatternEnum("QUARTER");

    /**
     * The constructor is private, so these two constants are the only instances.
     */
    private FortnightsPatternEnum(String rType)
    {
        super(rType);
    }

    // register enum editor.
    static Class enumClass;
    static Class editorClass;
    /**
     * Runs after both constants are created, because static initializers execute in textual order.
     */
    static
    {
        enumClass =
            enumClass != null
                ? enumClass
                : (enumClass = class$("com.zalnono.openviz2.axis.FortnightsPatternEnum"));
        editorClass =
            editorClass != null
                ? editorClass
                : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor"));
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, which makes class initialization fail.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
