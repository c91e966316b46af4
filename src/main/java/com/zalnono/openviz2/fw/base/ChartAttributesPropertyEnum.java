package com.zalnono.openviz2.fw.base;

/**
 * This enum is used as an argument to the IChartAttributes reset APIs to select
 * a subset of chart attributes to reset
 * @see com.zalnono.openviz2.fw.base.IChartAttributes
 */
public class
        ChartAttributesPropertyEnum
        extends
        com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    static
    {
        // Runs once when the class is initialized, so JavaBeans tools edit this type with
        // EnumEditor.
        java.beans.PropertyEditorManager.registerEditor(ChartAttributesPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }
    /**
     * Reset all the properties
     */
    public static final ChartAttributesPropertyEnum ALL = new ChartAttributesPropertyEnum("ALL",1);

    /**
     * Chart attributes SeriesDefaultColorMap property enumerator
     */
    public static final ChartAttributesPropertyEnum SERIES_DEFAULT_COLOR_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_COLOR_MAP",2);

    /**
     * Chart attributes SeriesDefaultGlyphMap property enumerator
     */
    public static final ChartAttributesPropertyEnum SERIES_DEFAULT_GLYPH_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_GLYPH_MAP",3);

    /**
     * Chart attributes SeriesDefaultLinePatternMap property enumerator
     */
    public static final ChartAttributesPropertyEnum SERIES_DEFAULT_LINE_PATTERN_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_LINE_PATTERN_MAP",4);

    /**
     * Chart attributes SeriesDefaultSurfaceStippleMap property enumerator
     */
    public static final ChartAttributesPropertyEnum SERIES_DEFAULT_SURFACE_STIPPLE_MAP = new ChartAttributesPropertyEnum("SERIES_DEFAULT_SURFACE_STIPPLE_MAP",5);
    /**
     * Private, so the five constants are the only instances. ChartAttributes.resetProperty relies
     * on ALL being 1 and the others running from 2 to 5 without gaps, in the same order as its
     * name array.
     */
    private
    ChartAttributesPropertyEnum (String name, int val) 
    {
        super(name,val);
    }
}
