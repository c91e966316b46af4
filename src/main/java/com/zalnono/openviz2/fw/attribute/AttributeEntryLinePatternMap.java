/*
 * Registers "linePatternMap" with a "DataMap" type label; applying it hands the stored data-map
 * source to the renderer under the LINE_PATTERN data tag.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryLinePatternMap
    extends AttributeEntry
{
    public AttributeEntryLinePatternMap()
    {
        super( "linePatternMap", "DataMap" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setDataMap( DataTagEnum.LINE_PATTERN, (IDataMapSource) attribute.getObject() );
    }
}
