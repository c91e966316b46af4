/*
 * Registers "materialSpecular" with a "Number" type label; applying it converts the stored Number
 * with doubleValue and sets the renderer's specular material value.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryMaterialSpecular
    extends AttributeEntry
{
    public AttributeEntryMaterialSpecular()
    {
        super( "materialSpecular", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setMaterialSpecular( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
