/*
 * Entry named "textRotation" with type tag "Number". Applying it widens the effective value to
 * double and passes it to setTextRotation.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextRotation extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextRotation() {
        super("textRotation", "Number");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        // Any Number subtype is accepted, but a null value throws NullPointerException.
        renderer.setTextRotation(((Number) attr.getObject()).doubleValue());
    }
}
