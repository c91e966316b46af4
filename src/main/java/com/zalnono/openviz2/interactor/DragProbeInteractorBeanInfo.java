/*
 * Supplies JavaBeans introspection data for DragProbeInteractor: an empty property list, so
 * builder tools expose no properties through this BeanInfo, and the four standard icon kinds
 * loaded as image resources by file name.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DragProbeInteractorBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Resolves the bean class once through the loadedClass cache when this BeanInfo class is
	 * initialized.
	 */
	private static final Class beanClass = DragProbeInteractorBeanInfo.loadedClass == null ? DragProbeInteractorBeanInfo.loadedClass = loadClass("com.zalnono.openviz2.interactor.DragProbeInteractor") : DragProbeInteractorBeanInfo.loadedClass;

    	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor properties[] = {};

		return properties;
	}

	
    	public Image getIcon(int iconKind) {

		// Any iconKind other than the four standard constants falls through to null.
		switch (iconKind) {
			case ICON_COLOR_16x16:
				return loadImage("DragProbeInteractorColor16x16.gif");
			case ICON_COLOR_32x32:
				return loadImage("DragProbeInteractorColor32x32.gif");
			case ICON_MONO_16x16:
				return loadImage("DragProbeInteractorMono16x16.gif");
			case ICON_MONO_32x32:
				return loadImage("DragProbeInteractorMono32x32.gif");
		}
		return null;
	}

    	static Class loadedClass;

	// Helper method to load a class by name
	static Class loadClass(String className) { 
		// Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so a static
		// field initializer can call it.
		try {	
			return Class.forName(className); 
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage());
		} 
	}
}
