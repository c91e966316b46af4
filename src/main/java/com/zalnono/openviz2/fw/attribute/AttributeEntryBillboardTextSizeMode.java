/*
 * Maps the registry entry named billboardTextSizeMode onto the renderer's billboard text size
 * mode.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeBillboardTextSizeMode attributes

     * @see IAttributeEntry
    */
    
    public class AttributeEntryBillboardTextSizeMode extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        public AttributeEntryBillboardTextSizeMode()
        {
            super("billboardTextSizeMode", "Enum");
        }
        
        
        /**
         * Casts the attribute's visible value to BillboardTextSizeModeEnum and hands it to the
         * renderer; AttributeEntry's unapplyAttribute reuses this method for non-null attributes.
         */
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            renderer.setBillboardTextSizeMode((BillboardTextSizeModeEnum)newAttr.getObject());
        }
        
        
        
    }
