/*
 * Names the Y-scale properties that YScales.resetProperty forwards to AxisSystem.resetYScales: ALL
 * plus the left, right, bottom and top label sides. Loading the class registers EnumEditor as its
 * JavaBeans editor before the constants are created.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class YScalesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.YScalesPropertyEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    /**
     * Sides are numbered LEFT 2, RIGHT 3, BOTTOM 4, TOP 5, the same order as the YScales
     * accessors. XScalesPropertyEnum starts with BOTTOM, so the same number means a different side
     * in each type.
     */
    public static final YScalesPropertyEnum ALL    = new YScalesPropertyEnum("ALL", 1);

    public static final YScalesPropertyEnum LEFT   = new YScalesPropertyEnum("LEFT", 2);

    public static final YScalesPropertyEnum RIGHT  = new YScalesPropertyEnum("RIGHT", 3);

    public static final YScalesPropertyEnum BOTTOM = new YScalesPropertyEnum("BOTTOM", 4);

    public static final YScalesPropertyEnum TOP    = new YScalesPropertyEnum("TOP", 5);

    // Constructors
    private YScalesPropertyEnum(String name, int value) {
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
