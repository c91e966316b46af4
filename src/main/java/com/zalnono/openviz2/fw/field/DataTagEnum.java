/*
 * Defines the data tags as typed enumeration constants. The predefined tags are built through the
 * private name-only constructor. User-defined tags use the public constructor and must carry a
 * value of 4096 or more, the value given to USER. A static block registers EnumEditor as the
 * JavaBeans property editor for this class, so bean tools edit tags through it.
 */
package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

public class DataTagEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Used only for the predefined constants below; any numeric value they get comes from the base
     * Enum class.
     */
    private DataTagEnum(String name)
    {
        super(name);
    }

    public DataTagEnum(String name, int value)
    {
        super(name, value);
        // user-defined tags must lie at or above the USER base value
        if (value < 4096)
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Static initializers run in textual order, so the editor is registered before any constant
     * below is created.
     */
    static
    {
        PropertyEditorManager.registerEditor(DataTagEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final DataTagEnum NONE = new DataTagEnum("NONE");
    public static final DataTagEnum VERTEX = new DataTagEnum("VERTEX");
    public static final DataTagEnum NORMAL = new DataTagEnum("NORMAL");
    public static final DataTagEnum COLOR = new DataTagEnum("COLOR");
    public static final DataTagEnum SIMPLE_TEXT = new DataTagEnum("SIMPLE_TEXT");
    public static final DataTagEnum GLYPH = new DataTagEnum("GLYPH");
    public static final DataTagEnum GLYPH_SCALE = new DataTagEnum("GLYPH_SCALE");
    public static final DataTagEnum GLYPH_ORIENTATION = new DataTagEnum("GLYPH_ORIENTATION");
    public static final DataTagEnum GLYPH_SECONDARY_ORIENTATION = new DataTagEnum(
            "GLYPH_SECONDARY_ORIENTATION");
    public static final DataTagEnum TEXTURE_INDEX = new DataTagEnum("TEXTURE_INDEX");
    public static final DataTagEnum TEXT_UP_VECTOR = new DataTagEnum("TEXT_UP_VECTOR");
    public static final DataTagEnum TEXT_BASELINE_VECTOR = new DataTagEnum("TEXT_BASELINE_VECTOR");
    public static final DataTagEnum TEXT_ROTATION = new DataTagEnum("TEXT_ROTATION");
    public static final DataTagEnum FORMATTED_TEXT = new DataTagEnum("FORMATTED_TEXT");
    public static final DataTagEnum TEXT_ALIGNMENT_VECTOR = new DataTagEnum(
            "TEXT_ALIGNMENT_VECTOR");
    public static final DataTagEnum IMAGE_MAP_AREA = new DataTagEnum("IMAGE_MAP_AREA");
    public static final DataTagEnum LINE_WIDTH= new DataTagEnum("LINE_WIDTH");
    public static final DataTagEnum LINE_PATTERN= new DataTagEnum("LINE_PATTERN");      
    public static final DataTagEnum SVG_FORMAT = new DataTagEnum("SVG_FORMAT");
    public static final DataTagEnum USER = new DataTagEnum("USER", 4096);
}
