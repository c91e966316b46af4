/*
 * Type-safe constants naming the hierarchical style properties that can be reset, each built from
 * a name and an integer value through the shared Enum base class. Loading the class also registers
 * an editor for this type with the JavaBeans property editor manager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class HierarchicalStylePropertyEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Values run 1 through 4 in declaration order. ALL is passed to a reset call like any other
     * constant, and what it resets is up to the receiving axis.
     */
    public static final HierarchicalStylePropertyEnum ALL =
        new HierarchicalStylePropertyEnum("ALL", 1);
    public static final HierarchicalStylePropertyEnum ENABLED =
        new HierarchicalStylePropertyEnum("ENABLED", 2);
    public static final HierarchicalStylePropertyEnum LAYOUT =
        new HierarchicalStylePropertyEnum("LAYOUT", 3);
    public static final HierarchicalStylePropertyEnum ROLLED_UP_LABEL_PREFIX = 
        new HierarchicalStylePropertyEnum("ROLLED_UP_LABEL_PREFIX", 4);

    // ***************************************************************************
    // Private constructors.
    // ***************************************************************************
    private HierarchicalStylePropertyEnum(String rType, int value)
    {
        // The constructor is private, so these four constants are the only instances.
        super(rType, value);
    }

    // register enum editor.
    static Class enumClass;
    static Class editorClass;
    /**
     * Static initializers run in textual order, so the constants above exist before registration.
     * Both fields are still null here, so each lookup runs.
     */
    static
    {
        enumClass =
            enumClass != null
                ? enumClass
                : (enumClass = class$("com.zalnono.openviz2.axis.HierarchicalStylePropertyEnum"));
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
