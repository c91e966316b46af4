/*
 * Supplies JavaBeans metadata for Viewport3D: the bean class is resolved by name when this class
 * loads, property descriptors are left to reflection, and icons are chosen by icon type.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Viewport3DBeanInfo extends SimpleBeanInfo
{
    private final static String copyright    = "Copyright 1997-2000 Example Vendor";
    /**
     * On the first load the cache is still null, so the class is looked up by name and stored in
     * both fields.
     */
    private final static Class beanClass = (Viewport3DBeanInfo.beanClassCache == null) ?
		(Viewport3DBeanInfo.beanClassCache = forClassName("com.zalnono.openviz2.layout.Viewport3D")) : Viewport3DBeanInfo.beanClassCache;
	static Class beanClassCache;

    /*
    **BEAN INFO METHODS
    */
  
    /**
    @exclude
    */
    public Viewport3DBeanInfo()
    {
    }
  
    /**
    @exclude
    */
    public PropertyDescriptor[]
    getPropertyDescriptors()
    {
		// Returning null makes the Introspector fall back to reflection on Viewport3D's accessors.
		return(null);
	}
    
    static Class forClassName(String className)
    {
	  	try
   	  	{
			return(Class.forName(className));
	  	}
      	catch (ClassNotFoundException e)
      	{
      		// The checked exception is rethrown as an Error so that this method can be called from
      		// a static initializer.
      		throw new NoClassDefFoundError(e.getMessage());
      	}
    }


	/* ICON HANDLERS */

    /**
    @exclude
    */
    public Image
    getIcon(int iconType)
    {
        // Images are loaded by loadImage relative to this class; an unknown icon type yields null.
        if (iconType == BeanInfo.ICON_COLOR_16x16)
            return(loadImage("Viewport3DColor16x16.gif"));
        if (iconType == BeanInfo.ICON_COLOR_32x32)
            return(loadImage("Viewport3DColor32x32.gif"));
        if (iconType == BeanInfo.ICON_MONO_16x16)
            return(loadImage("Viewport3DMono16x16.gif"));
        if (iconType == BeanInfo.ICON_MONO_32x32)
            return(loadImage("Viewport3DMono32x32.gif"));
        return(null);
    }
}
