package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * Enum for specifying the method of handling cell bins where there are sets
 * of coordinates not covered by data cells.
 *
 */

public class BinCoordinatePaddingEnum extends Enum {
	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static {
		// Runs on class initialization, before the constants are built, so bean tools find
		// EnumEditor for this type.
		PropertyEditorManager.registerEditor(BinCoordinatePaddingEnum.class, 
				                                         com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	/** NONE */
	public static final BinCoordinatePaddingEnum NONE = new BinCoordinatePaddingEnum(
	    "NONE", 1);
	/** NEXT_INNER_BIN */
	public static final BinCoordinatePaddingEnum NEXT_INNER_BIN = new BinCoordinatePaddingEnum(
	    "NEXT_INNER_BIN", 2);

	/**
	 * Private constructor.
	 * 
	 * @param s
	 *            Enum symbol string.
	 * @param i
	 *            Enum int value.
	 */
	private BinCoordinatePaddingEnum(String s, int i) {
		// The constructor is private, so NONE and NEXT_INNER_BIN are the only instances and can be
		// compared with ==.
		super(s, i);
	}

}
