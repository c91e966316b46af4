/*
 * Registers the "generateNormals" attribute with an "Enum" type label; applying it casts the
 * stored object to GenerateNormalsEnum and passes it to the renderer's normal-generation setter.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryGenerateNormals
    extends AttributeEntry
{
    public AttributeEntryGenerateNormals()
    {
        super( "generateNormals", "Enum" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setGenerateNormals( (GenerateNormalsEnum) attribute.getObject() );
    }
}
