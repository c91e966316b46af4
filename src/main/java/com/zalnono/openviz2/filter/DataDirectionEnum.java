package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class defines an enum used to specify the node data directions 
 * either ROWS or COLUMNS
 */
public class DataDirectionEnum extends com.zalnono.openviz2.fw.util.Enum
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
                (selfClass==null)?(selfClass=loadClass("com.zalnono.openviz2.filter.DataDirectionEnum")):selfClass,
                (editorClass==null)?(editorClass=loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")):editorClass);
    }

    /** COLUMNS */
    public static final DataDirectionEnum COLUMNS =
        new DataDirectionEnum("COLUMNS");

    /** ROWS */
    public static final DataDirectionEnum ROWS =
        new DataDirectionEnum("ROWS");
                    
    /**
     * Constructor
     * @param name property name
     */
    private DataDirectionEnum(String name) {
        // Constants carry only a name, with no numeric value.
        super(name);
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
