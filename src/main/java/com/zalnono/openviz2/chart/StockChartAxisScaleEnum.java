package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/*
 * class StockChartAxisScaleEnum
 */

public class StockChartAxisScaleEnum extends com.zalnono.openviz2.fw.util.Enum 
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so PRICE and PERCENTAGE are the only values and == comparison holds.
     */
    private StockChartAxisScaleEnum(String name)
    {
        super(name);
    }

    /**The series should be plotted using price values.  The axes are plotted with values normalized by price./Java*/
    public static final StockChartAxisScaleEnum PRICE = new StockChartAxisScaleEnum("PRICE");

    /**The series should be plotted using percentage values./Java*/
    public static final StockChartAxisScaleEnum PERCENTAGE = new StockChartAxisScaleEnum("PERCENTAGE");

// Static initialization to register a property editor
  static
  {
    // Runs once the class is initialized, after both constants are created. It registers
    // EnumEditor for properties of this type.
    PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.StockChartAxisScaleEnum.class,
       com.zalnono.openviz2.fw.editor.EnumEditor.class);
  }
}

/** @object StockChartAxisScaleEnum Specifies percentage or price angle axes.
 */

/*@enum StockChartAxisScaleEnum The series should be plotted using price values.  The axes are plotted with values normalized by price./Java*/
/*@{PRICE*/
/*@desc The series should be plotted using price values.  The axes are plotted with values normalized by price./Java*/
/*@}*/

/*@enum StockChartAxisScaleEnum The series should be plotted using percentage values./Java*/
/*@{PERCENTAGE*/
/*@desc The series should be plotted using percentage values./Java*/
/*@}*/

/*end*/
