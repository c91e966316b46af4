/*
 * Registers "surfaceLighting" with a "Boolean" type label; applying it casts the stored object to
 * Boolean and passes it to the renderer's surface-lighting setter.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntrySurfaceLighting
    extends AttributeEntry
{
    public AttributeEntrySurfaceLighting()
    {
        super( "surfaceLighting", "Boolean" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setSurfaceLighting( (Boolean) attribute.getObject() );
    }
}
