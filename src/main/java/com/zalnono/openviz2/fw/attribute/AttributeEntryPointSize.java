/*
 * Registers "pointSize" with a "Number" type label; applying it converts the stored Number with
 * doubleValue and sets the renderer's point size.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryPointSize
    extends AttributeEntry
{
    public AttributeEntryPointSize()
    {
        super( "pointSize", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setPointSize( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
