/*
 * Defines type-safe selectors for the CropTree properties, each a constant with an integer value.
 * When the class loads, it registers EnumEditor as the property editor for this type.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class is a type-safe enumerator for the CropTree properties
 */
public class CropTreePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private final static String copyright =
            "Copyright 1997-2000 Example Vendor";

    static Class selfClass;
    static Class editorClass;
    // register self and editor class
    static
    {
        // Runs once, before the constants below are constructed, because static initializers run
        // in textual order; loadClass turns a missing class into NoClassDefFoundError, which fails
        // class initialization.
        PropertyEditorManager.registerEditor(
                (selfClass==null)?(selfClass=loadClass(
                    "com.zalnono.openviz2.filter.CropTreePropertyEnum")):selfClass,
                (editorClass==null)?(editorClass=loadClass(
                    "com.zalnono.openviz2.fw.editor.EnumEditor")):editorClass);
    }


    /** ALL */
    public  static final CropTreePropertyEnum ALL = 
        new CropTreePropertyEnum("ALL", 1);

    /** inputField */
    public  static final CropTreePropertyEnum INPUT_FIELD = 
        new CropTreePropertyEnum("INPUT_FIELD", 2);

    /** inputAxisMap */
    public  static final CropTreePropertyEnum INPUT_AXIS_MAP= 
        new CropTreePropertyEnum("INPUT_AXIS_MAP", 3);

    /** relayout */
    public  static final CropTreePropertyEnum RELAYOUT = 
        new CropTreePropertyEnum("RELAYOUT", 4);

    /** tree layout */
    public  static final CropTreePropertyEnum TREE_LAYOUT = 
        new CropTreePropertyEnum("TREE_LAYOUT", 5);

    /** minLeafIndex */
    public  static final CropTreePropertyEnum MIN_LEAF_INDEX = 
        new CropTreePropertyEnum("MIN_LEAF_INDEX", 6);

    /** maxLeafIndex */
    public  static final CropTreePropertyEnum MAX_LEAF_INDEX = 
        new CropTreePropertyEnum("MAX_LEAF_INDEX", 7);


    /**
     * Constructor
     * @param name property name
     * @param value value associated with enum
     */
    private CropTreePropertyEnum(String name, int value) {
        // The values run from 1 for ALL through 7 with no gaps. A reset written like
        // CombineFields.resetProperty can loop from the first property (2) to the chosen one and
        // index an attribute array by value minus 2; for example, MIN_LEAF_INDEX (6) maps to slot
        // 4.
        super(name, value);
    }

    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
