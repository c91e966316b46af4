package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/*
 * class ShiftPositionTypeEnum
 */

public class ShiftPositionTypeEnum extends com.zalnono.openviz2.fw.util.Enum 
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Built from a name only, with no explicit ordinal. The private constructor limits the
     * instances to RIGHT, CENTER and LEFT, so == comparison holds.
     */
    private ShiftPositionTypeEnum(String name)
    {
        super(name);
    }

    /**on the RIGHT side of the series depending on the orientation of the axes. /Java*/
    public static final ShiftPositionTypeEnum RIGHT = new ShiftPositionTypeEnum("RIGHT");

    /**at the CENTER point of the series depending on the orientation of the axes. /Java*/
    public static final ShiftPositionTypeEnum CENTER = new ShiftPositionTypeEnum("CENTER");

    /**on the LEFT side of the series depending on the orientation of the axes. /Java*/
    public static final ShiftPositionTypeEnum LEFT = new ShiftPositionTypeEnum("LEFT");

// Static initialization to register a property editor
  static
  {
    // Runs after the three constants are created, when the class is initialized. It makes bean
    // tools edit ShiftPositionTypeEnum values with EnumEditor.
    PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.ShiftPositionTypeEnum.class,
       com.zalnono.openviz2.fw.editor.EnumEditor.class);
  }
}

/** @object ShiftPositionTypeEnum 
 * Specifies how to interpret input position offsets.
 */

/*@enum ShiftPositionTypeEnum on the RIGHT side of the series depending on the orientation of the axes. /Java*/
/*@{RIGHT*/
/*@desc on the RIGHT side of the series depending on the orientation of the axes. /Java*/
/*@}*/

/*@enum ShiftPositionTypeEnum at the CENTER point of the series depending on the orientation of the axes. /Java*/
/*@{CENTER*/
/*@desc at the CENTER point of the series depending on the orientation of the axes. /Java*/
/*@}*/

/*@enum ShiftPositionTypeEnum on the LEFT side of the series depending on the orientation of the axes. /Java*/
/*@{LEFT*/
/*@desc on the LEFT side of the series depending on the orientation of the axes. /Java*/
/*@}*/

/*end*/
