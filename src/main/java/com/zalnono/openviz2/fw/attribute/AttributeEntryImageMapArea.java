/*
 * Registers "imageMapArea" with a "String" type label; applying it casts the stored object to a
 * String and sets it as the renderer's image-map area.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryImageMapArea
    extends AttributeEntry
{
    public AttributeEntryImageMapArea()
    {
        super( "imageMapArea", "String" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setImageMapArea( (String) attribute.getObject() );
    }
}
