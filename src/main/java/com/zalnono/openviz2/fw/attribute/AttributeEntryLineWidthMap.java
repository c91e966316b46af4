/*
 * Registers "lineWidthMap" with a "DataMap" type label; applying it hands the stored data-map
 * source to the renderer under the LINE_WIDTH data tag, separate from the plain width.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryLineWidthMap
    extends AttributeEntry
{
    public AttributeEntryLineWidthMap()
    {
        super( "lineWidthMap", "DataMap" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setDataMap( DataTagEnum.LINE_WIDTH, (IDataMapSource) attribute.getObject() );
    }
}
