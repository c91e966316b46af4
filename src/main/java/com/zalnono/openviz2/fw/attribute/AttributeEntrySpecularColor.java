/*
 * Registers "specularColor" with a "Color" type label; applying it casts the stored object to an
 * AWT Color and sets the renderer's specular color.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

public class AttributeEntrySpecularColor
    extends AttributeEntry
{
    public AttributeEntrySpecularColor()
    {
        super( "specularColor", "Color" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setSpecularColor( (Color) attribute.getObject() );
    }
}
