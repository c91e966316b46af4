/*
 * Describes DragRectangleInteractor to JavaBeans tools: two properties, alwaysSendEvent and plane,
 * matched by name to the interactor's get and set methods, plus icons for the four standard kinds.
 * A failed property lookup is printed and rethrown as an Error rather than returned as an empty
 * list.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DragRectangleInteractorBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Loads the interactor class once, when this BeanInfo class is initialized;
	 * getPropertyDescriptors introspects against it.
	 */
	private static final Class beanClass = DragRectangleInteractorBeanInfo.loadedClass == null ? DragRectangleInteractorBeanInfo.loadedClass = loadClass("com.zalnono.openviz2.interactor.DragRectangleInteractor") : DragRectangleInteractorBeanInfo.loadedClass;


    	public PropertyDescriptor[] getPropertyDescriptors() {
 		PropertyDescriptor properties[] = null;
		try {
			// Each descriptor finds its accessor pair by property name on beanClass and throws
			// IntrospectionException if the methods are not there.
			PropertyDescriptor alwaysSendEvent_pd = new PropertyDescriptor("alwaysSendEvent", beanClass);
			PropertyDescriptor plane_pd = new PropertyDescriptor("plane", beanClass);

			properties = new PropertyDescriptor[] {alwaysSendEvent_pd, plane_pd};

		} catch (IntrospectionException ex) {
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
			// Rethrowing as an Error keeps the method signature free of checked exceptions.
			throw new Error(ex.toString());
		} 
		return properties;
	}
	
   	public Image getIcon(int iconKind) {

		switch (iconKind) {
			case ICON_COLOR_16x16:
				return loadImage("AVSColor16x16.gif");
			case ICON_COLOR_32x32:
				return loadImage("AVSColor32x32.gif");
			case ICON_MONO_16x16:
				return loadImage("AVSMono16x16.gif");
			case ICON_MONO_32x32:
				return loadImage("AVS32x32.gif");
		}
		// Unrecognized icon kinds return null.
		return null;
	}

   	static Class loadedClass;

	// Helper method to load a class by name
	static Class loadClass(String className) { 
		try {	
			return Class.forName(className); 
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage());
		} 
	}
}
