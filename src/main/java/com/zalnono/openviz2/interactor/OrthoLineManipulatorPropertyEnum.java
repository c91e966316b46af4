/*
 * Defines thirteen constants, each pairing a name with a distinct value from 1 to 13. When the
 * class is initialized, it also registers EnumEditor as the property editor for this type.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * Enumeration used to switch on change type.
 */

public class OrthoLineManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

    static {
        // This static block comes before the constant fields, so the editor is registered during
        // class initialization before the constants are built. Tools that then ask
        // PropertyEditorManager for an editor of this type get EnumEditor.
        PropertyEditorManager.registerEditor(OrthoLineManipulatorPropertyEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

	/**
	 * Each value is unique and they run consecutively from ALL (1) to SHOW_HANDLES (13). Code that
	 * switches on the value relies on no two constants sharing a number.
	 */
	public static final OrthoLineManipulatorPropertyEnum ALL = new OrthoLineManipulatorPropertyEnum("ALL", 1);
	public static final OrthoLineManipulatorPropertyEnum RANGE = new OrthoLineManipulatorPropertyEnum("RANGE", 2);
	public static final OrthoLineManipulatorPropertyEnum EXTENTS = new OrthoLineManipulatorPropertyEnum("EXTENTS", 3);
	public static final OrthoLineManipulatorPropertyEnum PLANE = new OrthoLineManipulatorPropertyEnum("PLANE", 4);
	public static final OrthoLineManipulatorPropertyEnum FLIP = new OrthoLineManipulatorPropertyEnum("FLIP", 5);
	public static final OrthoLineManipulatorPropertyEnum VALUE = new OrthoLineManipulatorPropertyEnum("VALUE", 6);
	public static final OrthoLineManipulatorPropertyEnum ACTIVE_COLOR = new OrthoLineManipulatorPropertyEnum("ACTIVE_COLOR", 7);
	public static final OrthoLineManipulatorPropertyEnum COLOR = new OrthoLineManipulatorPropertyEnum("COLOR", 8);
	public static final OrthoLineManipulatorPropertyEnum LINE_WIDTH = new OrthoLineManipulatorPropertyEnum("LINE_WIDTH", 9);
	public static final OrthoLineManipulatorPropertyEnum LINE_PATTERN_INDEX = new OrthoLineManipulatorPropertyEnum("LINE_PATTERN_INDEX", 10);
	public static final OrthoLineManipulatorPropertyEnum ALWAYS_SEND_EVENT = new OrthoLineManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 11);
	public static final OrthoLineManipulatorPropertyEnum APPEARANCE = new OrthoLineManipulatorPropertyEnum("APPEARANCE", 12);
	public static final OrthoLineManipulatorPropertyEnum SHOW_HANDLES = new OrthoLineManipulatorPropertyEnum("SHOW_HANDLES", 13);

	/**
	 * Because the constructor is private, the thirteen fields above are the only instances this
	 * class creates.
	 */
	private OrthoLineManipulatorPropertyEnum(String name, int value) {
		super(name, value);
	}
}
