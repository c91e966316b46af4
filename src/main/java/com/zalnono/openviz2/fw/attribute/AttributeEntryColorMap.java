/*
 * Connects the colorMap registry entry, typed DataMap like AttributeDataMap, to the renderer's
 * color data map.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeColorMap attributes
     * @see IAttributeEntry
    */
    public class AttributeEntryColorMap extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        public AttributeEntryColorMap()
        {
            super("colorMap", "DataMap");
        }
        
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            // Registers the attribute's visible source under the COLOR data tag; a value of
            // another type fails the cast.
            renderer.setDataMap(DataTagEnum.COLOR, (IDataMapSource)newAttr.getObject());
        }
        
    }
