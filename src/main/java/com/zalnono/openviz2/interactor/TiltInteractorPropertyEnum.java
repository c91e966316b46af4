/*
 * Defines a closed set of fourteen named constants, each paired with an integer id from 1 to 14
 * and built through the shared Enum base class. Class initialization first registers an editor
 * class for this type with the JavaBeans PropertyEditorManager, then creates the constants in
 * declaration order. The private constructor makes the listed constants the only instances.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TiltInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    static Class enumClass; // cache for Class.forName call
    static Class enumEditorClass; // cache for Class.forName call
    static {
        // The static block sits above the constants, so it runs first. Calling Class.forName on
        // this same class from its own initializer returns at once, because the current thread is
        // already initializing it.
        Class clas = enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.interactor.TiltInteractorPropertyEnum")) : enumClass;
        Class editclas = enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass;
        PropertyEditorManager.registerEditor(clas, editclas);
    }
/**
 * Ids rise by one in declaration order with no gaps or repeats. ALL holds 1.
 */
public static final TiltInteractorPropertyEnum ALL = new TiltInteractorPropertyEnum("ALL", 1);
public static final TiltInteractorPropertyEnum HORIZONTAL_TILT = new TiltInteractorPropertyEnum("HORIZONTAL_TILT", 2);
public static final TiltInteractorPropertyEnum MAX_TILT_ANGLE = new TiltInteractorPropertyEnum("MAX_TILT_ANGLE", 3);
public static final TiltInteractorPropertyEnum MAX_TWIST_ANGLE = new TiltInteractorPropertyEnum("MAX_TWIST_ANGLE", 4);
public static final TiltInteractorPropertyEnum MIN_TILT_ANGLE = new TiltInteractorPropertyEnum("MIN_TILT_ANGLE", 5);
public static final TiltInteractorPropertyEnum MIN_TWIST_ANGLE = new TiltInteractorPropertyEnum("MIN_TWIST_ANGLE", 6);
public static final TiltInteractorPropertyEnum TILT_ENABLED = new TiltInteractorPropertyEnum("TILT_ENABLED", 7);
public static final TiltInteractorPropertyEnum TILT_LIMITS_ENABLED = new TiltInteractorPropertyEnum("TILT_LIMITS_ENABLED", 8);
public static final TiltInteractorPropertyEnum TILT_TRACKING_ENABLED = new TiltInteractorPropertyEnum("TILT_TRACKING_ENABLED", 9);
public static final TiltInteractorPropertyEnum TWIST_ENABLED = new TiltInteractorPropertyEnum("TWIST_ENABLED", 10);
public static final TiltInteractorPropertyEnum TWIST_LIMITS_ENABLED = new TiltInteractorPropertyEnum("TWIST_LIMITS_ENABLED", 11);
public static final TiltInteractorPropertyEnum TWIST_TRACKING_ENABLED = new TiltInteractorPropertyEnum("TWIST_TRACKING_ENABLED", 12);
public static final TiltInteractorPropertyEnum TILT_ANGLE = new TiltInteractorPropertyEnum("TILT_ANGLE", 13);
public static final TiltInteractorPropertyEnum TWIST_ANGLE = new TiltInteractorPropertyEnum("TWIST_ANGLE", 14);

    
    private TiltInteractorPropertyEnum(String name, int id) {
        super(name, id);
    }
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error,
     * because a static initializer may not throw checked exceptions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
