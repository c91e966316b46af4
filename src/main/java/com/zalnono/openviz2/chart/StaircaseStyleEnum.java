package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * The private constructor limits instances to NONE, LEFT, CENTER and RIGHT, so values can be
 * compared with ==. NONE is the only non-staircase style.
 */
public class StaircaseStyleEnum extends com.zalnono.openviz2.fw.util.Enum 
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Takes only a name, with no explicit ordinal.
     */
    private StaircaseStyleEnum(String name)
    {
        super(name);
    }

    /**Returns a line shaped curve connecting the data points /Java*/
    public static final StaircaseStyleEnum NONE = new StaircaseStyleEnum("NONE");

    /**Returns a staircase shaped curve connecting the data points /Java*/
    public static final StaircaseStyleEnum LEFT = new StaircaseStyleEnum("LEFT");

    /**Returns a staircase shaped curve connecting the data points /Java*/
    public static final StaircaseStyleEnum CENTER = new StaircaseStyleEnum("CENTER");

    /**Returns a staircase shaped curve connecting the data points /Java*/
    public static final StaircaseStyleEnum RIGHT = new StaircaseStyleEnum("RIGHT");

// Static initialization to register a property editor
  static
  {
    // Runs after the four constants exist, when the class is first initialized. It makes bean
    // tools edit StaircaseStyleEnum properties with EnumEditor.
    PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.StaircaseStyleEnum.class,
       com.zalnono.openviz2.fw.editor.EnumEditor.class);
  }
}

/** @object StaircaseStyleEnum 
 *  Specifies the method for connecting the data values.
 */

/*@enum StaircaseStyleEnum Returns a line shaped curve connecting the data points /Java*/
/*@{NONE*/
/*@desc Returns a line shaped curve connecting the data points /Java*/
/*@}*/

/*@enum StaircaseStyleEnum Returns a staircase shaped curve connecting the data points /Java*/
/*@{LEFT*/
/*@desc Returns a staircase shaped curve connecting the data points /Java*/
/*@}*/

/*@enum StaircaseStyleEnum Returns a staircase shaped curve connecting the data points /Java*/
/*@{CENTER*/
/*@desc Returns a staircase shaped curve connecting the data points /Java*/
/*@}*/

/*@enum StaircaseStyleEnum Returns a staircase shaped curve connecting the data points /Java*/
/*@{RIGHT*/
/*@desc Returns a staircase shaped curve connecting the data points /Java*/
/*@}*/

/*end*/
