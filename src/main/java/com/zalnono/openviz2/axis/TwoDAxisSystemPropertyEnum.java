/*
 * Names the properties that TwoDAxisSystem.resetProperty forwards to
 * AxisSystem.resetTwoDProperties: ALL (1), X_TICKLINES (2) and Y_TICKLINES (3). These match the X
 * and Y tick-line accessors of the 2D system. Initializing the class registers EnumEditor as its
 * property editor through PropertyEditorManager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class TwoDAxisSystemPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    /**
     * Both fields are null at first use, so the initializer fills them once and later reads can
     * reuse the cached Class objects.
     */
    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.TwoDAxisSystemPropertyEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    public static final TwoDAxisSystemPropertyEnum ALL         = new TwoDAxisSystemPropertyEnum("ALL", 1);

    public static final TwoDAxisSystemPropertyEnum X_TICKLINES = new TwoDAxisSystemPropertyEnum("X_TICKLINES", 2);

    public static final TwoDAxisSystemPropertyEnum Y_TICKLINES = new TwoDAxisSystemPropertyEnum("Y_TICKLINES", 3);

    // Constructors
    private TwoDAxisSystemPropertyEnum(String name, int value) {
        super(name, value);
    }

    // Class lookup for the editor registration
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
