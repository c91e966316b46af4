package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * An enumeration indicating label position of chart(s).
 * <br>
 * See Also: NetworkChart
 */
public class NetworkChartLabelPositionEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 AVS";

    /**
     * Private, so the five constants below are the only instances. They carry a name only, with no
     * int value.
     */
    private NetworkChartLabelPositionEnum (String name)
    {
	super (name);
    }

    static Class enumClass;
    static Class editorClass;

    static {   // register the enum editor
        if (enumClass == null) {
            enumClass = class$("com.zalnono.openviz2.chart.NetworkChartLabelPositionEnum");
        }
	    if (editorClass == null) {
	        editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
	    }
        PropertyEditorManager.registerEditor(enumClass, editorClass);
    }

    /**
     * Indicates LEFT is the position of labels.
     */
    public final static NetworkChartLabelPositionEnum LEFT =
	new NetworkChartLabelPositionEnum("LEFT");
    /**
     * Indicates RIGHT is the position of labels.
     */
    public final static NetworkChartLabelPositionEnum RIGHT =
	new NetworkChartLabelPositionEnum("RIGHT");

    /**
     * Indicates TOP is the position of labels.
     */
    public final static NetworkChartLabelPositionEnum TOP =
	new NetworkChartLabelPositionEnum("TOP");
    /**
     * Indicates BOTTOM is the position of labels.
     */
    public final static NetworkChartLabelPositionEnum BOTTOM =
	new NetworkChartLabelPositionEnum("BOTTOM");

    /**
     * Indicates CENTER is the position of labels.
     */
    public final static NetworkChartLabelPositionEnum CENTER =
	new NetworkChartLabelPositionEnum("CENTER");

    // Loads a class by name, turning a missing class into an error
    static Class class$(String s)
    {
        // Rethrows ClassNotFoundException as NoClassDefFoundError so the static initializer can
        // call this; a missing class fails class initialization.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
