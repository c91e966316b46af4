/*
 * Names the X-scale properties that XScales.resetProperty forwards to AxisSystem.resetXScales: ALL
 * plus the four label sides, each with a number. Initializing the class registers EnumEditor for
 * it with PropertyEditorManager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class XScalesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.XScalesPropertyEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    /**
     * The numbering here is ALL 1, BOTTOM 2, TOP 3, LEFT 4, RIGHT 5. This differs from
     * YScalesPropertyEnum, where LEFT is 2 and BOTTOM is 4, so code must not assume a side has the
     * same number in both types.
     */
    public static final XScalesPropertyEnum ALL    = new XScalesPropertyEnum("ALL", 1);

    public static final XScalesPropertyEnum BOTTOM = new XScalesPropertyEnum("BOTTOM", 2);

    public static final XScalesPropertyEnum TOP    = new XScalesPropertyEnum("TOP", 3);

    public static final XScalesPropertyEnum LEFT   = new XScalesPropertyEnum("LEFT", 4);

    public static final XScalesPropertyEnum RIGHT  = new XScalesPropertyEnum("RIGHT", 5);

    // Constructors
    private XScalesPropertyEnum(String name, int value) {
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
