/*
 * Entry named "textScale" with type tag "Number". Applying it converts the effective value with
 * doubleValue() and passes it to setTextScale.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextScale extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextScale() {
        super("textScale", "Number");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        renderer.setTextScale(((Number) attr.getObject()).doubleValue());
    }
}
