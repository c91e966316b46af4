/*
 * Describes the properties of the bean class DiscreteAxisMap for introspection and supplies its
 * icons. The target class is loaded by name once during static initialization, and
 * getPropertyDescriptors then builds fourteen descriptors against it. Each descriptor fails if its
 * accessor is missing, and getIcon maps the four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DiscreteAxisMapBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * beanClassCache is declared below and has no initializer, so it is still null here: the load
	 * branch is always taken, and the result is stored in beanClassCache, which nothing later
	 * resets.
	 */
	private static final Class beanClass = 
		(DiscreteAxisMapBeanInfo.beanClassCache == null) ? (beanClassCache = loadClass("com.zalnono.openviz2.layout.DiscreteAxisMap")) : DiscreteAxisMapBeanInfo.beanClassCache;
	static Class beanClassCache;
    					   
    public PropertyDescriptor[] getPropertyDescriptors() { 
    	try {
    		PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", beanClass);
    		PropertyDescriptor valueArrayIndex = new PropertyDescriptor("valueArrayIndex", beanClass);
    		PropertyDescriptor coordinateArrayIndex = new PropertyDescriptor("coordinateArrayIndex", beanClass);
    		PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", beanClass);
    		PropertyDescriptor orderStyle = new PropertyDescriptor("orderStyle", beanClass);
    		PropertyDescriptor minBinIndex = new PropertyDescriptor("minBinIndex", beanClass);
    		PropertyDescriptor maxBinIndex = new PropertyDescriptor("maxBinIndex", beanClass);
    		PropertyDescriptor coordinateStyle = new PropertyDescriptor("coordinateStyle", beanClass);
    		PropertyDescriptor coordinatePadding = new PropertyDescriptor("coordinatePadding", beanClass);
    		PropertyDescriptor label = new PropertyDescriptor("label", beanClass);
    		PropertyDescriptor unit = new PropertyDescriptor("unit", beanClass);
    		PropertyDescriptor unique = new PropertyDescriptor("unique", beanClass);
    		// A null read method makes inputField write-only through setInputField; outputAxisMap
    		// below is the reverse, read-only through getOutputAxisMap with no setter.
    		PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
    		PropertyDescriptor outputAxisMap = new PropertyDescriptor("outputAxisMap", beanClass, "getOutputAxisMap", null);
    		return new PropertyDescriptor[] {dataCollection, valueArrayIndex, coordinateArrayIndex, 
    			cellSetIndex, orderStyle, minBinIndex, maxBinIndex, 
    			coordinateStyle, coordinatePadding, label, unit, unique,
    			inputField, 
    			outputAxisMap};
    	}
    	catch(Exception e) {
    		System.err.println("BeanInfo property mismatch for " + beanClass.getName());
    		throw new Error(e.toString());
    	}
    }

    /**
     * loadImage resolves each file name relative to this class's package; any other icon type
     * returns null, meaning no icon.
     */
    public Image getIcon(int iconType) {
    	switch (iconType) {
    	case BeanInfo.ICON_COLOR_16x16: return loadImage("DiscreteAxisMapColor16x16.gif");
    	case BeanInfo.ICON_COLOR_32x32: return loadImage("DiscreteAxisMapColor32x32.gif");
    	case BeanInfo.ICON_MONO_16x16: return loadImage("DiscreteAxisMapMono16x16.gif");
    	case BeanInfo.ICON_MONO_32x32: return loadImage("DiscreteAxisMapMono32x32.gif");
    	}
    	return null;
    }
 
	static Class loadClass(String className) {
  		try {
  			return Class.forName(className);
      	}
    	  catch (java.lang.ClassNotFoundException ex) {
     		throw new NoClassDefFoundError(ex.getMessage());
     	}
  	}

}
