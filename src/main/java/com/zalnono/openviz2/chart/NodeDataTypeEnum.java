package com.zalnono.openviz2.chart;

/** 
 * This NodeDataTypeEnum indicates what type of the node's data is
 **/
 
public class NodeDataTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Copyright info */
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /** The class type for this enumerated type
     */
    static Class enumClass = null;
    static Class editorClass = null;
    static {
        // Registers the EnumEditor for this type on class initialization. The cache fields were
        // just set to null, so both lookups always run here.
        java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.chart.NodeDataTypeEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
    
    // Types

    /** Node has no data */
    public static final NodeDataTypeEnum NONE = new NodeDataTypeEnum("NONE");
    /** Node's data is a color */
    public static final NodeDataTypeEnum COLOR = new NodeDataTypeEnum("COLOR");
    /** Node's data is the node's size */
    public static final NodeDataTypeEnum SCALE = new NodeDataTypeEnum("SCALE");
    /** Node's data is a color and a scale */
    public static final NodeDataTypeEnum COLOR_SCALE = new NodeDataTypeEnum("COLOR_SCALE");
    /** Node's data is a color, a scale and an orientation */
    public static final NodeDataTypeEnum COLOR_SCALE_ORIENTATION = new NodeDataTypeEnum("COLOR_SCALE_ORIENTATION");
    /** Node's data is a color and z scale */
    public static final NodeDataTypeEnum COLOR_ZSCALE = new NodeDataTypeEnum("COLOR_ZSCALE");

    /**
     * This is the constructor for the NodeDataTypeEnum
     * @param name A name for the NodeDataTypeEnum
     */    
    private NodeDataTypeEnum(String name) {
        // The constructor is private and takes a name only, so the six constants above are the
        // only values and none carries a number.
        super(name);
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the static registration needs
     * no checked-exception handling.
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
