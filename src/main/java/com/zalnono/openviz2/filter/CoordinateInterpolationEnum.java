/*
 * Provides three named constants for selecting coordinate interpolation. When the class loads, it
 * registers the shared EnumEditor with PropertyEditorManager, so property sheets edit values of
 * this type with that editor.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class defines an enum used to specify coordinate interpolation 
 */
public class CoordinateInterpolationEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private final static String copyright =
            "Copyright 1997-2000 Example Vendor";

    static Class selfClass;
    static Class editorClass;
    // register self and editor class
    static
    {
        // Both fields are still null during this single run of the initializer, so both loadClass
        // calls happen; a missing class surfaces as NoClassDefFoundError and this class fails to
        // initialize.
        PropertyEditorManager.registerEditor(
                (selfClass==null)?(selfClass=loadClass(
                    "com.zalnono.openviz2.filter.CoordinateInterpolationEnum")):selfClass,
                (editorClass==null)?(editorClass=loadClass(
                    "com.zalnono.openviz2.fw.editor.EnumEditor")):editorClass);
    }


    /** STRAIGHT interpolation */
    public  static final CoordinateInterpolationEnum STRAIGHT = 
        new CoordinateInterpolationEnum("STRAIGHT");

    /** SPHERICAL_LONGEST interpolation */
    public  static final CoordinateInterpolationEnum SPHERICAL_LONGEST = 
        new CoordinateInterpolationEnum("SPHERICAL_LONGEST");

    /** SPHERICAL_SHORTEST interpolation */
    public  static final CoordinateInterpolationEnum SPHERICAL_SHORTEST = 
        new CoordinateInterpolationEnum("SPHERICAL_SHORTEST");

    /**
     * Constructor
     * @param name property name
     */
    private CoordinateInterpolationEnum(String name) {
        // Passes only a name, unlike the property enums in this package, which also pass an
        // integer value.
        super(name);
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
