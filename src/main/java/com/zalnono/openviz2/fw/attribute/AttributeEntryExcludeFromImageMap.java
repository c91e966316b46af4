/*
 * Forwards the Boolean excludeFromImageMap attribute to the renderer's image-map exclusion
 * setting.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeExcludeFromImageMap attributes
     * @see IAttributeEntry
    */
    
    public class AttributeEntryExcludeFromImageMap extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        public AttributeEntryExcludeFromImageMap()
        {
            super("excludeFromImageMap", "Boolean");
        }
        
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            // Hands over the attribute's visible value, which after inheritance may come from a
            // parent rather than from a local setting.
            renderer.setExcludeFromImageMap((Boolean)newAttr.getObject());
        }
    }
