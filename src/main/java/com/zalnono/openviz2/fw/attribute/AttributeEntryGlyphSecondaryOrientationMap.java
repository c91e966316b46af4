/*
 * Registers "glyphSecondaryOrientationMap" with a "DataMap" type label; applying it hands the
 * stored data-map source to the renderer under the GLYPH_SECONDARY_ORIENTATION data tag.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyphSecondaryOrientationMap
    extends AttributeEntry
{
    public AttributeEntryGlyphSecondaryOrientationMap()
    {
        super( "glyphSecondaryOrientationMap", "DataMap" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        // The cast is unchecked, so a stored object that is not an IDataMapSource throws
        // ClassCastException here.
        renderer.setDataMap( DataTagEnum.GLYPH_SECONDARY_ORIENTATION,
            (IDataMapSource) attribute.getObject() );
    }
}
