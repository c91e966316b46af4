/*
 * Registers "lineSmoothing" with an "Enum" type label; applying it casts the stored object to
 * LineSmoothingEnum and passes it to the renderer's line-smoothing setter.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.LineSmoothingEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryLineSmoothing
    extends AttributeEntry
{
    public AttributeEntryLineSmoothing()
    {
        super( "lineSmoothing", "Enum" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setLineSmoothing( (LineSmoothingEnum) attribute.getObject() );
    }
}
