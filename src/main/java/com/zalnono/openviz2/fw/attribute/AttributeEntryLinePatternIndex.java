/*
 * Registers "linePatternIndex" with a "Number" type label; applying it sets the renderer's line
 * pattern from the stored Number.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryLinePatternIndex
    extends AttributeEntry
{
    public AttributeEntryLinePatternIndex()
    {
        super( "linePatternIndex", "Number" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        // intValue truncates fractional numbers, so a stored Double 2.7 selects pattern index 2.
        renderer.setLinePatternIndex( ( (Number) attribute.getObject() ).intValue() );
    }
}
