/*
 * Describes the TreeInfo bean to JavaBeans introspection as a single write-only property,
 * inputField, which is set through setInputField, plus four icon resources chosen by icon type.
 * The TreeInfo class is loaded once at class initialization and is used by the descriptor.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo for the TreeInfo class.
 * 
 */
public class TreeInfoBeanInfo extends SimpleBeanInfo {
    ///////////////////////////////////////////////////////////////////////
    //                          private data 
    ///////////////////////////////////////////////////////////////////////
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * beanClassCache is null while this runs, so TreeInfo is always looked up here and kept in
     * both fields; a missing class makes initialization fail with NoClassDefFoundError.
     */
    private static final Class beanClass = TreeInfoBeanInfo.beanClassCache == null ?
            TreeInfoBeanInfo.beanClassCache = forName("com.zalnono.openviz2.io.TreeInfo") : TreeInfoBeanInfo.beanClassCache;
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


            // write-only property.
            pd1 = new PropertyDescriptor("inputField", beanClass,
                        null, "setInputField");
            // Builder tools may show this text beside the property.
            pd1.setShortDescription("The input field source");

            return new PropertyDescriptor[] {pd1};
        } catch (Exception e) {
            // If TreeInfo has no setInputField, the descriptor throws IntrospectionException,
            // which is rethrown here as an Error holding only its text.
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
        // The images are resources named relative to this class; loadImage yields null if one
        // cannot be read.
        switch (icontype) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("TreeInfoColor16x16.gif");
    
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("TreeInfoColor32x32.gif");
    
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("TreeInfoMono16x16.gif");
    
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("TreeInfoMono32x32.gif");
    
        }

        // Unlisted icon types get null, which means no icon.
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
