/*
 * Registers "glyphScaleMap" with a "DataMap" type label; applying it hands the stored data-map
 * source to the renderer under the GLYPH_SCALE data tag, separate from the plain glyphScale
 * number.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphScaleMap
    extends AttributeEntry
{
    public AttributeEntryGlyphScaleMap()
    {
        super( "glyphScaleMap", "DataMap" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setDataMap( DataTagEnum.GLYPH_SCALE, (IDataMapSource) attribute.getObject() );
    }
}
