/*
 * Entry named "textMode" with type tag "Enum". Applying it casts the effective value to
 * TextModeEnum and hands it to the renderer's setTextMode.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextMode extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextMode() {
        super("textMode", "Enum");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        renderer.setTextMode((TextModeEnum) attr.getObject());
    }
}
