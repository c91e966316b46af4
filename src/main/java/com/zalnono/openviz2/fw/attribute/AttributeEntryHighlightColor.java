/*
 * Registers "highlightColor" with a "Color" type label; applying it casts the stored object to an
 * AWT Color and sets the renderer's highlight color.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

public class AttributeEntryHighlightColor
    extends AttributeEntry
{
    public AttributeEntryHighlightColor()
    {
        super( "highlightColor", "Color" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setHighlightColor( (Color) attribute.getObject() );
    }
}
