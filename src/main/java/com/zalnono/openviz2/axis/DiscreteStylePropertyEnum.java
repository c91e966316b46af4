/*
 * Type-safe constants naming the discrete style properties that can be reset, each built from a
 * name and an integer value through the shared Enum base class. Loading the class also registers
 * an editor for this type with the JavaBeans property editor manager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class DiscreteStylePropertyEnum 
    extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Values run 1 through 6 in declaration order. ALL is passed to a reset call like any other
     * constant, and what it resets is up to the receiving axis.
     */
    public static final DiscreteStylePropertyEnum ALL = new DiscreteStylePropertyEnum("ALL", 1);
    public static final DiscreteStylePropertyEnum LABEL_FITTING = new DiscreteStylePropertyEnum("LABEL_FITTING", 2);
    public static final DiscreteStylePropertyEnum LABEL_ROTATION = new DiscreteStylePropertyEnum("LABEL_ROTATION", 3);
    public static final DiscreteStylePropertyEnum MAX_LABEL_LENGTH = new DiscreteStylePropertyEnum("MAX_LABEL_LENGTH", 4);
    public static final DiscreteStylePropertyEnum LABEL_ELLIPSIS = new DiscreteStylePropertyEnum("LABEL_ELLIPSIS", 5);
    public static final DiscreteStylePropertyEnum LABEL_FORMAT = new DiscreteStylePropertyEnum("LABEL_FORMAT", 6);

    /**
     * The constructor is private, so these six constants are the only instances.
     */
    private DiscreteStylePropertyEnum(String rType, int value)
    {
        super(rType, value);
    }

    // register enum editor.
    static Class enumClass;
    static Class editorClass;
    /**
     * Static initializers run in textual order, so the constants above exist before the editor is
     * registered. Both fields are still null at this point, so each lookup runs.
     */
    static
    {
        enumClass =
            enumClass != null
                ? enumClass
                : (enumClass = class$("com.zalnono.openviz2.axis.DiscreteStylePropertyEnum"));
        editorClass =
            editorClass != null
                ? editorClass
                : (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor"));
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Looks a class up by name and rethrows a missing class as NoClassDefFoundError, which makes
     * class initialization fail.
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
