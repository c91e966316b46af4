package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.io.Serializable;

    /**
     * This is the base class for all AttributeEntries.  It represents an entry 
     * in the registry. 
    */
    public class AttributeEntry implements IAttributeEntry, Serializable
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
        private String name;             // name of attribute
        private String type;             // type of attribute
        /**
         * Stays -1 until setIndex is called, so -1 means the entry has no index yet.
         */
        private int index;               // index of the attribute
                                         // -1 => not set yet
        
        AttributeEntry(String name, String type)
        {
            this.name = name;
            this.type = type;
            // initialize index to -1 until setIndex is called.
            index = -1;
        }
        
        public String getName() {return name;}
        public String getType() {return type;}
        public int getIndex() {return index;}
        
        /**
        * Applies attribute to renderer. This method is overriden by the AttributeEntryXXXX classes that
        * correspond to the various AttributeXXXX classes.
        * @param newAttr the attribute to be applied to the Renderer.
        * @param renderer the renderer on which to apply the attribute.
        * @see IAttributeEntry#applyAttribute
         */
        public void applyAttribute(IAttribute newAttr, IRenderer renderer){
            // nothing to be done in this case as this is the base class
        }
        
        /**
         * removes attribute from renderer. In order to simplify things, this method forwards a non-null
         * attribute to applyAttribute.
         * @see #applyAttribute
         */
        public void unapplyAttribute(IAttribute concreteAttr, IRenderer renderer){
            if (concreteAttr != null){
                applyAttribute(concreteAttr, renderer);
            }
        }
        
        public final void setIndex(int index)
        {
            this.index = index;
        }
          
    }
