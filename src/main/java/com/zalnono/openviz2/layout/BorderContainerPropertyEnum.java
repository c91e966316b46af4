package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of all the property identifiers of
 * the <CODE>BorderContainer</CODE> class. These identifiers can be used by
 * bean builder tools for property manipulation.
 * Currently only a reset method, <CODE>BorderContainer.resetProperty()</CODE>,
 * makes references to these identifiers.
 */
public class BorderContainerPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Registers EnumEditor as the property editor for this type when the class is initialized.
     * enumClass and editorClass have no initializers, so the classes looked up here are not
     * overwritten.
     */
    static
    {
        PropertyEditorManager.registerEditor(
            BorderContainerPropertyEnum.enumClass == null ? (BorderContainerPropertyEnum.enumClass = com.zalnono.openviz2.layout.BorderContainerPropertyEnum.classForName("com.zalnono.openviz2.layout.BorderContainerPropertyEnum")) : BorderContainerPropertyEnum.enumClass,
            BorderContainerPropertyEnum.editorClass == null ? (BorderContainerPropertyEnum.editorClass = com.zalnono.openviz2.layout.BorderContainerPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : BorderContainerPropertyEnum.editorClass
        );
    }

    /**
     * All the properties
     */
    public static final BorderContainerPropertyEnum ALL                   = new BorderContainerPropertyEnum("ALL",1);

    /**
     * The <CODE>NORTH</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum NORTH                 = new BorderContainerPropertyEnum("NORTH",2);
    
    /**
     * The <CODE>SOUTH</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum SOUTH                 = new BorderContainerPropertyEnum("SOUTH",3);
    
    /**
     * The <CODE>WEST</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum WEST                  = new BorderContainerPropertyEnum("WEST",4);
    
    /**
     * The <CODE>EAST</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum EAST                  = new BorderContainerPropertyEnum("EAST",5);

    /**
     * The <CODE>CENTER</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum CENTER                = new BorderContainerPropertyEnum("CENTER",6);

    /**
     * The <CODE>NORTH_PERCENT</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum NORTH_PERCENT         = new BorderContainerPropertyEnum("NORTH_PERCENT",7);
    
    /**
     * The <CODE>SOUTH_PERCENT</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum SOUTH_PERCENT         = new BorderContainerPropertyEnum("SOUTH_PERCENT",8);
    
    /**
     * The <CODE>EAST_PERCENT</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum EAST_PERCENT         = new BorderContainerPropertyEnum("EAST_PERCENT",9);
    
    /**
     * The <CODE>WEST_PERCENT</CODE> property identifier
     */
    public static final BorderContainerPropertyEnum WEST_PERCENT         = new BorderContainerPropertyEnum("WEST_PERCENT",10);

    /**
     * The constructor is private, so these constants are the only instances and resetProperty can
     * compare them with ==. NORTH (2) through WEST_PERCENT (10) must stay contiguous and in this
     * order, because resetProperty indexes its attribute array by value minus NORTH's value.
     */
    private BorderContainerPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    /**
     * Return the Class associated with the given name.
     * @param className The name of a Java class
     * @return The class associated with className.
     */
    static Class classForName(String className)
    {
        try
        {
            // A failed lookup becomes an unchecked error, which the static initializer can
            // propagate.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    static Class enumClass;
    static Class editorClass;
}
