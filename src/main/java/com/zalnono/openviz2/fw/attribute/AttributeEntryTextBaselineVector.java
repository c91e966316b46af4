/*
 * Registers "textBaselineVector" with a "PointFloat3" type label; applying it casts the stored
 * object to a three-component point and sets the renderer's text baseline direction.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextBaselineVector
    extends AttributeEntry
{
    public AttributeEntryTextBaselineVector()
    {
        super( "textBaselineVector", "PointFloat3" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setTextBaselineVector( (PointFloat3) attribute.getObject() );
    }
}
