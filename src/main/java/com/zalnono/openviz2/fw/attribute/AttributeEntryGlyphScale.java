/*
 * Registers "glyphScale" with a "Number" type label; applying it converts the stored Number with
 * doubleValue and sets the renderer's glyph scale.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphScale
    extends AttributeEntry
{
    public AttributeEntryGlyphScale()
    {
        super( "glyphScale", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setGlyphScale( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
