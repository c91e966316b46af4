/*
 * Registers the "glyphPrimaryAxis" attribute with an "Enum" type label; applying it casts the
 * stored object to GlyphAxisEnum and sets the renderer's primary glyph axis.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphPrimaryAxis
    extends AttributeEntry
{
    public AttributeEntryGlyphPrimaryAxis()
    {
        super( "glyphPrimaryAxis", "Enum" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setGlyphPrimaryAxis( (GlyphAxisEnum) attribute.getObject() );
    }
}
