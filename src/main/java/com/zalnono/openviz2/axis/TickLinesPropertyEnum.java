/*
 * Lists the tick-line properties that TickLines.resetProperty hands, along with its axis, to
 * AxisSystem.resetTickLines. There is ALL, plus one constant for each of the sides BEHIND,
 * BLOCKING, LEFT, RIGHT, TOP, BOTTOM, FRONT and BACK, numbered 1 to 9 in that order. Loading the
 * class registers EnumEditor for it with PropertyEditorManager before any constant exists.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class TickLinesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Cached classes for the editor registration
    static Class enumClass;

    static Class enumEditorClass;

    // Static Initializer
    static {
        // Register Editor
        PropertyEditorManager.registerEditor((enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.axis.TickLinesPropertyEnum")) : enumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
    }

    /**
     * The numbers run in the same order as the side accessors of TickLines, from BEHIND 2 to BACK
     * 9.
     */
    public static final TickLinesPropertyEnum ALL      = new TickLinesPropertyEnum("ALL", 1);

    public static final TickLinesPropertyEnum BEHIND   = new TickLinesPropertyEnum("BEHIND", 2);

    public static final TickLinesPropertyEnum BLOCKING = new TickLinesPropertyEnum("BLOCKING", 3);

    public static final TickLinesPropertyEnum LEFT     = new TickLinesPropertyEnum("LEFT", 4);

    public static final TickLinesPropertyEnum RIGHT    = new TickLinesPropertyEnum("RIGHT", 5);

    public static final TickLinesPropertyEnum TOP      = new TickLinesPropertyEnum("TOP", 6);

    public static final TickLinesPropertyEnum BOTTOM   = new TickLinesPropertyEnum("BOTTOM", 7);

    public static final TickLinesPropertyEnum FRONT    = new TickLinesPropertyEnum("FRONT", 8);

    public static final TickLinesPropertyEnum BACK     = new TickLinesPropertyEnum("BACK", 9);

    // Constructors
    private TickLinesPropertyEnum(String name, int value) {
        super(name, value);
    }

    // Class lookup for the editor registration
    static Class loadClass(String name) {
        // A missing class surfaces as NoClassDefFoundError, which is an Error, so the static block
        // needs no catch and class initialization fails outright.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
