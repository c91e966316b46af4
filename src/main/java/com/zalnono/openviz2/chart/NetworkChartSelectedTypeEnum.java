package com.zalnono.openviz2.chart;

/** 
 * This NetworkChartSelectedTypeEnum indicates what type of item is selected 
 * in the network graph (eg a node or an edge)
 **/
 
public class NetworkChartSelectedTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Copyright info */
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /** The class type for this enumerated type
     */
    static Class enumClass = null;
    static Class editorClass = null;
    static {
        // Registers the EnumEditor for this type when the class initializes. The cache fields are
        // still null at this point, so both classes are looked up here.
        java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.chart.NetworkChartSelectedTypeEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
    
    // Types

    /** Node */
    public static final NetworkChartSelectedTypeEnum NODE = new NetworkChartSelectedTypeEnum("NODE");
    /** Node label text */
    public static final NetworkChartSelectedTypeEnum NODE_LABEL = new NetworkChartSelectedTypeEnum("NODE_LABEL");
    /** Node Border */
    public static final NetworkChartSelectedTypeEnum NODE_BORDER = new NetworkChartSelectedTypeEnum("NODE_BORDER");
    /** Edge */
    public static final NetworkChartSelectedTypeEnum EDGE = new NetworkChartSelectedTypeEnum("EDGE");
    /** Edge label text */
    public static final NetworkChartSelectedTypeEnum EDGE_LABEL = new NetworkChartSelectedTypeEnum("EDGE_LABEL");

    /**
     * This is the constructor for the NetworkChartSelectedTypeEnum
     * @param name A name for the NetworkChartSelectedTypeEnum
     */    
    private NetworkChartSelectedTypeEnum(String name) {
        // The constructor is private and takes a name only, so these five constants are the only
        // values and carry no number.
        super(name);
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the static registration above
     * needs no checked-exception handling.
     */
    static Class classForName(String className) 
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    
}
