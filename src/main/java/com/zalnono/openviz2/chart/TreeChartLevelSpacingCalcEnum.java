/*
 * Offers two choices, LOCAL and FIXED, for level spacing calculation in a tree chart. Each is a
 * constant built by the private constructor with its own name as the string. The static block
 * comes before the constants and registers EnumEditor as the property editor for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeChartLevelSpacingCalcEnum extends com.zalnono.openviz2.fw.util.Enum
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    // Register the property editor for this enum type before the constants are created
    static
    {
        PropertyEditorManager.registerEditor(
            (TreeChartLevelSpacingCalcEnum.enumClass == null) ? (TreeChartLevelSpacingCalcEnum.enumClass = classForName("com.zalnono.openviz2.chart.TreeChartLevelSpacingCalcEnum")) : TreeChartLevelSpacingCalcEnum.enumClass,
            (TreeChartLevelSpacingCalcEnum.editorClass == null) ? (TreeChartLevelSpacingCalcEnum.editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeChartLevelSpacingCalcEnum.editorClass
        );

    }


    public static final TreeChartLevelSpacingCalcEnum LOCAL = new TreeChartLevelSpacingCalcEnum("LOCAL");
    public static final TreeChartLevelSpacingCalcEnum FIXED = new TreeChartLevelSpacingCalcEnum("FIXED");

    private TreeChartLevelSpacingCalcEnum( String openVizEnumValue )
    {
        super( openVizEnumValue );
    }


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can run
     * inside the static block, which may not throw a checked exception.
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
