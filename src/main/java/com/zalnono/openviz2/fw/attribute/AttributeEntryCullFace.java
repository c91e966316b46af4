/*
 * Applies the cullFace entry's enum value to the renderer's face culling setting.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeCullFace attributes
     * @see IAttributeEntry
    */
    
    public class AttributeEntryCullFace extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        public AttributeEntryCullFace()
        {
            super("cullFace", "Enum");
        }
    
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            // Passes the visible value on as a CullFaceEnum; a null value passes through the cast
            // unchanged.
            renderer.setCullFace((CullFaceEnum)newAttr.getObject());
        }
    }
