/*
 * Describes the TableMapper bean to JavaBeans tools with three read-only properties, outputField,
 * numColumns and numRows, each backed by its getter, plus icons in four kinds loaded as resources
 * relative to this class.
 */
package com.zalnono.openviz2.io;

import java.beans.PropertyDescriptor;

public class TableMapperBeanInfo extends java.beans.SimpleBeanInfo {


public TableMapperBeanInfo() {
}
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final Class beanClass = TableMapper.class;

/**
 * Each descriptor passes null as its setter, so none of the properties is writable. If any getter
 * name does not match, the class name is printed and an Error is thrown.
 */
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {
        PropertyDescriptor output = new PropertyDescriptor("outputField", 
        beanClass, "getOutputField", null);
        output.setShortDescription("The output field source");

        PropertyDescriptor numColumns = new PropertyDescriptor("numColumns", 
        beanClass, "getNumColumns", null);

        PropertyDescriptor numRows = new PropertyDescriptor("numRows", 
        beanClass, "getNumRows", null);

        return new PropertyDescriptor[] {output, numColumns, numRows};
    } catch (Exception e) {
        System.err.println("BeanInfo property mismatch for " + beanClass.getName());
        throw new java.lang.Error(e.toString());
    }
}

public java.awt.Image getIcon(int type) {
    switch (type) {
    case ICON_COLOR_16x16:
        return loadImage("TableMapperColor16x16.gif");
    case ICON_COLOR_32x32:
        return loadImage("TableMapperColor32x32.gif");
    case ICON_MONO_16x16:
        return loadImage("TableMapperMono16x16.gif");
    case ICON_MONO_32x32:
        return loadImage("TableMapperMono32x32.gif");
    }
    // Icon types other than the four standard kinds return null.
    return(null);
}
}
