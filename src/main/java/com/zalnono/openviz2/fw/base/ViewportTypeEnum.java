/*
 * Two-member enumeration of viewport kinds, 2D and 3D, each with a name and integer value held by
 * the framework Enum base. Loading the class registers EnumEditor as the JavaBeans property editor
 * for this type.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * This class represents Viewport types.
 */

public class ViewportTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    static Class viewportTypeClass;
    static Class enumEditorClass;

    static
    {
        // The static fields cache the loaded Class objects; if either name cannot be loaded,
        // classForName rethrows as NoClassDefFoundError, which fails initialization of this class.
        PropertyEditorManager.registerEditor(viewportTypeClass==null ? (viewportTypeClass=classForName("com.zalnono.openviz2.fw.base.ViewportTypeEnum")) : viewportTypeClass, enumEditorClass==null ? (enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    static Class classForName(String name) throws NoClassDefFoundError {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Two dimension space (between 2 coordinate axes).
     */
    public static final ViewportTypeEnum VIEWPORT_2D = new ViewportTypeEnum("VIEWPORT_2D", 1);

    /**
     * Three dimensional space (between 3 coordinate axes).
     */
    public static final ViewportTypeEnum VIEWPORT_3D = new ViewportTypeEnum("VIEWPORT_3D", 2);

    private ViewportTypeEnum(String name, int ivalue) {
        super(name, ivalue);
    }

}
