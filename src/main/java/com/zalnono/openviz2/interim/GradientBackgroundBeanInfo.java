package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class is used
 * to fully describe the bound properties and other aspects of the component.
 * It is not required.
 * The standard property descriptors bind to methods in the source component
 * following JavaBean design patterns.
 * <P>
 */
public class GradientBackgroundBeanInfo extends java.beans.SimpleBeanInfo {
	/**
	 * Copyright notice
	 */
	static private final String copyrightNotice =
		"Copyright 1997-2000 Example Vendor";
    /**
     * Caches the component class. If it cannot be found, loadClass throws NoClassDefFoundError and
     * this class fails to initialize.
     */
    static Class loadedClass;
    /**
     * Class of the component
     */
    private static final Class componentClass =
    loadedClass == null ?
        (loadedClass = 
          loadClass("com.zalnono.openviz2.interim.GradientBackground")) :
            loadedClass;
    
    /**
     * Gets the property descriptors for source.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each two-argument descriptor requires a matching get and set pair on the component,
            // such as getAngle and setAngle; a missing or renamed accessor throws here.
            PropertyDescriptor angleProp =
            	new PropertyDescriptor("angle", componentClass);
            PropertyDescriptor startColorProp =
            	new PropertyDescriptor("startColor", componentClass);
            PropertyDescriptor endColorProp =
            	new PropertyDescriptor("endColor", componentClass);
            PropertyDescriptor xminProp =
            	new PropertyDescriptor("xMin", componentClass);
            PropertyDescriptor yminProp =
            	new PropertyDescriptor("yMin", componentClass);
            PropertyDescriptor xmaxProp =
            	new PropertyDescriptor("xMax", componentClass);
            PropertyDescriptor ymaxProp =
            	new PropertyDescriptor("yMax", componentClass);
            
            return new PropertyDescriptor[] {angleProp, startColorProp, endColorProp,
            							 xminProp, yminProp, xmaxProp, ymaxProp};

        } catch (Exception e) {
            // Any descriptor mismatch is reported and rethrown as an Error rather than returning a
            // partial list.
            System.err.println(
                "BeanInfo property mismatch for "
                    + componentClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Gets the list of icons for the component.
     * @param iconKind  Can be ICON_COLOR_16x16, ICON_COLOR_32x32,
     * ICON_MONO_16x16, ICON_MONO_32x32 or -1. -1 indicates that
     * no icon is available
     * @return The Image of the icon. null if no icon of the given type is
     * available.
     */
    public Image getIcon(int iconKind) {
        // Any other kind, including -1, falls through to null.
        switch (iconKind) {
            case ICON_MONO_16x16 :
            	return loadImage("AVSMono16x16.gif");
            case ICON_MONO_32x32 :
            	return loadImage("AVSMono32x32.gif");
            case ICON_COLOR_16x16 :
                return loadImage("AVSColor16x16.gif");
            case ICON_COLOR_32x32 :
                return loadImage("AVSColor32x32.gif");
        } // end switch
        return null;
    } // end of getIcon
    
    /**
     * Method used to ensure that component classes are actually loaded.
     * @param className Fully qualified name of the class.
     */
    static Class loadClass(String className) {
    	try {
            
            return Class.forName(className);

        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so the call can sit in a static field initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    } // end of loadClass
    
} // end of GradientBackgroundBeanInfo
