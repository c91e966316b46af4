package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * A property enumeration indicating {@link LineAreaSeries} properties.
 */
public class LineAreaSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 AVS";

    /**
     * Private, so only the constants below exist. Values run 1 to 13 with no gaps; a new constant
     * should take the next unused number so none collide.
     */
    private LineAreaSeriesPropertyEnum (String name, int value)
    {
	super (name, value);
    }

    static Class enumClass;
    static Class editorClass;

    static {   // register the enum editor
        // Registers EnumEditor for this type as the class initializes, before any constant is
        // created.
        if (enumClass == null) {
            enumClass = class$("com.zalnono.openviz2.chart.LineAreaSeriesPropertyEnum");
        }
	    if (editorClass == null) {
	        editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
	    }
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Indicates all properties.
     */
    public final static LineAreaSeriesPropertyEnum ALL =
    new LineAreaSeriesPropertyEnum("ALL", 1);
    
    /**
     * Indicates the index source of values for this series.
     */
    public final static LineAreaSeriesPropertyEnum VALUE_INDEX =
    new LineAreaSeriesPropertyEnum("VALUE_INDEX", 2);

    /**
     * Indicates the index source of the color for this series.
     */
    public final static LineAreaSeriesPropertyEnum COLOR_INDEX =
    new LineAreaSeriesPropertyEnum("COLOR_INDEX", 3);

    /**
     * Indicates the index source of text values for this series.
     */
    public final static LineAreaSeriesPropertyEnum TEXT =
    new LineAreaSeriesPropertyEnum("TEXT", 4);
 
    /**
     * Indicates the glyph index source of values for this series.
     */
    public final static LineAreaSeriesPropertyEnum GLYPH =
    new LineAreaSeriesPropertyEnum("GLYPH", 5);

    /**
     * Indicates the format used to label points in this series.
     */
    public final static LineAreaSeriesPropertyEnum LABEL_TEMPLATE =
    new LineAreaSeriesPropertyEnum("LABEL_TEMPLATE", 6);

    /**
     * Indicates whether label filtering should be used.
     */
    public final static LineAreaSeriesPropertyEnum LABEL_FILTERING =
    new LineAreaSeriesPropertyEnum("LABEL_FILTERING", 7);

    /**
     * Indicates whether label fitting should be used.
     */
    public final static LineAreaSeriesPropertyEnum LABEL_FITTING =
    new LineAreaSeriesPropertyEnum("LABEL_FITTING", 8);

    /**
     * Indicates the step factor in the values used
     * for filtering labels into levels.
     */
    public final static LineAreaSeriesPropertyEnum LEVEL_STEP_FACTOR =
    new LineAreaSeriesPropertyEnum("LEVEL_STEP_FACTOR", 9);

    /**
     * Indicates the maximum number of label filtering levels.
     */
    public final static LineAreaSeriesPropertyEnum MAX_NUM_LEVELS =
    new LineAreaSeriesPropertyEnum("MAX_NUM_LEVELS", 10);
    /**
     * Indicates the index source of glyphs for this series.
     */
    public final static LineAreaSeriesPropertyEnum GLYPH_INDEX =
    new LineAreaSeriesPropertyEnum("GLYPH_INDEX", 11);
    /**
     * Indicates the index source of line width for this series.
     */
    public final static LineAreaSeriesPropertyEnum LINE_WIDTH_INDEX =
    new LineAreaSeriesPropertyEnum("LINE_WIDTH_INDEX", 12);

    /**
     * Indicates the index source of line patterns for this series.
     */
    public final static LineAreaSeriesPropertyEnum LINE_PATTERN_ARRAY_INDEX =
    new LineAreaSeriesPropertyEnum("LINE_PATTERN_ARRAY_INDEX", 13);

    // Loads a class by name, turning a missing class into an error
    static Class class$(String s)
    {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError so the static
        // initializer can call it; a missing class then fails initialization.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
