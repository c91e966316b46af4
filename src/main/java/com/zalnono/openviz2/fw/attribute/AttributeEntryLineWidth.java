/*
 * Registers "lineWidth" with a "Number" type label; applying it converts the stored Number with
 * doubleValue and sets the renderer's line width.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryLineWidth
    extends AttributeEntry
{
    public AttributeEntryLineWidth()
    {
        super( "lineWidth", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setLineWidth( ( (Number) attribute.getObject() ).doubleValue() );
    }
}
