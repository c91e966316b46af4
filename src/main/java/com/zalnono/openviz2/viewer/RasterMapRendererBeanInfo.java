/*
 * Supplies JavaBeans introspection data for the raster map renderer: descriptors for the minimum
 * point size and minimum line width, no method descriptors, and an icon chosen by color and size.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A class that provides descriptor information for the RasterMapRenderer class.
 */
public class RasterMapRendererBeanInfo extends SimpleBeanInfo 
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * The cache field below still holds null while this initializer runs, so the class is loaded
	 * by name here.
	 */
	private static final Class rendererClass =
		(RasterMapRendererBeanInfo.rendererClassCache == null)
			? (RasterMapRendererBeanInfo.rendererClassCache = class$("com.zalnono.openviz2.viewer.RasterMapRenderer"))
			: RasterMapRendererBeanInfo.rendererClassCache;

	// @inheritDoc
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Both names must match getter and setter pairs on the renderer class, or the constructor
		// throws.
		try
		{		
			PropertyDescriptor minPointSizeProperty =
				new PropertyDescriptor("minPointSize", rendererClass);
			PropertyDescriptor minLineWidthProperty =
				new PropertyDescriptor("minLineWidth", rendererClass);
		
			PropertyDescriptor[] properties =
				new PropertyDescriptor[] { minPointSizeProperty,
																	 minLineWidthProperty};				
			return properties;
		}
		catch (Exception ex)
		{
			// The failing class name is printed before the Error ends introspection.
			System.err.println(
				"BeanInfo property mismatch for " + rendererClass.getName());
			throw new Error(ex.toString());
		}
	}

	// @inheritDoc
	public MethodDescriptor[] getMethodDescriptors()
	{
		// Null leaves method discovery to reflection by the Introspector.
		return null;
	}

	// @inheritDoc
	public Image getIcon(int iconType)
	{
		// Only the four standard icon constants load an image; any other value returns null.
		switch (iconType)
		{
			case ICON_COLOR_16x16 :
				return loadImage("AVSColor16x16.gif");
			case ICON_COLOR_32x32 :
				return loadImage("AVSColor32x32.gif");
			case ICON_MONO_16x16 :
				return loadImage("AVSMono16x16.gif");
			case ICON_MONO_32x32 :
				return loadImage("AVSMono32x32.gif");
			default :
				return null;
		}
	}

	/**
	 * Converts a missing class into NoClassDefFoundError, which needs no throws clause.
	 */
	static Class class$(String clsName)
	{
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	static Class rendererClassCache;
}
