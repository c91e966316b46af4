/*
 * Supplies JavaBeans introspection data for SVGRenderer: three property descriptors, no method
 * descriptors, and four icon images. The bean class is resolved once in a static initializer, and
 * getPropertyDescriptors builds its descriptors against that class.
 */
package com.zalnono.openviz2.viewer;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* SVGRendererBeanInfo
*
* @see java.beans.SimpleBeanInfo
*/
public class SVGRendererBeanInfo extends SimpleBeanInfo {
	private final static String copyright = "Copyright 1997-2000 Example Corp";
	/**
	 * Assigned once by the static block below. If the class cannot be loaded, class initialization
	 * fails with NoClassDefFoundError.
	 */
	private static final Class beanClass;
	
   /**
    * Describes the bean properties of the SVGRenderer.
    */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
			// Each descriptor finds its get/set pair from the capitalized name, for example
			// "SVGTemplate" maps to getSVGTemplate/setSVGTemplate. A missing accessor throws
			// IntrospectionException, which is caught below.
			final PropertyDescriptor headerString = new PropertyDescriptor("headerString", beanClass);
			final PropertyDescriptor generateBackground = new PropertyDescriptor("generateBackground", beanClass);
			final PropertyDescriptor SVGTemplate = new PropertyDescriptor("SVGTemplate", beanClass);
			
            return new PropertyDescriptor[] { headerString,generateBackground,SVGTemplate };
        } catch (Exception exception) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // Rethrowing as Error makes a property mismatch fail introspection instead of
            // returning partial descriptors.
            throw new Error(exception.toString());
        }
    }
    
    public java.beans.MethodDescriptor[] getMethodDescriptors() {
        // Returning null makes the Introspector discover methods by reflection.
        return null;
    }

   /**
    * Provides access to the icon images.
    * 
    * @param iconKind the kind of icon requested
    * @return the icon image, or null for an unknown kind
    * 
    */
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
                case BeanInfo.ICON_COLOR_16x16:
                    // loadImage resolves the name as a resource relative to this class.
                    return loadImage("AVSColor16x16.gif");
                case BeanInfo.ICON_COLOR_32x32:
                    return loadImage("AVSColor32x32.gif");
                case BeanInfo.ICON_MONO_16x16:
                    return loadImage("AVSMono16x16.gif");
                case BeanInfo.ICON_MONO_32x32:
                    return loadImage("AVSMono32x32.gif");
        }
        // Any icon kind not listed above yields null.
        return null;
    }

    // Helpers for looking up the bean class.
     
     static 
	    {   
         	beanClass = SVGRendererBeanInfo.beanClassCache == null ? (SVGRendererBeanInfo.beanClassCache = classForName( "com.zalnono.openviz2.viewer.SVGRenderer" ) ) : SVGRendererBeanInfo.beanClassCache ; 
	    }
	  
		static Class beanClassCache;

	    /**
	     * Converts ClassNotFoundException into NoClassDefFoundError, so the static initializer can
	     * call this without handling a checked exception.
	     */
	    static Class classForName (String className)
			  {
			    try
			    {
			      return Class.forName (className);
			    } catch (ClassNotFoundException cnfe)
			    {
			      throw new NoClassDefFoundError (cnfe.getMessage ());
			    }
			  }
}
