/*
 * Registers "materialRoughness" with a "Number" type label; applying it converts the stored Number
 * with doubleValue and sets the renderer's material roughness value.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryMaterialRoughness
    extends AttributeEntry
{
    public AttributeEntryMaterialRoughness()
    {
        super( "materialRoughness", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setMaterialRoughness( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
