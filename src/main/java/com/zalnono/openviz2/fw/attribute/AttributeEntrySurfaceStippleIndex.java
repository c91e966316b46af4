/*
 * Registers "surfaceStippleIndex" with a "Number" type label; applying it sets the renderer's
 * stipple index from the stored Number.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntrySurfaceStippleIndex
    extends AttributeEntry
{
    public AttributeEntrySurfaceStippleIndex()
    {
        super( "surfaceStippleIndex", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        // intValue truncates fractions, so a stored Double 3.9 selects stipple index 3.
        renderer.setSurfaceStippleIndex( ( (Number) attribute.getObject() ).intValue() );
    }
}
