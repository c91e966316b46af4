/*
 * Defines four named constants, built through the shared Enum base class from a name alone with no
 * explicit id. When the class is initialized, it registers an editor class for this type with
 * PropertyEditorManager. The private constructor makes these four the only instances.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TransformActionEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    static Class enumClass; // cache for Class.forName call
    static Class enumEditorClass; // cache for Class.forName call
    static {
        // Runs before the constants are created. Loading this class by name here returns its Class
        // object without re-running initialization.
        Class clas = enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.interactor.TransformActionEnum")) : enumClass;
	Class editclas = enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass;
	PropertyEditorManager.registerEditor(clas, editclas);
    }
    public static final TransformActionEnum ROTATE = new TransformActionEnum("ROTATE");
    public static final TransformActionEnum SCALE = new TransformActionEnum("SCALE");
    public static final TransformActionEnum TRANSLATE = new TransformActionEnum("TRANSLATE");
    public static final TransformActionEnum Z_TRANSLATE = new TransformActionEnum("Z_TRANSLATE");
    
    private TransformActionEnum(String name) {
        super(name);
    }
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
