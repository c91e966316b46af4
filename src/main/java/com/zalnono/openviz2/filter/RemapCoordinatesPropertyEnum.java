/*
 * Defines the fixed set of named, numbered constants for the properties of a coordinate-remapping
 * filter, with ALL as a catch-all. When the class loads, it first registers a shared enum editor
 * for this type with the JavaBeans property editor manager. It then builds the eight constants,
 * numbered 1 through 8.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

//############################################################
//Begin class RemapCoordinatesPropertyEnum
/**
 * Properties of RemapCoordinates
 */
public class RemapCoordinatesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Special "value" for resetting all or checking state of all properties */
    public static final RemapCoordinatesPropertyEnum ALL;

    /** Input field */
    public static final RemapCoordinatesPropertyEnum INPUT_FIELD;
    /** Source X axis map */
    public static final RemapCoordinatesPropertyEnum SOURCE_X_AXISMAP;
    /** Source Y axis map */
    public static final RemapCoordinatesPropertyEnum SOURCE_Y_AXISMAP;
    /** Source Z axis map */
    public static final RemapCoordinatesPropertyEnum SOURCE_Z_AXISMAP;
    /** Destination X axis map */
    public static final RemapCoordinatesPropertyEnum DEST_X_AXIS_MAP;
    /** Destination Y axis map */
    public static final RemapCoordinatesPropertyEnum DEST_Y_AXIS_MAP;
    /** Destination Z axis map */
    public static final RemapCoordinatesPropertyEnum DEST_Z_AXIS_MAP;

    /**
     * Cached Class objects for this type and its editor; both are still null when the static block
     * runs, so each is looked up once there.
     */
    static Class ownClass;
    static Class enumEditorClass;

    static
    {
        // Registering here lets bean tools that ask PropertyEditorManager about this type get the
        // enum editor; if either class cannot be found, initialization ends with
        // NoClassDefFoundError.
        PropertyEditorManager.registerEditor((ownClass == null) ?
            (ownClass = classForName("com.zalnono.openviz2.filter.RemapCoordinatesPropertyEnum")) : ownClass,
            (enumEditorClass == null) ?
            (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

        // Values run without gaps from ALL at 1 to DEST_Z_AXIS_MAP at 8, so the properties form
        // one contiguous numeric range.
        ALL = new RemapCoordinatesPropertyEnum("ALL", 1);
        INPUT_FIELD = new RemapCoordinatesPropertyEnum("INPUT_FIELD", 2);
        SOURCE_X_AXISMAP = new RemapCoordinatesPropertyEnum("SOURCE_X_AXISMAP", 3);
        SOURCE_Y_AXISMAP = new RemapCoordinatesPropertyEnum("SOURCE_Y_AXISMAP", 4);
        SOURCE_Z_AXISMAP = new RemapCoordinatesPropertyEnum("SOURCE_Z_AXISMAP", 5);
        DEST_X_AXIS_MAP = new RemapCoordinatesPropertyEnum("DEST_X_AXIS_MAP", 6);
        DEST_Y_AXIS_MAP = new RemapCoordinatesPropertyEnum("DEST_Y_AXIS_MAP", 7);
        DEST_Z_AXIS_MAP = new RemapCoordinatesPropertyEnum("DEST_Z_AXIS_MAP", 8);
    }

    /**
     * Private, so the eight constants are the only instances.
     */
    private RemapCoordinatesPropertyEnum(String sName, int nValue)
    {
        super(sName, nValue);
    }


    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
     * only its message, so the static initializer can call it without a try block.
     */
    static Class classForName(String sName)
    {
        try
        {
            return Class.forName(sName);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
//End class RemapCoordinatesPropertyEnum
//############################################################
