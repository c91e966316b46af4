/*
 * Describes the FunctionalDataMap bean to JavaBeans introspection. It resolves that class once
 * when this class initializes. It then builds descriptors for a read-only outputDataMap and a
 * read-write expression property, and maps each of the four standard icon kinds to an image
 * resource loaded relative to this class.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FunctionalDataMapBeanInfo extends SimpleBeanInfo {
    private static final String copyright
        = "Copyright 1997-2000 Example Vendor";

    /**
     * Naming beanClassRef through the class avoids the forward-reference rule. The field is still
     * null here, so classForName runs once and its result is cached.
     */
    private static final Class beanClass = 
	FunctionalDataMapBeanInfo.beanClassRef == null ? 
	(FunctionalDataMapBeanInfo.beanClassRef =
	    classForName("com.zalnono.openviz2.filter.FunctionalDataMap")) :
	FunctionalDataMapBeanInfo.beanClassRef;
    static Class beanClassRef;

    public PropertyDescriptor[] getPropertyDescriptors() { 
        try {
	    PropertyDescriptor propertyDescriptorS0 = new PropertyDescriptor
		("outputDataMap", beanClass, "getOutputDataMap", null);
	    PropertyDescriptor propertyDescriptorS1 = new PropertyDescriptor
		("expression", beanClass);
	    return new PropertyDescriptor[] {
		propertyDescriptorS0,
		propertyDescriptorS1 };
	} catch (IntrospectionException exception) {
	    // If a descriptor names an accessor that the bean class lacks, the lookup ends here as an
	    // Error. The mismatch therefore stops introspection instead of giving a partial list.
	    System.err.println
		("BeanInfo property mismatch for " +
		beanClass.getName());
	    throw new Error(exception.toString());
	}
    }

    public Image getIcon(int iconKind) { 
	switch (iconKind) {
	    case BeanInfo.ICON_COLOR_16x16:
	    return loadImage("FunctionalDataMapColor16x16.gif");
	    case BeanInfo.ICON_COLOR_32x32:
	    return loadImage("FunctionalDataMapColor32x32.gif");
	    case BeanInfo.ICON_MONO_16x16:
	    return loadImage("FunctionalDataMapMono16x16.gif");
	    case BeanInfo.ICON_MONO_32x32:
	    return loadImage("FunctionalDataMapMono32x32.gif");
	    default:
	    return null;
	}
    }

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException exception) {
	    throw new NoClassDefFoundError(exception.getMessage());
	}
    }
}
