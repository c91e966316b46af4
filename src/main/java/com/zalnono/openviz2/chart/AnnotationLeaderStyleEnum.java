package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Enum representing the leader styles of an annotation.
 */
public class AnnotationLeaderStyleEnum extends com.zalnono.openviz2.fw.util.Enum {

    static Class annotationLeaderStyleEnumClass;
    static Class enumEditorClass;

/*
 * Register the PropertyEditor for this enum type.
 */
    static {
        // Class objects are resolved by name and cached in the static fields above. This runs once
        // at class initialization; a missing class aborts it.
        PropertyEditorManager.registerEditor(
            ( annotationLeaderStyleEnumClass == null)
                ? ( annotationLeaderStyleEnumClass = classForName("com.zalnono.openviz2.chart.AnnotationLeaderStyleEnum")) : annotationLeaderStyleEnumClass,
            ( enumEditorClass == null)
                ? ( enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /** The annotation has no leaders. */
    public static final AnnotationLeaderStyleEnum NONE = new AnnotationLeaderStyleEnum("NONE");

    /** All annotation leaders are parallel. */
    public static final AnnotationLeaderStyleEnum PARALLEL = new AnnotationLeaderStyleEnum("PARALLEL");

    /** The annotation leaders radiate. */
    public static final AnnotationLeaderStyleEnum RADIATING = new AnnotationLeaderStyleEnum("RADIATING");

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so NONE, PARALLEL and RADIATING are the only instances. Unlike the property enums,
     * only a name is passed and no numeric value.
     */
    private AnnotationLeaderStyleEnum(String enumName ) {
        super(enumName);
    }

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
