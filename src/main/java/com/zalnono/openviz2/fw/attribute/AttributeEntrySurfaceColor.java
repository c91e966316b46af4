/*
 * Registers "surfaceColor" with a "Color" type label; applying it casts the stored object to an
 * AWT Color and sets the renderer's surface color.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

public class AttributeEntrySurfaceColor
    extends AttributeEntry
{
    public AttributeEntrySurfaceColor()
    {
        super( "surfaceColor", "Color" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setSurfaceColor( (Color) attribute.getObject() );
    }
}
