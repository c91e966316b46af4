/*
 * Pushes the attribute's full matrix onto the renderer when applied and pops it when unapplied, so
 * each apply needs a matching unapply.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryMatrix4x4
    extends AttributeEntry
{
    public AttributeEntryMatrix4x4()
    {
        super( "matrix", "Matrix4x4" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        // Casts the attribute itself rather than its stored object, so only IAttributeMatrix4x4
        // attributes can be applied here.
        renderer.pushMatrix( ( (IAttributeMatrix4x4) attribute ).getFullMatrix() );
    }

    public void unapplyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.popMatrix();
    }
}
