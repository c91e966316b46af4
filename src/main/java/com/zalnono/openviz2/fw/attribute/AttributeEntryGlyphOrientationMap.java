/*
 * Registers "glyphOrientationMap" with a "DataMap" type label; applying it hands the stored
 * data-map source to the renderer under the GLYPH_ORIENTATION data tag.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphOrientationMap
    extends AttributeEntry
{
    public AttributeEntryGlyphOrientationMap()
    {
        super( "glyphOrientationMap", "DataMap" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setDataMap( DataTagEnum.GLYPH_ORIENTATION, (IDataMapSource) attribute.getObject() );
    }
}
