/*
 * Names the numeric style properties that NumericStyle.resetProperty can reset, and that method
 * passes the chosen constant to resetStyleProperties on every parent axis. ALL selects every
 * property at once. Loading the class also registers an editor class for this type with the
 * JavaBeans PropertyEditorManager, so bean tools can edit these values.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class NumericStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Caches the Class object for this type, filled on first use in the static block below.
     */
    static Class class$com$avs$openviz2$axis$NumericStylePropertyEnum;
    /**
     * Caches the editor's Class object, which is loaded by name the same way.
     */
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;
    static {
        // Each argument reuses its cached Class if set, otherwise loads it through class$ and
        // stores it. Static initializers run in textual order, so this runs before the constants
        // below exist.
        PropertyEditorManager.registerEditor(
            (class$com$avs$openviz2$axis$NumericStylePropertyEnum != null ? class$com$avs$openviz2$axis$NumericStylePropertyEnum : (class$com$avs$openviz2$axis$NumericStylePropertyEnum = class$("com.zalnono.openviz2.axis.NumericStylePropertyEnum"))),
            (class$com$avs$openviz2$fw$editor$EnumEditor != null ? class$com$avs$openviz2$fw$editor$EnumEditor : (class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor"))));
    }

	/**
	 * Numbers run from 1 for ALL up to 12, one distinct value per constant.
	 */
	public static final NumericStylePropertyEnum ALL = new NumericStylePropertyEnum("ALL", 1);
	public static final NumericStylePropertyEnum LABEL_FORMAT = new NumericStylePropertyEnum("LABEL_FORMAT", 2);
	public static final NumericStylePropertyEnum LABEL_DECIMAL_PLACES = new NumericStylePropertyEnum("LABEL_DECIMAL_PLACES", 3);
	public static final NumericStylePropertyEnum LABEL_POWER = new NumericStylePropertyEnum("LABEL_POWER", 4);
	public static final NumericStylePropertyEnum LABEL_ZERO_FRACTIONS = new NumericStylePropertyEnum("LABEL_ZERO_FRACTIONS", 5);
	public static final NumericStylePropertyEnum LABEL_DECIMAL_POINT = new NumericStylePropertyEnum("LABEL_DECIMAL_POINT", 6);
	public static final NumericStylePropertyEnum LABEL_PLUS_SIGN = new NumericStylePropertyEnum("LABEL_PLUS_SIGN", 7);
	public static final NumericStylePropertyEnum LABEL_MINUS_SIGN = new NumericStylePropertyEnum("LABEL_MINUS_SIGN", 8);
	public static final NumericStylePropertyEnum LABEL_3_DIGIT_SPACER = new NumericStylePropertyEnum("LABEL_3_DIGIT_SPACER", 9);
	public static final NumericStylePropertyEnum LABEL_SCALE_FACTOR = new NumericStylePropertyEnum("LABEL_SCALE_FACTOR", 10);
	public static final NumericStylePropertyEnum LABEL_POSITIVE_FORMAT = new NumericStylePropertyEnum("LABEL_POSITIVE_FORMAT", 11);
	public static final NumericStylePropertyEnum LABEL_NEGATIVE_FORMAT = new NumericStylePropertyEnum("LABEL_NEGATIVE_FORMAT", 12);

	/**
	 * Private, so the twelve constants here are the only instances; name and number go to the base
	 * class.
	 */
	private NumericStylePropertyEnum(String name, int val) {
		super(name,val);

	}

    /**
     * Loads a class by its full name and rethrows the checked ClassNotFoundException as an
     * unchecked NoClassDefFoundError with the same message, which lets the static initializer call
     * it.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className); 
        } catch(ClassNotFoundException cnfe) { 
            throw new NoClassDefFoundError(cnfe.getMessage()); 
        }
    }

}
