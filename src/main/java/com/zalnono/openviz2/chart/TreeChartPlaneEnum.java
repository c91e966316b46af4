/*
 * Defines three plane choices, YZ, XZ and XY, as constants from a private constructor. A static
 * block placed before them registers EnumEditor as the property editor for the type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartPlaneEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        // If the EnumEditor class is missing, classForName throws NoClassDefFoundError here. This
        // class then fails to initialize and none of the three constants is created.
        PropertyEditorManager.registerEditor(
            (TreeChartPlaneEnum.enumClass == null) ? (TreeChartPlaneEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartPlaneEnum")) : TreeChartPlaneEnum.enumClass,
            (TreeChartPlaneEnum.editorClass == null) ? (TreeChartPlaneEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartPlaneEnum.editorClass
        );

    }


    public static final TreeChartPlaneEnum YZ = new TreeChartPlaneEnum("YZ");
    public static final TreeChartPlaneEnum XZ = new TreeChartPlaneEnum("XZ");
    public static final TreeChartPlaneEnum XY = new TreeChartPlaneEnum("XY");

    private TreeChartPlaneEnum( String openVizEnumValue )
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
