package com.zalnono.openviz2.fw.attribute;

    /**
     * Attribute entry for AttributeFields
     * @see IAttributeEntry
    */
    public class AttributeEntryField extends AttributeEntry
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        /**
         * Constructs an AttributeEntryField. 
         * @param name The name of the attribute.
         */
        public AttributeEntryField(String name)
        {
            super(name, "Field");
        }
        
    }
