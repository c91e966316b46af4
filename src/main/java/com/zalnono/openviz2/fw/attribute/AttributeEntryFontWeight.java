/*
 * Registers the "fontWeight" attribute with an "Enum" type label; applying it casts the stored
 * object to FontWeightEnum and sets it on the renderer.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryFontWeight
    extends AttributeEntry
{
    public AttributeEntryFontWeight()
    {
        super( "fontWeight", "Enum" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setFontWeight( (FontWeightEnum) attribute.getObject() );
    }
}
