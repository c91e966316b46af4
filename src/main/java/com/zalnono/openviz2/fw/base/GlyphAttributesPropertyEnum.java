package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * GlyphAttributesPropertyEnum is an enumeration data type representing an item rendering property.
 * Instances of this class are immutable.
 *
 */
public class GlyphAttributesPropertyEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	static
	{
		PropertyEditorManager.registerEditor(GlyphAttributesPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	/**
	 * Reset all item rendering properties.
	 */
	public static final GlyphAttributesPropertyEnum ALL = new GlyphAttributesPropertyEnum("ALL", 1);

	/**
	 * Reset item glyph property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH = new GlyphAttributesPropertyEnum("GLYPH", 2);

	/**
	 * Reset item null glyph property.
	 */
	public static final GlyphAttributesPropertyEnum NULL_GLYPH = new GlyphAttributesPropertyEnum("NULL_GLYPH", 3);

	/**
	 * Reset item glyph scale property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_SCALE = new GlyphAttributesPropertyEnum("GLYPH_SCALE", 4);

	/**
	 * Reset item glyph size property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_SIZE = new GlyphAttributesPropertyEnum("GLYPH_SIZE", 5);

	/**
	 * Reset item glyph scale map property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_SCALE_MAP = new GlyphAttributesPropertyEnum("GLYPH_SCALE_MAP", 6);

	/**
	 * Reset item glyph orientation map property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_ORIENTATION_MAP = new GlyphAttributesPropertyEnum("GLYPH_ORIENTATION_MAP", 7);

	/**
	 * Reset item glyph map property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_MAP = new GlyphAttributesPropertyEnum("GLYPH_MAP", 8);

	/**
	 * Reset item glyph secondary orientation map property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_SECONDARY_ORIENTATION_MAP = new GlyphAttributesPropertyEnum("GLYPH_SECONDARY_ORIENTATION_MAP", 9);

	/**
	 * Reset item glyph primary axis property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_PRIMARY_AXIS = new GlyphAttributesPropertyEnum("GLYPH_PRIMARY_AXIS", 10);

	/**
	 * Reset item glyph secondary axis property.
	 */
	public static final GlyphAttributesPropertyEnum GLYPH_SECONDARY_AXIS = new GlyphAttributesPropertyEnum("GLYPH_SECONDARY_AXIS", 11);

	/**
	 * Reset exclude glyphs from image map property.
	 */
	public static final GlyphAttributesPropertyEnum EXCLUDE_GLYPHS_FROM_IMAGE_MAP = new GlyphAttributesPropertyEnum("EXCLUDE_GLYPHS_FROM_IMAGE_MAP", 12);

	/**
	 * Constructor for an GlyphAttributesPropertyEnum.
	 * This is only called for the constants defined in this class.
	 */
	private GlyphAttributesPropertyEnum(String name, int value)
	{
		super(name, value);
	}

}
