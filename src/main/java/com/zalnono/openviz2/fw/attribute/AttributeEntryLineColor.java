/*
 * Registers "lineColor" with a "Color" type label; applying it casts the stored object to an AWT
 * Color and sets the renderer's line color.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

public class AttributeEntryLineColor
    extends AttributeEntry
{
    public AttributeEntryLineColor()
    {
        super( "lineColor", "Color" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setLineColor( (Color) attribute.getObject() );
    }
}
