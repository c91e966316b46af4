/*
 * Field-typed entry named "textureMap". Applying it resolves the attribute's field source to its
 * field and hands that field to the renderer's setTextureMap.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryTextureMap extends AttributeEntryField {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public AttributeEntryTextureMap() {
        super("textureMap");
    }

    public void applyAttribute(IAttribute attr,
                               IRenderer renderer) {
        IFieldSource fieldSource = (IFieldSource) attr.getObject();
        IField field = null;
        // With no source, the renderer still gets a call, with a null field, rather than being
        // skipped.
        if (fieldSource != null) {
            field = fieldSource.getField();
        }
        renderer.setTextureMap(field);
    }
}
