/*
 * Pushes the stored string as an SVG format when applied and pops it when unapplied, so each apply
 * needs a matching unapply on the renderer.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntrySVGFormat
    extends AttributeEntry
{
    public AttributeEntrySVGFormat()
    {
        super( "SVGFormat", "String" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.pushSVGFormat( (String) attribute.getObject() );
    }

    public void unapplyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.popSVGFormat();
    }
}
