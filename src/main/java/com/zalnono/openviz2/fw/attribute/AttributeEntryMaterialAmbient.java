/*
 * Registers "materialAmbient" with a "Number" type label; applying it converts the stored Number
 * with doubleValue and sets the renderer's ambient material value.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryMaterialAmbient
    extends AttributeEntry
{
    public AttributeEntryMaterialAmbient()
    {
        super( "materialAmbient", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setMaterialAmbient( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
