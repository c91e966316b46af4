/*
 * Describes the TreeBuilder bean to JavaBeans introspection as five properties and four icon
 * resources chosen by icon type. Two of the properties, outputField and outputAxisMap, are
 * read-only. The other three are matched to accessors by naming. The TreeBuilder class is loaded
 * once, when this class initializes, and every descriptor shares it.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo for the TreeBuilder class.
 * 
 */
public class TreeBuilderBeanInfo extends SimpleBeanInfo {
    ///////////////////////////////////////////////////////////////////////
    //                          private data 
    ///////////////////////////////////////////////////////////////////////
    private static final String copyright = "Copyright 1997-2001 Example Vendor";
    /**
     * beanClassCache is still null while this initializer runs, so TreeBuilder is always looked up
     * here and the result is stored in both fields; if it cannot be found, class initialization
     * fails with NoClassDefFoundError.
     */
    private static final Class beanClass = TreeBuilderBeanInfo.beanClassCache == null ?
            TreeBuilderBeanInfo.beanClassCache = forName("com.zalnono.openviz2.io.TreeBuilder") : TreeBuilderBeanInfo.beanClassCache;
    static Class beanClassCache;

    ///////////////////////////////////////////////////////////////////////
    //                          public methods 
    ///////////////////////////////////////////////////////////////////////

    /**
     *
     * @return the propertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor pd1 = null;
            PropertyDescriptor pd2 = null;

            pd1 = new PropertyDescriptor("outputField", beanClass,
                    "getOutputField", null); // read-only property.
            pd2 = new PropertyDescriptor("outputAxisMap", beanClass,
                    "getOutputAxisMap", null); // read-only property.
            
            // Given only a name, each descriptor finds its reader (getX or isX) and writer (setX)
            // by JavaBeans naming, so TreeBuilder must have both for all three, or an
            // IntrospectionException reaches the catch below.
            PropertyDescriptor pd3 = new PropertyDescriptor( "treeLayout", beanClass );
            PropertyDescriptor pd4 = new PropertyDescriptor( "autoLayout", beanClass );
            PropertyDescriptor pd5 = new PropertyDescriptor( "addLabelsAsNodeData", beanClass );
            
            // Tools receive the properties in this array order.
            return new PropertyDescriptor[] {pd1, pd2, pd3, pd4, pd5};
        } catch (Exception e) {
            // Any introspection failure is rethrown as an unchecked Error that carries only the
            // exception's text.
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Gets the icon.
     * @param icontype the type of icon requested.
     * @return the icon.
     */
    public Image getIcon(int icontype) {
        // Each name is loaded as a resource relative to this class, and loadImage returns null
        // when it cannot be read.
        switch (icontype) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("TreeBuilderColor16x16.gif");
    
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("TreeBuilderColor32x32.gif");
    
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("TreeBuilderMono16x16.gif");
    
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("TreeBuilderMono32x32.gif");
        }

        // Any other icon type gets null, meaning no icon.
        return null;
    }

    /**
     * Loads the named class, turning a missing class into a NoClassDefFoundError.
     *
     * @param className     name of class.
     */
    static Class forName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
