/*
 * Describes the properties of the bean class Domain for introspection and supplies its icons. The
 * Domain class is resolved by name once during static initialization. getPropertyDescriptors
 * builds nine descriptors against it, three read-only output maps followed by six read-write
 * properties, and getIcon picks one of four image files by icon kind.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DomainBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * beanClassCache is still null here because it is declared afterwards without an initializer;
	 * the loaded class is stored there and kept.
	 */
	private static final Class beanClass = 
		(DomainBeanInfo.beanClassCache == null) ? 
			(beanClassCache = loadClass("com.zalnono.openviz2.layout.Domain")) : DomainBeanInfo.beanClassCache;
	static Class beanClassCache;
    					   
    public PropertyDescriptor[] getPropertyDescriptors() { 
    	try {
    		// A null write method makes each of the three output axis maps read-only, bound to its
    		// named getter.
    		PropertyDescriptor outputXAxisMap = new PropertyDescriptor("outputXAxisMap", beanClass, "getOutputXAxisMap", null);
    		PropertyDescriptor outputYAxisMap = new PropertyDescriptor("outputYAxisMap", beanClass, "getOutputYAxisMap", null);
    		PropertyDescriptor outputZAxisMap = new PropertyDescriptor("outputZAxisMap", beanClass, "getOutputZAxisMap", null);
    		// The two-argument form looks for standard get/is and set accessors named after the
    		// property and throws IntrospectionException if either is missing.
    		PropertyDescriptor uniformAxes = new PropertyDescriptor("uniformAxes", beanClass);
    		PropertyDescriptor uniformAxisMode = new PropertyDescriptor("uniformAxisMode", beanClass);
    		PropertyDescriptor axisOrder = new PropertyDescriptor("axisOrder", beanClass);
    		PropertyDescriptor xAxisLimits = new PropertyDescriptor("xAxisLimits", beanClass);
    		PropertyDescriptor yAxisLimits = new PropertyDescriptor("yAxisLimits", beanClass);
    		PropertyDescriptor zAxisLimits = new PropertyDescriptor("zAxisLimits", beanClass);

    		return new PropertyDescriptor[] {outputXAxisMap, outputYAxisMap, outputZAxisMap, 
    			uniformAxes, uniformAxisMode, axisOrder, 
    			xAxisLimits, yAxisLimits, zAxisLimits};
    	}
    	catch(IntrospectionException e) {
    		System.err.println("BeanInfo property mismatch for " + beanClass.getName());
    		throw new Error(e.toString());
    	}
    }

    /**
     * Unrecognized icon kinds return null; loadImage resolves the file names relative to this
     * class's package.
     */
    public Image getIcon(int iconType) {
    	switch (iconType) {
    	case BeanInfo.ICON_COLOR_16x16: return loadImage("DomainColor16x16.gif");
    	case BeanInfo.ICON_COLOR_32x32: return loadImage("DomainColor32x32.gif");
    	case BeanInfo.ICON_MONO_16x16: return loadImage("DomainMono16x16.gif");
    	case BeanInfo.ICON_MONO_32x32: return loadImage("DomainMono32x32.gif");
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
