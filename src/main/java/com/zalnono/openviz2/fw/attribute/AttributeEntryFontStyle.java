/*
 * Registers the "fontStyle" attribute with an "Enum" type label; applying it casts the stored
 * object to FontStyleEnum and sets it on the renderer.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryFontStyle
    extends AttributeEntry
{
    public AttributeEntryFontStyle()
    {
        super( "fontStyle", "Enum" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setFontStyle( (FontStyleEnum) attribute.getObject() );
    }
}
