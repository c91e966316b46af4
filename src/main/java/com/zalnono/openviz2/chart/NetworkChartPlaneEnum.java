package com.zalnono.openviz2.chart;

/** 
 * Used to determine which plane in 3D the graph occupies
 **/
 
public class NetworkChartPlaneEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Copyright info */
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /** The class type for this enumerated type
     */
    static Class enumClass = null;
    static Class editorClass = null;
    static {
        // Registers the shared EnumEditor as this class's JavaBeans property editor when the class
        // is initialized. Both cache fields were just set to null above, so each lookup runs
        // exactly once.
        java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.chart.NetworkChartPlaneEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
    
    // Types

    /** Plane is x=0 */
    public static final NetworkChartPlaneEnum YZ = new NetworkChartPlaneEnum("YZ");
    /** Plane is y=0 */
    public static final NetworkChartPlaneEnum XZ = new NetworkChartPlaneEnum("XZ");
    /** Plane is z=0 */
    public static final NetworkChartPlaneEnum XY = new NetworkChartPlaneEnum("XY");

    /**
     * This is the constructor for the enum
     * @param name A name for the enum
     */    
    private NetworkChartPlaneEnum(String name) {
        super(name);
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a static initializer
     * can call this without a try block.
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
