/*
 * Names the five places a node label can sit. They are constant instances, and the private
 * constructor makes them the only ones. The static block runs first and registers EnumEditor for
 * this type with PropertyEditorManager, so a bean builder editing a property of this type can find
 * that editor.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartLabelPositionEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        // enumClass and editorClass are null here because their declarations have no initializer,
        // so both lookups go through classForName. Its NoClassDefFoundError would stop this class
        // from initializing.
        PropertyEditorManager.registerEditor(
            (TreeChartLabelPositionEnum.enumClass == null) ? (TreeChartLabelPositionEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartLabelPositionEnum")) : TreeChartLabelPositionEnum.enumClass,
            (TreeChartLabelPositionEnum.editorClass == null) ? (TreeChartLabelPositionEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartLabelPositionEnum.editorClass
        );

    }


    public static final TreeChartLabelPositionEnum LEFT = new TreeChartLabelPositionEnum("LEFT");
    public static final TreeChartLabelPositionEnum RIGHT = new TreeChartLabelPositionEnum("RIGHT");
    public static final TreeChartLabelPositionEnum TOP = new TreeChartLabelPositionEnum("TOP");
    public static final TreeChartLabelPositionEnum BOTTOM = new TreeChartLabelPositionEnum("BOTTOM");
    public static final TreeChartLabelPositionEnum CENTER = new TreeChartLabelPositionEnum("CENTER");

    private TreeChartLabelPositionEnum( String openVizEnumValue )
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
