/*
 * Entry named "textJustification" with type tag "Enum". Applying it casts the attribute's
 * effective value to TextJustificationEnum and passes it to the renderer's setTextJustification.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextJustification extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextJustification() {
        super("textJustification", "Enum");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        // A null value passes the cast unchanged.
        renderer.setTextJustification((TextJustificationEnum) attr.getObject());
    }
}
