/*
 * Defines the three palette choices, DEFAULT, CORPORATE and BRIGHT, that SeriesColorMap accepts.
 * When the class loads, it registers a shared enum editor for this type, so bean tools can edit
 * the palette property.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

//############################################################
//Begin class SeriesColorMapPaletteEnum
/**
 * Enum for palette property
 */
public class SeriesColorMapPaletteEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Default palette */
    public static final SeriesColorMapPaletteEnum DEFAULT;
    /** Low-saturation palette suited for corporate images */
    public static final SeriesColorMapPaletteEnum CORPORATE;
    /** Bright, highly saturated, palette */
    public static final SeriesColorMapPaletteEnum BRIGHT;

    static Class ownClass;
    static Class enumEditorClass;

    static
    {
        // Registration happens before the constants are created; a missing class ends
        // initialization with NoClassDefFoundError.
        PropertyEditorManager.registerEditor((ownClass == null) ?
            (ownClass = classForName("com.zalnono.openviz2.filter.SeriesColorMapPaletteEnum")) : ownClass,
            (enumEditorClass == null) ?
            (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

        // No numeric value is given; SeriesColorMap compares palettes by reference, and its
        // setPalette rejects anything else, such as null.
        DEFAULT = new SeriesColorMapPaletteEnum("DEFAULT");
        CORPORATE = new SeriesColorMapPaletteEnum("CORPORATE");
        BRIGHT = new SeriesColorMapPaletteEnum("BRIGHT");
    }

    /**
     * Private, so these three constants are the only palettes.
     */
    private SeriesColorMapPaletteEnum(String sName)
    {
        super(sName);
    }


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
//End class SeriesColorMapPaletteEnum
//############################################################
