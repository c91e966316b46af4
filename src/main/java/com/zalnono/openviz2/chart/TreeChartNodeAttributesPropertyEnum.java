/*
 * Identifies node attributes of a tree chart: ALL, NODE_COLOR and NODE_STYLE. Each constant pairs
 * its name with an integer code, running 1, 2, 3 in declaration order. The static block registers
 * EnumEditor for this type before the constants are created and caches the two looked-up classes
 * in enumClass and editorClass.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartNodeAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        PropertyEditorManager.registerEditor(
            (TreeChartNodeAttributesPropertyEnum.enumClass == null) ? (TreeChartNodeAttributesPropertyEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartNodeAttributesPropertyEnum")) : TreeChartNodeAttributesPropertyEnum.enumClass,
            (TreeChartNodeAttributesPropertyEnum.editorClass == null) ? (TreeChartNodeAttributesPropertyEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartNodeAttributesPropertyEnum.editorClass
        );

    }


    public static final TreeChartNodeAttributesPropertyEnum ALL = new TreeChartNodeAttributesPropertyEnum("ALL", 1);
    public static final TreeChartNodeAttributesPropertyEnum NODE_COLOR = new TreeChartNodeAttributesPropertyEnum("NODE_COLOR", 2);
    public static final TreeChartNodeAttributesPropertyEnum NODE_STYLE = new TreeChartNodeAttributesPropertyEnum("NODE_STYLE", 3);

    /**
     * Being private, the constructor keeps the set at the three constants above. Each constant
     * passes the superclass a name and a code that differs from the other two.
     */
    private TreeChartNodeAttributesPropertyEnum( String openVizEnumValue, int enumValue )
    {
        super( openVizEnumValue, enumValue );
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
