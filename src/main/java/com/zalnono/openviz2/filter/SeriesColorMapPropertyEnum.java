/*
 * Names the resettable properties of SeriesColorMap: ALL, numbered 1, and PALETTE, numbered 2. On
 * load, the class registers a shared enum editor for itself and then builds both constants.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

//############################################################
//Begin class SeriesColorMapPropertyEnum
/**
 * Enum for properties of SeriesColorMap
 */
public class SeriesColorMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Special "value" for resetting all or checking state of all properties */
    public static final SeriesColorMapPropertyEnum ALL;
    /** The color palette to use when mapping. */
    public static final SeriesColorMapPropertyEnum PALETTE;

    static Class ownClass;
    static Class enumEditorClass;

    static
    {
        PropertyEditorManager.registerEditor((ownClass == null) ?
            (ownClass = classForName("com.zalnono.openviz2.filter.SeriesColorMapPropertyEnum")) : ownClass,
            (enumEditorClass == null) ?
            (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

        // SeriesColorMap.resetProperty turns ALL into the range from PALETTE's value to itself, so
        // resetting ALL resets only the palette; that loop also stops at PALETTE's value, so any
        // higher number would be skipped.
        ALL = new SeriesColorMapPropertyEnum("ALL", 1);
        PALETTE = new SeriesColorMapPropertyEnum("PALETTE", 2);
    }

    /**
     * Private, so ALL and PALETTE are the only instances.
     */
    private SeriesColorMapPropertyEnum(String sName, int nValue)
    {
        super(sName, nValue);
    }


    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer needs no
     * checked-exception handling.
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
//End class SeriesColorMapPropertyEnum
//############################################################
