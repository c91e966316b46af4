/*
 * Defines named bit flags that choose which parts of a beveled shape
 * ShapeFieldBuilder.setVisibility shows or hides. Each constant is a distinct power of two, so
 * setVisibility can test it with a bitwise AND. The constructor is private, so only these seven
 * instances exist. The static block registers EnumEditor as the JavaBeans property editor for this
 * type, so bean tools can edit properties that use it.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public class ShapeFieldBuilderVisParam extends Enum {
	private static final String COPYRIGHT= "Copyright 1997-2002 Example Vendor";

	static {
		// Register the enum property editor for this type
		PropertyEditorManager.registerEditor(ShapeFieldBuilderVisParam.class, EnumEditor.class);
	}

	public static final ShapeFieldBuilderVisParam EDGES= new ShapeFieldBuilderVisParam("edges", 1);

	public static final ShapeFieldBuilderVisParam FACES= new ShapeFieldBuilderVisParam("faces", 2);

	public static final ShapeFieldBuilderVisParam CORNERS= new ShapeFieldBuilderVisParam("corners", 4);

	public static final ShapeFieldBuilderVisParam SKELETON= new ShapeFieldBuilderVisParam("skeleton", 8);

	public static final ShapeFieldBuilderVisParam EDGENORMALS= new ShapeFieldBuilderVisParam("edgenormals", 16);

	public static final ShapeFieldBuilderVisParam FACENORMALS= new ShapeFieldBuilderVisParam("facenormals", 32);

	public static final ShapeFieldBuilderVisParam CORNERNORMALS= new ShapeFieldBuilderVisParam("cornernormals", 64);

	/**
	 * Private so that no values beyond the seven constants can be created.
	 */
	private ShapeFieldBuilderVisParam(String name, int value) {
		super(name, value);
	}
}
