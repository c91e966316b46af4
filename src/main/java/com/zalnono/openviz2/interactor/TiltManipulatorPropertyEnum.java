/*
 * Defines twenty-six named constants with integer ids 1 to 26, all built through the shared Enum
 * base class. They cover extents, axes, appearance, angles, increments, limits, enable flags,
 * colors and a start matrix. Because the static block sits above the constant fields, class
 * initialization registers an editor class for this type with PropertyEditorManager before any
 * constant is created. The private constructor makes the listed constants the only instances.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TiltManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    static Class enumClass; // cache for Class.forName call
    static Class enumEditorClass; // cache for Class.forName call
    static {
        // Loading this same class from inside its own initializer does not restart it. The current
        // thread is already initializing the class, so Class.forName just returns its Class
        // object.
        Class clas = enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.interactor.TiltManipulatorPropertyEnum")) : enumClass;
        Class editclas = enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass;
        // The mapping is global: any code that asks PropertyEditorManager for an editor of this
        // type gets an instance of that editor class.
        PropertyEditorManager.registerEditor(clas, editclas);
    }
    /**
     * Ids follow declaration order without gaps, so each constant's id is distinct. ALL takes 1,
     * the rest run from 2 to 26, and 27 is the next unused number.
     */
    public static final TiltManipulatorPropertyEnum ALL = new TiltManipulatorPropertyEnum("ALL", 1);
    public static final TiltManipulatorPropertyEnum EXTENTS = new TiltManipulatorPropertyEnum("EXTENTS", 2);
    public static final TiltManipulatorPropertyEnum AXIS = new TiltManipulatorPropertyEnum("AXIS", 3);
    public static final TiltManipulatorPropertyEnum APPEARANCE = new TiltManipulatorPropertyEnum("APPEARANCE", 4);
    public static final TiltManipulatorPropertyEnum SCENE_NODE = new TiltManipulatorPropertyEnum("SCENE_NODE", 5);
    public static final TiltManipulatorPropertyEnum REMAIN_ACTIVE = new TiltManipulatorPropertyEnum("REMAIN_ACTIVE", 6);

        public static final TiltManipulatorPropertyEnum DEFAULT_TILT_ANGLE = new TiltManipulatorPropertyEnum("DEFAULT_TILT_ANGLE", 7);
public static final TiltManipulatorPropertyEnum DEFAULT_TWIST_ANGLE = new TiltManipulatorPropertyEnum("DEFAULT_TWIST_ANGLE", 8);
public static final TiltManipulatorPropertyEnum TILT_INCREMENT = new TiltManipulatorPropertyEnum("TILT_INCREMENT", 9);
public static final TiltManipulatorPropertyEnum TWIST_INCREMENT = new TiltManipulatorPropertyEnum("TWIST_INCREMENT", 10);
public static final TiltManipulatorPropertyEnum MAX_TILT_ANGLE = new TiltManipulatorPropertyEnum("MAX_TILT_ANGLE", 11);
public static final TiltManipulatorPropertyEnum MAX_TWIST_ANGLE = new TiltManipulatorPropertyEnum("MAX_TWIST_ANGLE", 12);
public static final TiltManipulatorPropertyEnum MIN_TILT_ANGLE = new TiltManipulatorPropertyEnum("MIN_TILT_ANGLE", 13);
public static final TiltManipulatorPropertyEnum MIN_TWIST_ANGLE = new TiltManipulatorPropertyEnum("MIN_TWIST_ANGLE", 14);

        public static final TiltManipulatorPropertyEnum TILT_ENABLED = new TiltManipulatorPropertyEnum("TILT_ENABLED", 15);
        public static final TiltManipulatorPropertyEnum TILT_LIMITS_ENABLED = new TiltManipulatorPropertyEnum("TILT_LIMITS_ENABLED", 16);
        public static final TiltManipulatorPropertyEnum TWIST_ENABLED = new TiltManipulatorPropertyEnum("TWIST_ENABLED", 17);
        public static final TiltManipulatorPropertyEnum TWIST_LIMITS_ENABLED = new TiltManipulatorPropertyEnum("TWIST_LIMITS_ENABLED", 18);


        /**
         * TILT_AXIS and TWIST_AXIS, at 19 and 20, are constants separate from AXIS at 3, each with
         * its own id.
         */
        public static final TiltManipulatorPropertyEnum TILT_AXIS = new TiltManipulatorPropertyEnum("TILT_AXIS", 19);
        public static final TiltManipulatorPropertyEnum TWIST_AXIS = new TiltManipulatorPropertyEnum("TWIST_AXIS", 20);


        public static final TiltManipulatorPropertyEnum TILT_ANGLE = new TiltManipulatorPropertyEnum("TILT_ANGLE", 21);
        public static final TiltManipulatorPropertyEnum TWIST_ANGLE = new TiltManipulatorPropertyEnum("TWIST_ANGLE", 22);
        public static final TiltManipulatorPropertyEnum COLOR = new TiltManipulatorPropertyEnum("COLOR", 23);
        public static final TiltManipulatorPropertyEnum ACTIVE_COLOR = new TiltManipulatorPropertyEnum("ACTIVE_COLOR", 24);
        public static final TiltManipulatorPropertyEnum PRESSED_COLOR = new TiltManipulatorPropertyEnum("PRESSED_COLOR", 25);
        /**
         * START_MATRIX, at 26, holds the highest id.
         */
        public static final TiltManipulatorPropertyEnum START_MATRIX = new TiltManipulatorPropertyEnum("START_MATRIX", 26);
    /**
     * Creates a new <code>Enum</code> instance.
     * @param name the name of the enumerated type
     * @param id the value of the enumeration
     *
     */
    private TiltManipulatorPropertyEnum(String name, int id) {
        super(name, id);
    }
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError because the static initializer
     * that calls this cannot throw checked exceptions. A missing class then fails initialization
     * of this type.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
