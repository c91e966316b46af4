/*
 * Defines the named integer constants for NetworkChart properties in five groups: ALL, generic
 * settings, graph settings, default values and per-item indices. Values run 1 to 25 in declaration
 * order. Loading the class runs the static block, which registers the framework EnumEditor as the
 * JavaBeans property editor for this type. classForName turns a missing class into
 * NoClassDefFoundError, so that failure surfaces as a class initialization error.
 */
package com.zalnono.openviz2.chart;

/** 
 * A property enumerator for the NetworkChart component.
 */
public class NetworkChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/** Copyright info */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/** The class type for this enumerated type
	 */
	static Class enumClass = null;
	static Class editorClass = null;
	/**
	 * Static fields initialize in textual order, so both fields are still null here and each
	 * conditional loads its class. The registration happens once, on the first access to any
	 * constant.
	 */
	static
	{
		java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.chart.NetworkChartPropertyEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * Each value from 1 to 25 is used exactly once; a new constant needs an unused value so that
	 * comparisons by value still tell the properties apart.
	 */
	public static final NetworkChartPropertyEnum ALL = new NetworkChartPropertyEnum("ALL", 1);

	// generic
	public static final NetworkChartPropertyEnum NODE_SCALE_MAP = new NetworkChartPropertyEnum("NODE_SCALE_MAP", 2);
	/**
	 * The generic group holds values 2 to 5.
	 */
	public static final NetworkChartPropertyEnum NODE_STYLE_MAP = new NetworkChartPropertyEnum("NODE_STYLE_MAP", 3);
	public static final NetworkChartPropertyEnum AXIS_ORDER = new NetworkChartPropertyEnum("AXIS_ORDER", 4);
	public static final NetworkChartPropertyEnum ADD_LABEL_AS_NODE_DATA = new NetworkChartPropertyEnum("ADD_LABEL_AS_NODE_DATA", 5);

	// graph
	public static final NetworkChartPropertyEnum AUTO_SCALE_TEXT = new NetworkChartPropertyEnum("AUTO_SCALE_TEXT", 6);
	/**
	 * The groups sit in consecutive value blocks: graph is 6 to 8, default values 9 to 16 and
	 * indices 17 to 25.
	 */
	public static final NetworkChartPropertyEnum NODE_LABEL_POSITION = new NetworkChartPropertyEnum("NODE_LABEL_POSITION", 7);
	public static final NetworkChartPropertyEnum NODE_PLANE = new NetworkChartPropertyEnum("NODE_PLANE", 8);

	// default values
	public static final NetworkChartPropertyEnum NODE_SIZE = new NetworkChartPropertyEnum("NODE_SIZE", 9);
	public static final NetworkChartPropertyEnum NODE_STYLE = new NetworkChartPropertyEnum("NODE_STYLE", 10);
	public static final NetworkChartPropertyEnum NODE_COLOR = new NetworkChartPropertyEnum("NODE_COLOR", 11);
	public static final NetworkChartPropertyEnum EDGE_COLOR = new NetworkChartPropertyEnum("EDGE_COLOR", 12);
	public static final NetworkChartPropertyEnum ARROW_SIZE = new NetworkChartPropertyEnum("ARROW_SIZE", 13);
	public static final NetworkChartPropertyEnum SHOW_BORDER = new NetworkChartPropertyEnum("SHOW_BORDER", 14);
	public static final NetworkChartPropertyEnum SHOW_START_ARROWS = new NetworkChartPropertyEnum("SHOW_START_ARROWS", 15);
	public static final NetworkChartPropertyEnum SHOW_END_ARROWS = new NetworkChartPropertyEnum("SHOW_END_ARROWS", 16);

	// indices
	public static final NetworkChartPropertyEnum NODE_COLOR_INDEX = new NetworkChartPropertyEnum("NODE_COLOR_INDEX", 17);
	/**
	 * The index group has nine constants, 17 through 25.
	 */
	public static final NetworkChartPropertyEnum NODE_SCALE_INDEX = new NetworkChartPropertyEnum("NODE_SCALE_INDEX", 18);
	public static final NetworkChartPropertyEnum NODE_STYLE_INDEX = new NetworkChartPropertyEnum("NODE_STYLE_INDEX", 19);
	public static final NetworkChartPropertyEnum BORDER_COLOR_INDEX = new NetworkChartPropertyEnum("BORDER_COLOR_INDEX", 20);
	public static final NetworkChartPropertyEnum EDGE_COLOR_INDEX = new NetworkChartPropertyEnum("EDGE_COLOR_INDEX", 21);
	public static final NetworkChartPropertyEnum SHOW_START_ARROWS_INDEX = new NetworkChartPropertyEnum("SHOW_START_ARROWS_INDEX", 22);
	public static final NetworkChartPropertyEnum SHOW_END_ARROWS_INDEX = new NetworkChartPropertyEnum("SHOW_END_ARROWS_INDEX", 23);
	public static final NetworkChartPropertyEnum EDGE_LINE_WIDTH_INDEX = new NetworkChartPropertyEnum("EDGE_LINE_WIDTH_INDEX", 24);
	public static final NetworkChartPropertyEnum EDGE_LINE_PATTERN_INDEX = new NetworkChartPropertyEnum("EDGE_LINE_PATTERN_INDEX", 25);

	/**
	 * This is the constructor for the NetworkChartPropertyEnum.
	 * @param name A name for the enum
	 */
	private NetworkChartPropertyEnum(String name, int value)
	{
		// The constructor is private, so these 25 constants are the only instances, and callers
		// can compare against them with ==.
		super(name, value);
	}
	
	/**
	 * Class.forName throws the checked ClassNotFoundException, which a static initializer cannot
	 * let escape. Rethrowing it as NoClassDefFoundError, an unchecked Error, lets the static block
	 * call this method and makes a missing class fail the class initialization.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
