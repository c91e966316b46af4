/*
 * Fixed set of five ChartTypeEnum constants built on the framework Enum base class; the static
 * block registers EnumEditor as the JavaBeans property editor for this type, so bean tools edit
 * such properties through it.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

public class ChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

	static {
		PropertyEditorManager.registerEditor(ChartTypeEnum.class, EnumEditor.class);
	}

	/**
	 * Private, so the five constants below are the only instances.
	 */
	private ChartTypeEnum(String name) {
		super(name);
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * @java2html skip
	 */
	public static final ChartTypeEnum CLUSTER = new ChartTypeEnum("CLUSTER");
	/**
	 * @java2html skip
	 */
	public static final ChartTypeEnum OVERLAP = new ChartTypeEnum("OVERLAP");
	/**
	 * @java2html skip
	 */
	public static final ChartTypeEnum STACK = new ChartTypeEnum("STACK");
	/**
	 * @java2html skip
	 */
	public static final ChartTypeEnum PERCENT = new ChartTypeEnum("PERCENT");
	/**
	 * @java2html skip
	 */
	public static final ChartTypeEnum GRID = new ChartTypeEnum("GRID");
}
