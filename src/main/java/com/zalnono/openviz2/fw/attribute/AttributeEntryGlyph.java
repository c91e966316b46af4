/*
 * Applies the "glyph" attribute by resolving the stored field source to its field and passing that
 * field to the renderer's glyph setter.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGlyph
    extends AttributeEntryField
{
    public AttributeEntryGlyph()
    {
        super( "glyph" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        // Stays null when no source is stored, so the renderer receives null instead of the lookup
        // failing.
        IField field = null;
        IFieldSource fieldSource = (IFieldSource) attribute.getObject();
        if ( fieldSource != null )
        {
            field = fieldSource.getField();
        }
        renderer.setGlyph( field );
    }
}
