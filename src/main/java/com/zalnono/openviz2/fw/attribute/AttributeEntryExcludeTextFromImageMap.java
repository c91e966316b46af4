/*
 * Applies the excludeTextFromImageMap Boolean to the renderer.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeExcludeTextFromImageMap attributes
     * @see IAttributeEntry
    */
    
    public class AttributeEntryExcludeTextFromImageMap extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        public AttributeEntryExcludeTextFromImageMap()
        {
            super("excludeTextFromImageMap", "Boolean");
        }
        
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            // Follows the same pattern as the other exclusion entries: it casts the visible value
            // to Boolean and passes it straight to the renderer setter.
            renderer.setExcludeTextFromImageMap((Boolean)newAttr.getObject());
        }
    }
