/*
 * Names six kinds of tree chart element: node, node label, edge, edge label, plus rollup symbol
 * and minus rollup symbol. Each is a constant built by the private constructor with its own name
 * as the string. The static block registers EnumEditor as the property editor for this type before
 * those constants are created.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartSelectedTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        // The first lookup fills enumClass and editorClass. Asking for this class by name while it
        // is still initializing returns it at once. A missing EnumEditor raises
        // NoClassDefFoundError and none of the six constants is created.
        PropertyEditorManager.registerEditor(
            (TreeChartSelectedTypeEnum.enumClass == null) ? (TreeChartSelectedTypeEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartSelectedTypeEnum")) : TreeChartSelectedTypeEnum.enumClass,
            (TreeChartSelectedTypeEnum.editorClass == null) ? (TreeChartSelectedTypeEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartSelectedTypeEnum.editorClass
        );

    }


    public static final TreeChartSelectedTypeEnum NODE = new TreeChartSelectedTypeEnum("NODE");
    public static final TreeChartSelectedTypeEnum NODE_LABEL = new TreeChartSelectedTypeEnum("NODE_LABEL");
    public static final TreeChartSelectedTypeEnum EDGE = new TreeChartSelectedTypeEnum("EDGE");
    public static final TreeChartSelectedTypeEnum EDGE_LABEL = new TreeChartSelectedTypeEnum("EDGE_LABEL");
    /**
     * The two rollup symbol states are separate constants, so a check for a rollup symbol must
     * test PLUS_ROLLUP_SYMBOL and MINUS_ROLLUP_SYMBOL both.
     */
    public static final TreeChartSelectedTypeEnum PLUS_ROLLUP_SYMBOL = new TreeChartSelectedTypeEnum("PLUS_ROLLUP_SYMBOL");
    public static final TreeChartSelectedTypeEnum MINUS_ROLLUP_SYMBOL = new TreeChartSelectedTypeEnum("MINUS_ROLLUP_SYMBOL");

    private TreeChartSelectedTypeEnum( String openVizEnumValue )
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
