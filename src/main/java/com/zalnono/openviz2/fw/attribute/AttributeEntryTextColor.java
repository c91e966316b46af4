/*
 * Entry named "textColor" with type tag "Color". Applying it casts the attribute's effective value
 * to a java.awt.Color and hands it to the renderer's setTextColor.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

public class AttributeEntryTextColor extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextColor() {
        super("textColor", "Color");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        renderer.setTextColor((Color) attr.getObject());
    }
}
