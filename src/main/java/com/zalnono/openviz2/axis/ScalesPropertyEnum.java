/*
 * Names the scale properties that Scales.resetProperty can reset, and that method hands the chosen
 * constant, together with its axis, to AxisSystem.resetScales. ALL selects every property at once.
 * Loading the class also registers an editor class for this type with the JavaBeans
 * PropertyEditorManager.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class ScalesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Caches the Class object for this type, filled on first use in the static block below.
     */
    static Class class$com$avs$openviz2$axis$ScalesPropertyEnum;
    /**
     * Caches the editor's Class object, which is loaded by name the same way.
     */
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;
    static {
        // Each argument reuses its cached Class if set, otherwise loads it through class$ and
        // stores it. This block runs before the constants below are created.
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$axis$ScalesPropertyEnum != null ? class$com$avs$openviz2$axis$ScalesPropertyEnum : (class$com$avs$openviz2$axis$ScalesPropertyEnum = class$("com.zalnono.openviz2.axis.ScalesPropertyEnum"))),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor"))));
    }

	/**
	 * Numbers run from 1 for ALL up to 16: VISIBLE, HIDDEN and BLOCKING, then the twelve edge
	 * positions that match the Scales accessors.
	 */
	public static final ScalesPropertyEnum ALL = new ScalesPropertyEnum("ALL", 1);
	public static final ScalesPropertyEnum VISIBLE = new ScalesPropertyEnum("VISIBLE", 2);
	public static final ScalesPropertyEnum HIDDEN = new ScalesPropertyEnum("HIDDEN", 3);
	public static final ScalesPropertyEnum BLOCKING = new ScalesPropertyEnum("BLOCKING", 4);
	public static final ScalesPropertyEnum TOP_LEFT = new ScalesPropertyEnum("TOP_LEFT", 5);
	public static final ScalesPropertyEnum TOP_RIGHT = new ScalesPropertyEnum("TOP_RIGHT", 6);
	public static final ScalesPropertyEnum TOP_FRONT = new ScalesPropertyEnum("TOP_FRONT", 7);
	public static final ScalesPropertyEnum TOP_BACK = new ScalesPropertyEnum("TOP_BACK", 8);
	public static final ScalesPropertyEnum BOTTOM_LEFT = new ScalesPropertyEnum("BOTTOM_LEFT", 9);
	public static final ScalesPropertyEnum BOTTOM_RIGHT = new ScalesPropertyEnum("BOTTOM_RIGHT", 10);
	public static final ScalesPropertyEnum BOTTOM_FRONT = new ScalesPropertyEnum("BOTTOM_FRONT", 11);
	public static final ScalesPropertyEnum BOTTOM_BACK = new ScalesPropertyEnum("BOTTOM_BACK", 12);
	public static final ScalesPropertyEnum FRONT_LEFT = new ScalesPropertyEnum("FRONT_LEFT", 13);
	public static final ScalesPropertyEnum FRONT_RIGHT = new ScalesPropertyEnum("FRONT_RIGHT", 14);
	public static final ScalesPropertyEnum LEFT_BACK = new ScalesPropertyEnum("LEFT_BACK", 15);
	public static final ScalesPropertyEnum RIGHT_BACK = new ScalesPropertyEnum("RIGHT_BACK", 16);

	/**
	 * Private, so the sixteen constants here are the only instances; name and number go to the
	 * base class.
	 */
	private ScalesPropertyEnum(String name, int val) {
		super(name,val);

	}

    /**
     * Loads a class by its full name and rethrows a missing class as NoClassDefFoundError, which
     * the static initializer can raise without a checked exception.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className); 
        } catch(ClassNotFoundException cnfe) { 
            throw new NoClassDefFoundError(cnfe.getMessage()); 
        }
    }
}
