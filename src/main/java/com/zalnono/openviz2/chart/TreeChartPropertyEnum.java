/*
 * Identifies each settable tree chart property, plus ALL, as a constant carrying its name and an
 * integer code. Codes run from 1 for ALL to 32 with no gaps or repeats, following declaration
 * order. The code alone tells any two constants apart. The static block registers EnumEditor as
 * this type's property editor before the constants are built and caches the two looked-up classes
 * in enumClass and editorClass.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        // Both cache fields are still null here, so each class is resolved through classForName. A
        // missing EnumEditor stops initialization before any constant below is created.
        PropertyEditorManager.registerEditor(
            (TreeChartPropertyEnum.enumClass == null) ? (TreeChartPropertyEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartPropertyEnum")) : TreeChartPropertyEnum.enumClass,
            (TreeChartPropertyEnum.editorClass == null) ? (TreeChartPropertyEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartPropertyEnum.editorClass
        );

    }


    /**
     * ALL takes code 1 and stands apart from the specific properties after it. Those 31 constants
     * cover the same properties as TreeChartBeanInfo's descriptors, minus the four read-only
     * output properties, which have no constant here.
     */
    public static final TreeChartPropertyEnum ALL = new TreeChartPropertyEnum("ALL", 1);
    public static final TreeChartPropertyEnum INPUT_FIELD = new TreeChartPropertyEnum("INPUT_FIELD", 2);
    public static final TreeChartPropertyEnum INPUT_AXIS_MAP = new TreeChartPropertyEnum("INPUT_AXIS_MAP", 3);
    public static final TreeChartPropertyEnum NODE_SCALE_MAP = new TreeChartPropertyEnum("NODE_SCALE_MAP", 4);
    public static final TreeChartPropertyEnum NODE_SIZE = new TreeChartPropertyEnum("NODE_SIZE", 5);
    /**
     * Codes follow this list, not the descriptor order. For example, ARROW_SIZE gets 6 here, while
     * arrowSize is the 15th descriptor in TreeChartBeanInfo.
     */
    public static final TreeChartPropertyEnum ARROW_SIZE = new TreeChartPropertyEnum("ARROW_SIZE", 6);
    public static final TreeChartPropertyEnum ROLLUP_SYMBOL_SIZE = new TreeChartPropertyEnum("ROLLUP_SYMBOL_SIZE", 7);
    public static final TreeChartPropertyEnum NODE_SCALE_INDEX = new TreeChartPropertyEnum("NODE_SCALE_INDEX", 8);
    public static final TreeChartPropertyEnum SHOW_BORDER = new TreeChartPropertyEnum("SHOW_BORDER", 9);
    public static final TreeChartPropertyEnum SHOW_ROLLUP_SYMBOLS = new TreeChartPropertyEnum("SHOW_ROLLUP_SYMBOLS", 10);
    public static final TreeChartPropertyEnum NODE_STYLE = new TreeChartPropertyEnum("NODE_STYLE", 11);
    public static final TreeChartPropertyEnum NODE_COLOR = new TreeChartPropertyEnum("NODE_COLOR", 12);
    public static final TreeChartPropertyEnum NODE_COLOR_INDEX = new TreeChartPropertyEnum("NODE_COLOR_INDEX", 13);
    public static final TreeChartPropertyEnum SHOW_PARENT_ARROWS = new TreeChartPropertyEnum("SHOW_PARENT_ARROWS", 14);
    public static final TreeChartPropertyEnum SHOW_CHILD_ARROWS = new TreeChartPropertyEnum("SHOW_CHILD_ARROWS", 15);
    public static final TreeChartPropertyEnum EDGE_STYLE = new TreeChartPropertyEnum("EDGE_STYLE", 16);
    public static final TreeChartPropertyEnum EDGE_COLOR = new TreeChartPropertyEnum("EDGE_COLOR", 17);
    public static final TreeChartPropertyEnum EDGE_COLOR_INDEX = new TreeChartPropertyEnum("EDGE_COLOR_INDEX", 18);
    public static final TreeChartPropertyEnum NODE_LABEL_POSITION = new TreeChartPropertyEnum("NODE_LABEL_POSITION", 19);
    public static final TreeChartPropertyEnum NODE_PLANE = new TreeChartPropertyEnum("NODE_PLANE", 20);
    public static final TreeChartPropertyEnum LEADER_SCALE = new TreeChartPropertyEnum("LEADER_SCALE", 21);
    public static final TreeChartPropertyEnum AXIS_ORDER = new TreeChartPropertyEnum("AXIS_ORDER", 22);
    public static final TreeChartPropertyEnum TREE_LAYOUT_ALGORITHM = new TreeChartPropertyEnum("TREE_LAYOUT_ALGORITHM", 23);
    public static final TreeChartPropertyEnum AUTO_SCALE_TEXT = new TreeChartPropertyEnum("AUTO_SCALE_TEXT", 24);
    public static final TreeChartPropertyEnum NODE_STYLE_INDEX = new TreeChartPropertyEnum("NODE_STYLE_INDEX", 25);
    public static final TreeChartPropertyEnum NODE_STYLE_MAP = new TreeChartPropertyEnum("NODE_STYLE_MAP", 26);
    public static final TreeChartPropertyEnum BORDER_COLOR_INDEX = new TreeChartPropertyEnum("BORDER_COLOR_INDEX", 27);
    public static final TreeChartPropertyEnum SHOW_ROLLUP_SYMBOLS_INDEX = new TreeChartPropertyEnum("SHOW_ROLLUP_SYMBOLS_INDEX", 28);
    public static final TreeChartPropertyEnum SHOW_CHILD_ARROWS_INDEX = new TreeChartPropertyEnum("SHOW_CHILD_ARROWS_INDEX", 29);
    public static final TreeChartPropertyEnum SHOW_PARENT_ARROWS_INDEX = new TreeChartPropertyEnum("SHOW_PARENT_ARROWS_INDEX", 30);
    /**
     * The two edge line indexes take the last codes, 31 and 32. In the descriptor array, though,
     * they come right after edgeColorIndex (code 18).
     */
    public static final TreeChartPropertyEnum EDGE_LINE_WIDTH_INDEX = new TreeChartPropertyEnum("EDGE_LINE_WIDTH_INDEX", 31);
    public static final TreeChartPropertyEnum EDGE_LINE_PATTERN_INDEX = new TreeChartPropertyEnum("EDGE_LINE_PATTERN_INDEX", 32);

    /**
     * Being private, the constructor keeps these 32 instances as the only ones. Each passes its
     * name and code to the superclass.
     */
    private TreeChartPropertyEnum( String openVizEnumValue, int enumValue )
    {
        super( openVizEnumValue, enumValue );
    }


    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the lookups can run in the
     * static block, which may not throw a checked exception.
     */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName( s );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }

    }


    static Class enumClass;
    static Class editorClass;


};
