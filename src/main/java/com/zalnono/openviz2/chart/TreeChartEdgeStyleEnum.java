/*
 * Defines the closed set of edge drawing styles for a tree chart: six constant instances made
 * through a private constructor, each carrying its own name as the string. Static initializers run
 * in text order, so the static block registers EnumEditor as this type's property editor before
 * any constant exists.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartEdgeStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        // Passes this class and the EnumEditor class to PropertyEditorManager and caches both in
        // enumClass and editorClass. Looking up this class by name while it is being initialized
        // returns it without running the block again. A missing editor class stops initialization
        // with NoClassDefFoundError.
        PropertyEditorManager.registerEditor(
            (TreeChartEdgeStyleEnum.enumClass == null) ? (TreeChartEdgeStyleEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum")) : TreeChartEdgeStyleEnum.enumClass,
            (TreeChartEdgeStyleEnum.editorClass == null) ? (TreeChartEdgeStyleEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartEdgeStyleEnum.editorClass
        );

    }


    public static final TreeChartEdgeStyleEnum NONE = new TreeChartEdgeStyleEnum("NONE");
    public static final TreeChartEdgeStyleEnum STRAIGHT_LINE = new TreeChartEdgeStyleEnum("STRAIGHT_LINE");
    public static final TreeChartEdgeStyleEnum LEADER = new TreeChartEdgeStyleEnum("LEADER");
    public static final TreeChartEdgeStyleEnum RIGHT_ANGLE = new TreeChartEdgeStyleEnum("RIGHT_ANGLE");
    public static final TreeChartEdgeStyleEnum ARCS = new TreeChartEdgeStyleEnum("ARCS");
    public static final TreeChartEdgeStyleEnum LEADER_ARCS = new TreeChartEdgeStyleEnum("LEADER_ARCS");

    private TreeChartEdgeStyleEnum( String openVizEnumValue )
    {
        super( openVizEnumValue );
    }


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
