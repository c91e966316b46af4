/*
 * Lists the five shapes a tree chart node can take, NONE through TRIANGLE. Each is a constant
 * created by the private constructor with its own name as the string. The static block registers
 * EnumEditor for this type with PropertyEditorManager before the constants exist.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartNodeStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2001 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        // Each class is looked up by name only while its cache field is null, which is the case on
        // this single run of the block. The results then stay in enumClass and editorClass.
        PropertyEditorManager.registerEditor(
            (TreeChartNodeStyleEnum.enumClass == null) ? (TreeChartNodeStyleEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartNodeStyleEnum")) : TreeChartNodeStyleEnum.enumClass,
            (TreeChartNodeStyleEnum.editorClass == null) ? (TreeChartNodeStyleEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartNodeStyleEnum.editorClass
        );

    }


    public static final TreeChartNodeStyleEnum NONE = new TreeChartNodeStyleEnum("NONE");
    public static final TreeChartNodeStyleEnum GLYPH = new TreeChartNodeStyleEnum("GLYPH");
    public static final TreeChartNodeStyleEnum RECTANGLE = new TreeChartNodeStyleEnum("RECTANGLE");
    public static final TreeChartNodeStyleEnum CIRCLE = new TreeChartNodeStyleEnum("CIRCLE");
    public static final TreeChartNodeStyleEnum TRIANGLE = new TreeChartNodeStyleEnum("TRIANGLE");

    private TreeChartNodeStyleEnum( String openVizEnumValue )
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
