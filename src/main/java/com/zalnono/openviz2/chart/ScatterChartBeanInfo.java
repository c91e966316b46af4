/*
 * Describes the ScatterChart class to JavaBeans introspection. The bean class is resolved once by
 * name into a static field. getPropertyDescriptors builds seventeen descriptors, some read-write,
 * some write-only and some read-only, and getIcon returns one of four image resources chosen by
 * icon kind.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Explicit bean info for the ScatterChart class.
 */
public class ScatterChartBeanInfo extends SimpleBeanInfo
{
	/**
	 * The bean class is loaded by name via loadClass and kept in cachedClass; if it is not found,
	 * NoClassDefFoundError aborts static initialization.
	 */
	private static final Class		beanClass = ScatterChartBeanInfo.cachedClass == null ?
		(ScatterChartBeanInfo.cachedClass = loadClass("com.zalnono.openviz2.chart.ScatterChart")) : ScatterChartBeanInfo.cachedClass;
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
		props = new PropertyDescriptor[17];

		PropertyDescriptor prop;
		// A null getter name makes inputField write-only, so only setInputField has to exist on
		// the bean class; the short description is what builder tools display.
		prop = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
		prop.setShortDescription("The input field source");
		props[0] = prop;
		// The two-argument form needs the standard accessor names on the bean class; for a boolean
		// property such as showLines, an is-prefixed getter is accepted.
		props[1] = new PropertyDescriptor("type", beanClass);
		props[2] = new PropertyDescriptor("showLines", beanClass);
		props[3] = new PropertyDescriptor("showDropLines", beanClass);
		props[4] = new PropertyDescriptor("axisOrder", beanClass);
		props[5] = new PropertyDescriptor("crossOverValue", beanClass);
		props[6] = new PropertyDescriptor("scaleFactor", beanClass);
		// A null setter name makes numSeries read-only; the output axis maps below are read-only
		// in the same way.
		props[7] = new PropertyDescriptor("numSeries", beanClass, "getNumSeries", null);
		// The input axis maps are write-only: only their setters are named.
		props[8] = new PropertyDescriptor("inputXAxisMap", beanClass, null, "setInputXAxisMap");
		props[9] = new PropertyDescriptor("inputYAxisMap", beanClass, null, "setInputYAxisMap");
		props[10] = new PropertyDescriptor("inputZAxisMap", beanClass, null, "setInputZAxisMap");
		props[11] = new PropertyDescriptor("outputXAxisMap", beanClass, "getOutputXAxisMap", null);
		props[12] = new PropertyDescriptor("outputYAxisMap", beanClass, "getOutputYAxisMap", null);
		props[13] = new PropertyDescriptor("outputZAxisMap", beanClass, "getOutputZAxisMap", null);
		props[14] = new PropertyDescriptor("outputSeriesAxisMap", beanClass, "getOutputSeriesAxisMap", null);
		// The array was sized for seventeen entries, so adding a property means raising that size
		// too; otherwise the out-of-bounds exception is caught below like any mismatch.
		props[15] = new PropertyDescriptor("imageMapTemplate", beanClass);
		props[16] = new PropertyDescriptor("imageMapNullString", beanClass);
	}
	catch(Exception evt) 
	{
		// Any descriptor error is printed and rethrown as an Error rather than returning a partial
		// array.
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
			return loadImage("ScatterChartColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("ScatterChartColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("ScatterChartMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("ScatterChartMono32x32.gif");
	}

	// Other icon kinds get null, meaning no icon.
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
