/*
 * Defines the four layout algorithms a GridContainer can use as constants of a named Enum
 * subclass, and registers the framework's EnumEditor as the JavaBeans property editor for this
 * type when the class is loaded. The static initializer resolves both classes by name through
 * classForName and stores them in the static fields, so each field is filled only the first time.
 * GridContainer compares algorithm values with ==, which works because the private constructor
 * allows no instances beyond the four declared here.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Layout algorithm for GridContainer
 */
public class GridContainerAlgorithmEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright =
        "Copyright 1997-2000 AVS";

    static Class algorithmEnumClass;
    static Class enumEditorClass;

    static {
        PropertyEditorManager.registerEditor(
            algorithmEnumClass ==
                null ? (algorithmEnumClass = classForName(
                    "com.zalnono.openviz2.layout.GridContainerAlgorithmEnum")) : algorithmEnumClass,

            enumEditorClass ==
                null ? (enumEditorClass = classForName(
                    "com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    //---------------------------------------------------------------

    public static final GridContainerAlgorithmEnum UNIFORM =
        new GridContainerAlgorithmEnum("UNIFORM");
    public static final GridContainerAlgorithmEnum WEIGHTED =
        new GridContainerAlgorithmEnum("WEIGHTED");
    public static final GridContainerAlgorithmEnum PROPORTIONAL =
        new GridContainerAlgorithmEnum("PROPORTIONAL");
    public static final GridContainerAlgorithmEnum WEIGHTED_PROPORTIONAL =
        new GridContainerAlgorithmEnum("WEIGHTED_PROPORTIONAL");

    /*----------------------------------------------------------------*/

    /**
     * Construction
     */
    private GridContainerAlgorithmEnum(String name_) {
        super(name_);
    }

    /*----------------------------------------------------------------*/

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // A static initializer cannot throw a checked exception, so a missing class is
            // rethrown as the unchecked NoClassDefFoundError, which keeps the original message.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
