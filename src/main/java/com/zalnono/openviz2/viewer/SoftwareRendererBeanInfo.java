/*
 * Describes SoftwareRenderer to JavaBeans introspection with a single gamma property, leaves its
 * methods to introspection, and returns an icon for each of the four standard icon types. The
 * renderer class is loaded by name once, when this class initializes, and stored in a static
 * cache; if it cannot be found, a NoClassDefFoundError is thrown.
 */
package com.zalnono.openviz2.viewer;

import java.beans.BeanInfo;
import java.beans.MethodDescriptor;

public class SoftwareRendererBeanInfo extends java.beans.SimpleBeanInfo
{
	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * The cache field is still null during static initialization, so loadClass runs and fills it.
	 */
	private final static Class softwareRendererClass = SoftwareRendererBeanInfo.softwareRendererClassCache == null ? SoftwareRendererBeanInfo.softwareRendererClassCache = loadClass("com.zalnono.openviz2.viewer.SoftwareRenderer"): SoftwareRendererBeanInfo.softwareRendererClassCache;
	static Class softwareRendererClassCache;

	/*
	 * Add our bean properties to the set that come from the introspection.
	 */

	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// This constructor requires getGamma and setGamma on the class; if they are missing,
			// the exception is printed and rethrown as an Error.
			java.beans.PropertyDescriptor gammaProp = new java.beans.PropertyDescriptor("gamma", softwareRendererClass);
			gammaProp.setShortDescription("Sets the gramma correction for this renderer, the default is 2.5");
			java.beans.PropertyDescriptor result[] = { gammaProp };
			return result;
		} catch (Exception ex)
		{
			System.err.println("BeanInfo property mismatch for " + softwareRendererClass.getName());
			throw new Error(ex.toString());
		}
	}

	/*
	 * Returning null leaves the methods to introspection.
	 */

	public MethodDescriptor[] getMethodDescriptors()
	{
		return null;
	}

	/*
	 * from SimpleBeanInfo
	 */
	public java.awt.Image getIcon(int iconType)
	{
		switch (iconType)
		{
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("SoftwareRendererColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("SoftwareRendererColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("SoftwareRendererMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("SoftwareRendererMono32x32.gif");
		}
		// Any icon type other than the four listed gets no icon.
		return null;
	}

	/*
	 * Loads a class by name.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
