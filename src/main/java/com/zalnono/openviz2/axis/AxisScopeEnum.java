package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * <code>AxisScopeEnum</code> is used to determine how a discrete axis's scope 
 * is defined when its labels are spaced along the axis.
 */
public class AxisScopeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Registers the property editor for this enum.
     */
    static
    {
        // The editor is registered when this class initializes, so a bean tool that loads the enum
        // always gets EnumEditor for it.
        PropertyEditorManager.registerEditor(classForName("com.zalnono.openviz2.axis.AxisScopeEnum"),
            classForName("com.zalnono.openviz2.fw.editor.EnumEditor"));
    }

    //Possible values of enum

    public final static AxisScopeEnum LOCAL = new AxisScopeEnum("LOCAL");

    public final static AxisScopeEnum GLOBAL_MIN = new AxisScopeEnum("GLOBAL_MIN");

    public final static AxisScopeEnum GLOBAL_MAX = new AxisScopeEnum("GLOBAL_MAX");

    public final static AxisScopeEnum GLOBAL_MEAN = new AxisScopeEnum("GLOBAL_MEAN");

    /**
     * Creates an AxisScopeEnum with the given name.
     */

    private AxisScopeEnum(String name)
    {
        // The constructor is private, so LOCAL and the three GLOBAL values are the only instances
        // and can be compared by identity.
        super(name);
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     */
    static Class classForName(String name)
    {
        try 
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) 
        {
            // Rethrown as an Error so the static initializer needs no checked handling; a missing
            // class fails class initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}//Enum
