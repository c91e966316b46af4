/*
 * Names the annotation properties as sixteen constants on the framework Enum base, numbered 1 to
 * 16 in declaration order, and registers a property editor for the type when the class loads. The
 * static block runs before the constants are built, and it throws NoClassDefFoundError if either
 * class name cannot be resolved.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Enum representing the properties available from annotation.
 */
public class AnnotationPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static Class annotationPropertyEnumClass;
    static Class enumEditorClass;

/*
 * Register the PropertyEditor for this enum type.
 */
    static {
        // Each lookup is cached in its static field and runs only while that field is null.
        PropertyEditorManager.registerEditor(
            ( annotationPropertyEnumClass == null)
                ? ( annotationPropertyEnumClass = classForName("com.zalnono.openviz2.chart.AnnotationPropertyEnum")) : annotationPropertyEnumClass,
            ( enumEditorClass == null)
                ? ( enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * The integer passed with each name is the constant's value. Uniqueness is kept only by hand,
     * so a new constant should take the next unused number, 17.
     */
    public static final AnnotationPropertyEnum ALL = new AnnotationPropertyEnum("ALL", 1);

    public static final AnnotationPropertyEnum INPUT_FIELD = new AnnotationPropertyEnum("INPUT_FIELD", 2);

    public static final AnnotationPropertyEnum DATA_COLLECTION = new AnnotationPropertyEnum("DATA_COLLECTION", 3);

    public static final AnnotationPropertyEnum ARRAY_INDEX = new AnnotationPropertyEnum("ARRAY_INDEX", 4);

    public static final AnnotationPropertyEnum CELL_SET_INDEX = new AnnotationPropertyEnum("CELL_SET_INDEX", 5);

    public static final AnnotationPropertyEnum SHOW_BACKGROUND = new AnnotationPropertyEnum("SHOW_BACKGROUND", 6);

    public static final AnnotationPropertyEnum SHOW_BORDER = new AnnotationPropertyEnum("SHOW_BORDER", 7);

    public static final AnnotationPropertyEnum HORIZONTAL_CLEARANCE = new AnnotationPropertyEnum("HORIZONTAL_CLEARANCE", 8);

    public static final AnnotationPropertyEnum VERTICAL_CLEARANCE = new AnnotationPropertyEnum("VERTICAL_CLEARANCE", 9);

    public static final AnnotationPropertyEnum LEADER_STYLE = new AnnotationPropertyEnum("LEADER_STYLE", 10);

    public static final AnnotationPropertyEnum LEADER_LENGTH = new AnnotationPropertyEnum("LEADER_LENGTH", 11);

    public static final AnnotationPropertyEnum LEADERS_USE_CENTROID = new AnnotationPropertyEnum("LEADERS_USE_CENTROID", 12);

    public static final AnnotationPropertyEnum AUTO_LAYOUT = new AnnotationPropertyEnum("AUTO_LAYOUT", 13);

    /**
     * LEADER_DIRECTION and LEADER_CENTER, values 14 and 15, have no counterpart among the
     * descriptors that AnnotationBeanInfo exposes.
     */
    public static final AnnotationPropertyEnum LEADER_DIRECTION = new AnnotationPropertyEnum("LEADER_DIRECTION", 14);

    public static final AnnotationPropertyEnum LEADER_CENTER = new AnnotationPropertyEnum("LEADER_CENTER", 15);

    /** The annotation labelFiltering property. */
    public static final AnnotationPropertyEnum LABEL_FILTERING = new AnnotationPropertyEnum("LABEL_FILTERING", 16);

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so the sixteen constants are the only instances the shown code creates.
     */
    private AnnotationPropertyEnum(String enumName, int enumValue ) {
        super(enumName, enumValue);
    }

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        // Used only by the static block above. It turns a missing class into NoClassDefFoundError,
        // which causes class initialization to fail.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
