/*
 * Provides JavaBeans metadata for the rectangle manipulator. The bean class is loaded once by
 * name, and getPropertyDescriptors describes eleven properties against it. getIcon returns one of
 * four GIF resources per standard icon kind, or null for any other kind.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RectangleManipulatorBeanInfo extends SimpleBeanInfo {
    /**
     * The cache field is still null when this runs, so the class is always loaded here by name.
     */
    private static final Class beanClass = (RectangleManipulatorBeanInfo.beanClassCache == null) ? (RectangleManipulatorBeanInfo.beanClassCache = loadClass("com.zalnono.openviz2.interactor.RectangleManipulator")) : RectangleManipulatorBeanInfo.beanClassCache;
    static Class beanClassCache;

    public RectangleManipulatorBeanInfo() { 
        super();
       
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
    	try {
    		// Names are listed alphabetically. Each must match an is/get and set accessor pair on
    		// the bean class, or the constructor throws IntrospectionException.
    		PropertyDescriptor _activeColor = new PropertyDescriptor("activeColor", beanClass);
    		PropertyDescriptor _activeFillColor = new PropertyDescriptor("activeFillColor", beanClass);
    		PropertyDescriptor _alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", beanClass);
    		PropertyDescriptor _appearance = new PropertyDescriptor("appearance", beanClass);
    		PropertyDescriptor _color = new PropertyDescriptor("color", beanClass);
    		PropertyDescriptor _fillColor = new PropertyDescriptor("fillColor", beanClass);
    	    PropertyDescriptor _fillOpacity = new PropertyDescriptor("fillOpacity", beanClass);
    		PropertyDescriptor _linePatternIndex = new PropertyDescriptor("linePatternIndex", beanClass);
    		PropertyDescriptor _lineWidth = new PropertyDescriptor("lineWidth", beanClass);
    		PropertyDescriptor _plane = new PropertyDescriptor("plane", beanClass);
    		PropertyDescriptor _restricted = new PropertyDescriptor("restricted", beanClass);
           
    		// The array repeats the alphabetical order of the descriptors built above.
    		PropertyDescriptor[] pds = {
    				_activeColor, 
    				_activeFillColor,
    				_alwaysSendEvent,
    				_appearance, 
    				_color,
    				_fillColor,
    				_fillOpacity, 
    				_linePatternIndex, 
    				_lineWidth, 
    				_plane, 
    				_restricted
    		};
           
    		return pds;

    	} catch(IntrospectionException ex) {
    		System.err.println("BeanInfo property mismatch for " + beanClass.getName());
    		// An Error is thrown instead of the checked exception, which the inherited method
    		// signature does not allow. A mismatched property name therefore stops introspection
    		// of this bean entirely.
    		throw new Error(ex.toString());
    	}
    }

    public Image getIcon(int iconKind) {
        switch(iconKind) {
        case ICON_COLOR_16x16:
            return(loadImage("RectangleManipulatorColor16x16.gif"));

        case ICON_COLOR_32x32:
            return(loadImage("RectangleManipulatorColor32x32.gif"));

        case ICON_MONO_16x16:
            return(loadImage("RectangleManipulatorMono16x16.gif"));

        case ICON_MONO_32x32:
            return(loadImage("RectangleManipulatorMono32x32.gif"));
        }
        // Unrecognized icon kinds fall through to null.
        return null;
    }

    static Class loadClass(String className) {
        try {
            return(Class.forName(className));

        } catch (ClassNotFoundException e) {
            // Makes a missing class surface as an unchecked Error during static initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
