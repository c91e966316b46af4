/*
 * Copies the excludePointsFromImageMap Boolean onto the renderer.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeExcludePointsFromImageMap attributes
     * @see IAttributeEntry
    */
    
    public class AttributeEntryExcludePointsFromImageMap extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        public AttributeEntryExcludePointsFromImageMap()
        {
            super("excludePointsFromImageMap", "Boolean");
        }
        
        /**
         * Expects a non-null attribute, and unapplyAttribute in AttributeEntry forwards only
         * non-null ones; a null value inside the attribute passes the cast.
         */
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            renderer.setExcludePointsFromImageMap((Boolean)newAttr.getObject());
        }
    }
