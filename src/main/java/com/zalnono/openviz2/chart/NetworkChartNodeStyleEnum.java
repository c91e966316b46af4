/*
 * Defines five named node-style constants on the framework Enum base and registers EnumEditor as
 * their property editor. One static block does all of it in order: class$ loads this class and the
 * editor by name, PropertyEditorManager records the pairing, and only then are the blank final
 * constants assigned.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class NetworkChartNodeStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright = "Copyright 1997-2001 AVS";

	private NetworkChartNodeStyleEnum(String str) {
		super(str);
	}

	public static final NetworkChartNodeStyleEnum NONE;
	public static final NetworkChartNodeStyleEnum GLYPH;
	public static final NetworkChartNodeStyleEnum RECTANGLE;
	public static final NetworkChartNodeStyleEnum CIRCLE;
	public static final NetworkChartNodeStyleEnum TRIANGLE;
	static Class enumClass;
	static Class editorClass;

	static {   // register the enum editor
        if (enumClass == null)
            enumClass = class$("com.zalnono.openviz2.chart.NetworkChartNodeStyleEnum");
	    if (editorClass == null)
	        editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
        PropertyEditorManager.registerEditor(enumClass, editorClass);

		// The constructor is private, so no code outside this class can create more instances than
		// these five, each built with just a name.
		NONE = new NetworkChartNodeStyleEnum("NONE");
	    GLYPH = new NetworkChartNodeStyleEnum("GLYPH");
	    RECTANGLE = new NetworkChartNodeStyleEnum("RECTANGLE");
	    CIRCLE = new NetworkChartNodeStyleEnum("CIRCLE");
	    TRIANGLE = new NetworkChartNodeStyleEnum("TRIANGLE");
	}

	// Loads a class by name, turning a missing class into an error
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
