/*
 * Describes the RadialTreeLayoutAlgorithm class to JavaBeans introspection. The target class is
 * loaded by name once into a static field, getPropertyDescriptors exposes its one ringRadiusScale
 * property, and getIcon maps each of the four standard icon kinds to a bundled image.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Explicit bean info for the RadialTreeLayoutAlgorithm class.
 */
public class RadialTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo
{
	/**
	 * The class is looked up by name through loadClass and kept in cachedClass; if it cannot be
	 * found, NoClassDefFoundError aborts static initialization of this BeanInfo.
	 */
	private static final Class		beanClass = RadialTreeLayoutAlgorithmBeanInfo.cachedClass == null ?
		(RadialTreeLayoutAlgorithmBeanInfo.cachedClass = loadClass("com.zalnono.openviz2.chart.RadialTreeLayoutAlgorithm")) : RadialTreeLayoutAlgorithmBeanInfo.cachedClass;
	static Class cachedClass;

/**
 * Gets the property descriptors.
 *
 * @return the property set.
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
	PropertyDescriptor[] props = null;
	try
	{
		props = new PropertyDescriptor[1];

		// This constructor form expects getRingRadiusScale and setRingRadiusScale on the bean
		// class; if either is missing it throws IntrospectionException, which is caught below.
		PropertyDescriptor prop = new PropertyDescriptor("ringRadiusScale", beanClass);
		props[0] = prop;
	}
	catch(Exception evt) 
	{
		// A failure is reported to standard error and rethrown as an Error, so introspection stops
		// instead of returning a partial or null array.
		System.err.println("BeanInfo property mismatch for " + beanClass.getName());
		throw new java.lang.Error(evt.toString());
	}

	return props;
}

/**
 * Gets the bean's icon.
 *
 * @param kind the icon size desired
 */
public Image getIcon(int kind)
{
	switch(kind) 
	{
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("RadialTreeLayoutAlgorithmColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("RadialTreeLayoutAlgorithmColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("RadialTreeLayoutAlgorithmMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("RadialTreeLayoutAlgorithmMono32x32.gif");
	}

	// Any other icon kind gets null, meaning no icon is available.
	return null;
}

/**
 * Loads the class with the given name.
 */
static Class loadClass(String name)
{
	try
	{
		return Class.forName(name);
	}
	catch(ClassNotFoundException e)
	{
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
