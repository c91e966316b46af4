/*
 * Registers "materialDiffuse" with a "Number" type label; applying it converts the stored Number
 * with doubleValue and sets the renderer's diffuse material value.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryMaterialDiffuse
    extends AttributeEntry
{
    public AttributeEntryMaterialDiffuse()
    {
        super( "materialDiffuse", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setMaterialDiffuse( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
