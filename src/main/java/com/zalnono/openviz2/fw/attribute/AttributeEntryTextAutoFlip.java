/*
 * Registers "textAutoFlip" with a "Boolean" type label; applying it casts the stored object to
 * Boolean and passes it to the renderer's text auto-flip setter.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextAutoFlip
    extends AttributeEntry
{
    public AttributeEntryTextAutoFlip()
    {
        super( "textAutoFlip", "Boolean" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setTextAutoFlip( (Boolean) attribute.getObject() );
    }
}
