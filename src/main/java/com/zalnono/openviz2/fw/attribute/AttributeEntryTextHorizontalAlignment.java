/*
 * Entry named "textHorizontalAlignment" with type tag "Enum". Applying it casts the attribute's
 * effective value to TextHorizontalAlignmentEnum and passes it to the renderer's
 * setTextHorizontalAlignment.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextHorizontalAlignment extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextHorizontalAlignment() {
        super("textHorizontalAlignment", "Enum");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        // A value of any other Enum subtype fails here with ClassCastException.
        renderer.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) attr.getObject());
    }
}
