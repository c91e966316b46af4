/*
 * Describes the StructuredFieldBuilder bean to JavaBeans tools: a single read-only property,
 * outputField, backed by getOutputField, plus icons in four kinds loaded as resources relative to
 * this class.
 */
package com.zalnono.openviz2.io;

import java.beans.PropertyDescriptor;

public class StructuredFieldBuilderBeanInfo extends java.beans.SimpleBeanInfo {


public StructuredFieldBuilderBeanInfo() {
}
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final Class beanClass = StructuredFieldBuilder.class;

public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {
        // A null setter name makes the property read-only; if the lookup fails, the bean class
        // name is printed and an Error is thrown.
        PropertyDescriptor output = new PropertyDescriptor("outputField", 
        beanClass, "getOutputField", null);
        output.setShortDescription("The output field source");

        return new PropertyDescriptor[] {output};
    } catch (Exception e) {
        System.err.println("BeanInfo property mismatch for " + beanClass.getName());
        throw new java.lang.Error(e.toString());
    }
}

public java.awt.Image getIcon(int type) {
    switch (type) {
    case ICON_COLOR_16x16:
        return loadImage("StructuredFieldBuilderColor16x16.gif");
    case ICON_COLOR_32x32:
        return loadImage("StructuredFieldBuilderColor32x32.gif");
    case ICON_MONO_16x16:
        return loadImage("StructuredFieldBuilderMono16x16.gif");
    case ICON_MONO_32x32:
        return loadImage("StructuredFieldBuilderMono32x32.gif");
    }
    // Icon types other than the four standard kinds return null.
    return(null);
}
}
