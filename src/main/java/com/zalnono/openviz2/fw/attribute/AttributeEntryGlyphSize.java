/*
 * Registers "glyphSize" with a "PointFloat3" type label; applying it casts the stored object to a
 * three-component point and sets the renderer's glyph size.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphSize
    extends AttributeEntry
{
    public AttributeEntryGlyphSize()
    {
        super( "glyphSize", "PointFloat3" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setGlyphSize( (PointFloat3) attribute.getObject() );
    }
}
