/*
 * Defines four named, numbered constants: ALL 1, X_ORIENTATION 2, Y_ORIENTATION 3 and
 * Z_ORIENTATION 4. When the class is initialized, it registers the shared EnumEditor as its
 * JavaBeans property editor. The static block runs before the constants are built because it comes
 * first in the source, and static initializers run in textual order.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class ThreeDAxisSystemPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    /**
     * Both cache fields start null, so the block below loads each class once. Looking up this
     * class's own name there returns the class already being initialized, without running the
     * block again.
     */
    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.ThreeDAxisSystemPropertyEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    public static final ThreeDAxisSystemPropertyEnum ALL           = new ThreeDAxisSystemPropertyEnum("ALL", 1);

    public static final ThreeDAxisSystemPropertyEnum X_ORIENTATION = new ThreeDAxisSystemPropertyEnum("X_ORIENTATION", 2);

    public static final ThreeDAxisSystemPropertyEnum Y_ORIENTATION = new ThreeDAxisSystemPropertyEnum("Y_ORIENTATION", 3);

    public static final ThreeDAxisSystemPropertyEnum Z_ORIENTATION = new ThreeDAxisSystemPropertyEnum("Z_ORIENTATION", 4);

    // Constructors
    private ThreeDAxisSystemPropertyEnum(String name, int value) {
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
