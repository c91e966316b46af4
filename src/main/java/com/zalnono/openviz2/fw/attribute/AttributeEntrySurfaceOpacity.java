/*
 * Registers "surfaceOpacity" with a "Number" type label; applying it converts the stored Number
 * with doubleValue and sets the renderer's surface opacity.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntrySurfaceOpacity
    extends AttributeEntry
{
    public AttributeEntrySurfaceOpacity()
    {
        super( "surfaceOpacity", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setSurfaceOpacity( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
