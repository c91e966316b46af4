/*
 * Entry named "textVerticalAlignment" with type tag "Enum". Applying it casts the effective value
 * to TextVerticalAlignmentEnum and passes it to the renderer's setTextVerticalAlignment.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextVerticalAlignment extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextVerticalAlignment() {
        super("textVerticalAlignment", "Enum");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        renderer.setTextVerticalAlignment((TextVerticalAlignmentEnum) attr.getObject());
    }
}
