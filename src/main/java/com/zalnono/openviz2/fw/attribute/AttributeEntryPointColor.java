/*
 * Registers "pointColor" with a "Color" type label; applying it casts the stored object to an AWT
 * Color and sets the renderer's point color.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

public class AttributeEntryPointColor
    extends AttributeEntry
{
    public AttributeEntryPointColor()
    {
        super( "pointColor", "Color" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setPointColor( (Color) attribute.getObject() );
    }
}
