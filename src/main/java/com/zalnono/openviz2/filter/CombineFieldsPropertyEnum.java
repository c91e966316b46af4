package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class is a type-safe enumerator for the CombineFields properties
 */
public class CombineFieldsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private final static String copyright =
            "Copyright 1997-2000 Example Vendor";

    static Class selfClass;
    static Class editorClass;
    // register self and editor class
    static
    {
        // Registers EnumEditor as the property editor for this type when the class is first
        // initialized.
        PropertyEditorManager.registerEditor(
                (selfClass==null)?(selfClass=loadClass(
                    "com.zalnono.openviz2.filter.CombineFieldsPropertyEnum")):selfClass,
                (editorClass==null)?(editorClass=loadClass(
                    "com.zalnono.openviz2.fw.editor.EnumEditor")):editorClass);
    }


    /** ALL */
    public  static final CombineFieldsPropertyEnum ALL = 
        new CombineFieldsPropertyEnum("ALL", 1);

    /** generateIndexArray */
    public  static final CombineFieldsPropertyEnum GENERATE_INDEX_ARRAY = 
        new CombineFieldsPropertyEnum("GENERATE_INDEX_ARRAY", 2);

    /**
     * Constructor
     * @param name property name
     * @param value value associated with enum
     */
    private CombineFieldsPropertyEnum(String name, int value) {
        // Values must stay consecutive from GENERATE_INDEX_ARRAY, because resetProperty indexes
        // its attribute array by value minus that base.
        super(name, value);
    }

    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class fails the static registration with NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
