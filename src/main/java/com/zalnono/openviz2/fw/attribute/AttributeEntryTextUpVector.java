/*
 * Entry named "textUpVector" with type tag "PointFloat3". Applying it casts the effective value to
 * PointFloat3 and hands it to the renderer's setTextUpVector.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextUpVector extends AttributeEntry {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextUpVector() {
        super("textUpVector", "PointFloat3");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        renderer.setTextUpVector((PointFloat3) attr.getObject());
    }
}
