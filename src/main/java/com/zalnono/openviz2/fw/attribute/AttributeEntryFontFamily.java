/*
 * Turns the String fontFamily attribute into the renderer's font family.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeFontFamily attributes

     * @see IAttributeEntry
    */
    
    public class AttributeEntryFontFamily extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
        
        /**
         * Creates an AttributeEntryFontFamily.  
         */
        public AttributeEntryFontFamily()
        {
            super("fontFamily", "String");
        }    
    
        public void applyAttribute(IAttribute newAttr, IRenderer renderer)
        {
            // Expects the attribute's visible value to be a String; any other type fails the cast.
            renderer.setFontFamily((String)newAttr.getObject());
        }
    }
