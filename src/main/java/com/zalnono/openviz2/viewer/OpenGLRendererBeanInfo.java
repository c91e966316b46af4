/*
 * Supplies JavaBeans introspection data for the OpenGL renderer: descriptors for selection buffer
 * size, image optimization and progressive refinement, no method descriptors, and a color or mono
 * icon chosen by size.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A class that provides descriptor information on the OpenGLRenderer class.
 */
public class OpenGLRendererBeanInfo extends SimpleBeanInfo 
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * Resolved during class initialization; rendererClassCache is declared later and has no
	 * initializer, so it is still null here and class$ always performs the lookup.
	 */
	private static final Class rendererClass =
		(OpenGLRendererBeanInfo.rendererClassCache == null)
			? (OpenGLRendererBeanInfo.rendererClassCache = class$("com.zalnono.openviz2.viewer.OpenGLRenderer"))
			: OpenGLRendererBeanInfo.rendererClassCache;

	// @inheritDoc
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each PropertyDescriptor looks for matching accessor methods on the renderer class and
		// throws IntrospectionException when they are absent.
		try
		{		
			PropertyDescriptor selectionBufferSizeProperty =
				new PropertyDescriptor("selectionBufferSize", rendererClass);
			PropertyDescriptor imageOptimizationProperty =
				new PropertyDescriptor("imageOptimization", rendererClass);
			PropertyDescriptor progressiveRefinementProperty =
				new PropertyDescriptor("progressiveRefinement", rendererClass);				
				
			PropertyDescriptor[] properties =
				new PropertyDescriptor[] { selectionBufferSizeProperty,
																	 imageOptimizationProperty,
																	 progressiveRefinementProperty};				
			return properties;
		}
		catch (Exception ex)
		{
			// A failed lookup is reported, then rethrown as an Error, so introspection fails
			// rather than returning partial data.
			System.err.println(
				"BeanInfo property mismatch for " + rendererClass.getName());
			throw new Error(ex.toString());
		}
	}

	// @inheritDoc
	public MethodDescriptor[] getMethodDescriptors()
	{
		// Null tells the Introspector to find methods by low-level reflection instead.
		return null;
	}

	// @inheritDoc
	public Image getIcon(int iconType)
	{
		// loadImage resolves each file name relative to this class; unknown icon kinds give null.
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
	 * Wraps the checked ClassNotFoundException in an Error so it can be thrown from a static field
	 * initializer.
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
