package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * A property enumeration indicating {@link LineAreaChart} properties.
 */
public class LineAreaChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 AVS";

    /**
     * Private, so the constants below are the only instances. Values run 1 to 19 with no gaps; a
     * new constant should take the next unused number so no two share one.
     */
    private LineAreaChartPropertyEnum (String name, int value)
    {
	super (name, value);
    }

    static Class enumClass;
    static Class editorClass;

    static {   // register the enum editor
        // Registration runs when the class initializes, before the constants below are created, so
        // EnumEditor is in place for this type from first use.
        if (enumClass == null) {
            enumClass = class$("com.zalnono.openviz2.chart.LineAreaChartPropertyEnum");
        }
	    if (editorClass == null) {
	        editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
	    }
        // A later registration for the same type replaces this one.
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Indicates all properties.
     */
    public final static LineAreaChartPropertyEnum ALL =
    new LineAreaChartPropertyEnum("ALL", 1);

    /**
     * Indicates the input field source.
     */
    public final static LineAreaChartPropertyEnum INPUT_FIELD =
    new LineAreaChartPropertyEnum("INPUT_FIELD", 2);

    /**
     * Indicates the chart type.
     */
    public final static LineAreaChartPropertyEnum TYPE =
    new LineAreaChartPropertyEnum("TYPE", 3);

    /**
     * Indicates the style of lines across a series.
     */
    public final static LineAreaChartPropertyEnum STAIRCASE_STYLE =
    new LineAreaChartPropertyEnum("STAIRCASE_STYLE", 4);

    /**
     * Indicates whether it should show an area.
     */
    public final static LineAreaChartPropertyEnum SHOW_AREA =
    new LineAreaChartPropertyEnum("SHOW_AREA", 5);

    /**
     * Indicates the order of the axes.
     */
    public final static LineAreaChartPropertyEnum AXIS_ORDER =
    new LineAreaChartPropertyEnum("AXIS_ORDER", 6);

    /**
     * Indicates the cross-over value.
     */
    public final static LineAreaChartPropertyEnum CROSS_OVER_VALUE =
    new LineAreaChartPropertyEnum("CROSS_OVER_VALUE", 7);
 
    /**
     * Indicates the ignore null flag.
     */
    public final static LineAreaChartPropertyEnum IGNORE_NULL =
    new LineAreaChartPropertyEnum("IGNORE_NULL", 8);
 
    /**
     * Indicates the scaling of the depth component.
     */
    public final static LineAreaChartPropertyEnum DEPTH_SCALE =
    new LineAreaChartPropertyEnum("DEPTH_SCALE", 9);
 
    /**
     * Indicates the depth offset.
     */
    public final static LineAreaChartPropertyEnum DEPTH_OFFSET =
    new LineAreaChartPropertyEnum("DEPTH_OFFSET", 10);
 
    /**
     * Indicates whether it should show a border.
     */
    public final static LineAreaChartPropertyEnum SHOW_BORDER =
    new LineAreaChartPropertyEnum("SHOW_BORDER", 11);
 
    /**
     * Indicates the max number of samples to chart.
     */
    public final static LineAreaChartPropertyEnum MAX_SAMPLES =
    new LineAreaChartPropertyEnum("MAX_SAMPLES", 12);
    
    /**
     * Indicates the map used to map input value dimensionality to a
     * value axis in this chart.
     */
    public final static LineAreaChartPropertyEnum INPUT_VALUE_AXIS_MAP =
    new LineAreaChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 13);
    
    /**
     * Indicates whether or not to show glyphs.
     */
    public final static LineAreaChartPropertyEnum SHOW_GLYPHS =
    new LineAreaChartPropertyEnum("SHOW_GLYPHS", 14);
    
    /**
     * Indicates the scale factor applied to glyphs.
     */
    public final static LineAreaChartPropertyEnum GLYPH_SCALE_FACTOR =
    new LineAreaChartPropertyEnum("GLYPH_SCALE_FACTOR", 15);
    
    /**
     * Indicates whether or not to show lines for the series.
     */
    public final static LineAreaChartPropertyEnum SHOW_LINES =
    new LineAreaChartPropertyEnum("SHOW_LINES", 16);

    /**
     * Indicates a string template that can be used to annotate
     * image maps being generated from this drawing element.
     */
    public final static LineAreaChartPropertyEnum IMAGE_MAP_TEMPLATE =
    new LineAreaChartPropertyEnum("IMAGE_MAP_TEMPLATE", 17);

    /**
     * Indicates a string that is written as the image map data
     * when an element has no picked entity.
     */
    public final static LineAreaChartPropertyEnum IMAGE_MAP_NULL_STRING =
    new LineAreaChartPropertyEnum("IMAGE_MAP_NULL_STRING", 18);

    /**
     * Indicates whether the cell size of the rectilinear
     * grid is known to be constant.
     */
    public final static LineAreaChartPropertyEnum RECTILINEAR_CELL_SIZE =
    new LineAreaChartPropertyEnum("RECTILINEAR_CELL_SIZE", 19);

    // Loads a class by name, turning a missing class into an error
    static Class class$(String s)
    {
        // Called from the static initializer, which may not throw checked exceptions; a missing
        // class surfaces as NoClassDefFoundError during class initialization instead.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
