/*
 * Feeds the numeric fontSize attribute to the renderer as a double.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

    /**
     * Attribute entry class for AttributeFontSize attributes

     * @see IAttributeEntry
    */
    
    public class AttributeEntryFontSize extends AttributeEntry
    {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Creates an AttributeEntryFontSize.
     */
    public AttributeEntryFontSize()
    {
        super("fontSize", "Number");
    }
    

    public void applyAttribute(IAttribute newAttr, IRenderer renderer)
    {
        // Accepts any Number, so an Integer 12 becomes 12.0 through doubleValue; the value must be
        // non-null.
        renderer.setFontSize(((Number)newAttr.getObject()).doubleValue());
    }
    
    }
