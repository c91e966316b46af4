/*
 * Registers the "glyphSecondaryAxis" attribute with an "Enum" type label; applying it casts the
 * stored object to GlyphAxisEnum and sets the renderer's secondary glyph axis.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphSecondaryAxis
    extends AttributeEntry
{
    public AttributeEntryGlyphSecondaryAxis()
    {
        super( "glyphSecondaryAxis", "Enum" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setGlyphSecondaryAxis( (GlyphAxisEnum) attribute.getObject() );
    }
}
