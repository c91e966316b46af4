/*
 * Describes the UnstructuredFieldBuilder bean to JavaBeans introspection as a single read-only
 * property, outputField, which is read through getOutputField, plus four icon resources chosen by
 * icon type. The builder class is resolved once at class initialization and is passed to the
 * descriptor.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo for the UnstructuredFieldBuilder class.
 * 
 */
public class UnstructuredFieldBuilderBeanInfo extends SimpleBeanInfo {
    ///////////////////////////////////////////////////////////////////////
    //                          private data 
    ///////////////////////////////////////////////////////////////////////
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * beanClassCache is null during this initializer, so the builder class is always looked up
     * here and stored in both fields; if it is absent, initialization fails with
     * NoClassDefFoundError.
     */
    private static final Class beanClass = UnstructuredFieldBuilderBeanInfo.beanClassCache == null ?
            UnstructuredFieldBuilderBeanInfo.beanClassCache = forName("com.zalnono.openviz2.io.UnstructuredFieldBuilder")
            : UnstructuredFieldBuilderBeanInfo.beanClassCache;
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

            // Passing null as the writer name makes the property read-only, so only getOutputField
            // has to exist on the builder.
            pd1 = new PropertyDescriptor("outputField", beanClass,
                    "getOutputField", null); // read-only property.

            return new PropertyDescriptor[] {pd1};
        } catch (Exception e) {
            // A missing getOutputField makes the descriptor throw IntrospectionException, which is
            // rethrown as an Error carrying only its text.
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
        // Each image is loaded as a resource relative to this class, and loadImage gives null when
        // it is missing.
        switch (icontype) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("UnstructuredFieldBuilderColor16x16.gif");
    
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("UnstructuredFieldBuilderColor32x32.gif");
    
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("UnstructuredFieldBuilderMono16x16.gif");
    
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("UnstructuredFieldBuilderMono32x32.gif");
        }

        // Any other icon type falls through to null, meaning the bean supplies no icon for it.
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
