package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * WhiskerChartTickStyleEnum class
 * <P>
 * <B> Description: </B> This class specifies an enum for style of the tick
 *     value on the axis.
 */
public class WhiskerChartTickStyleEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * WhiskerChartTickStyleEnum.POINT:
     * Point style entry
     */
    public static final WhiskerChartTickStyleEnum POINT = new WhiskerChartTickStyleEnum("POINT");
    /**
     * WhiskerChartTickStyleEnum.LINE:
     * Line style entry
     */
    public static final WhiskerChartTickStyleEnum LINE = new WhiskerChartTickStyleEnum("LINE");
    /**
     * WhiskerChartTickStyleEnum.NONE:
     * None style entry (i.e., no ticks displayed)
     */
    public static final WhiskerChartTickStyleEnum NONE = new WhiskerChartTickStyleEnum("NONE");

    /**
     * Private, so POINT, LINE and NONE are the only tick styles. NONE is a real value meaning no
     * ticks, not an absent setting.
     */
    private WhiskerChartTickStyleEnum(String name)
    {
        super(name);
    }

    /**
     * Registers EnumEditor so bean editors can offer these three tick styles.
     */
    static
   {
      PropertyEditorManager.registerEditor(WhiskerChartTickStyleEnum.class, EnumEditor.class);
   }
}
