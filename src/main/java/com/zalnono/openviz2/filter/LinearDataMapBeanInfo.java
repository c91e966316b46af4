/*
 * Describes the LinearDataMap bean to JavaBeans introspection. The bean class is resolved once at
 * class initialization. getPropertyDescriptors builds sixteen descriptors in a fixed order, and
 * getIcon picks one of four image resources by icon kind. Any descriptor that cannot be built
 * turns into an Error, so a mismatch between these names and the bean's methods shows up at the
 * first introspection instead of as a silently missing property.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LinearDataMapBeanInfo extends SimpleBeanInfo {
    private static final String copyright
        = "Copyright 1997-2000 Example Vendor";

    /**
     * Reading beanClassRef through the class name avoids the forward-reference rule. The field is
     * null at this point, so the class is looked up and cached.
     */
    private static final Class beanClass = 
	LinearDataMapBeanInfo.beanClassRef == null ? 
	(LinearDataMapBeanInfo.beanClassRef =
	    classForName("com.zalnono.openviz2.filter.LinearDataMap")) :
	LinearDataMapBeanInfo.beanClassRef;
    static Class beanClassRef;

    public PropertyDescriptor[] getPropertyDescriptors() { 
        try {
	    // A null getter with only setInputField makes inputField write-only to tools. The next
	    // descriptor does the reverse and leaves outputDataMap read-only.
	    PropertyDescriptor propertyDescriptorS0 = new PropertyDescriptor
		("inputField", beanClass, null, "setInputField");
	    PropertyDescriptor propertyDescriptorS1 = new PropertyDescriptor
		("outputDataMap", beanClass, "getOutputDataMap", null);
	    // A two-argument descriptor expects the default accessor pair, for example getDefaultValue
	    // (or isDefaultValue for a boolean) and setDefaultValue. If either accessor is missing,
	    // the constructor throws IntrospectionException.
	    PropertyDescriptor propertyDescriptorS2 = new PropertyDescriptor
		("defaultValue", beanClass);
	    PropertyDescriptor propertyDescriptorS3 = new PropertyDescriptor
		("dataCollection", beanClass);
	    PropertyDescriptor propertyDescriptorS4 = new PropertyDescriptor
		("cellSetIndex", beanClass);
	    PropertyDescriptor propertyDescriptorS5 = new PropertyDescriptor
		("extentsArrayIndex", beanClass);
	    PropertyDescriptor propertyDescriptorS6 = new PropertyDescriptor
		("minExtent", beanClass);
	    PropertyDescriptor propertyDescriptorS7 = new PropertyDescriptor
		("maxExtent", beanClass);
	    PropertyDescriptor propertyDescriptorS8 = new PropertyDescriptor
		("valueMapping", beanClass);
	    PropertyDescriptor propertyDescriptorS9 = new PropertyDescriptor
		("outOfRangeBehavior", beanClass);
	    PropertyDescriptor propertyDescriptorS10 = new PropertyDescriptor
		("colorInterpolation", beanClass);
	    PropertyDescriptor propertyDescriptorS11 = new PropertyDescriptor
		("coordinateInterpolation", beanClass);
	    PropertyDescriptor propertyDescriptorS12 = new PropertyDescriptor
		("label", beanClass);
	    PropertyDescriptor propertyDescriptorS13 = new PropertyDescriptor
		("unit", beanClass);
	    PropertyDescriptor propertyDescriptorS14 = new PropertyDescriptor
		("boundsIntervalBehavior", beanClass);
            PropertyDescriptor propertyDescriptorS15 = new PropertyDescriptor
                ("outerOpenBoundBehavior", beanClass);
	    return new PropertyDescriptor[] {
		propertyDescriptorS0,
		propertyDescriptorS1,
		propertyDescriptorS2,
		propertyDescriptorS3,
		propertyDescriptorS4,
		propertyDescriptorS5,
		propertyDescriptorS6,
		propertyDescriptorS7,
		propertyDescriptorS8,
		propertyDescriptorS9,
		propertyDescriptorS10,
		propertyDescriptorS11,
		propertyDescriptorS12,
		propertyDescriptorS13,
		propertyDescriptorS14,
                propertyDescriptorS15};
	} catch (Exception exception) {
	    // Catching every Exception, not just IntrospectionException, sends unexpected failures in
	    // the descriptor constructors through the same logged Error.
	    System.err.println
		("BeanInfo property mismatch for " +
		beanClass.getName());
	    throw new Error(exception.toString());
	}
    }

    public Image getIcon(int iconKind) { 
	switch (iconKind) {
	    case BeanInfo.ICON_COLOR_16x16:
	    return loadImage("LinearDataMapColor16x16.gif");
	    case BeanInfo.ICON_COLOR_32x32:
	    return loadImage("LinearDataMapColor32x32.gif");
	    case BeanInfo.ICON_MONO_16x16:
	    return loadImage("LinearDataMapMono16x16.gif");
	    case BeanInfo.ICON_MONO_32x32:
	    return loadImage("LinearDataMapMono32x32.gif");
	    // Any other icon kind returns null, which SimpleBeanInfo callers read as no icon
	    // available.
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
