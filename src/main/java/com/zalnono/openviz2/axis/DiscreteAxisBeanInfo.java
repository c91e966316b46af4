/*
 * Describes the DiscreteAxis bean to JavaBeans introspection by listing fourteen of its properties
 * and mapping each standard icon kind to a GIF resource. The bean class is resolved by name once,
 * when this class is initialized, and the property and icon lookups both depend on that resolved
 * class.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DiscreteAxisBeanInfo
extends SimpleBeanInfo {
	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	static Class beanClassCache = null;
	/**
	 * The cache is still null during static initialization, so the name lookup runs here, and a
	 * missing class makes this class fail to initialize.
	 */
	private final static Class beanClass = beanClassCache != null ? beanClassCache
			: (beanClassCache = class$("com.zalnono.openviz2.axis.DiscreteAxis"));

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] pd = null;
		try {
			// Each descriptor finds the get or is accessor and the set accessor on DiscreteAxis
			// from the property name, and throws IntrospectionException if one is absent.
			PropertyDescriptor axisDimensionDescriptor = new PropertyDescriptor(
					"axisDimension", beanClass);
			PropertyDescriptor axisDescriptor = new PropertyDescriptor("axis",
					beanClass);
			PropertyDescriptor axisScopeDescriptor = new PropertyDescriptor(
					"axisScope", beanClass);
			PropertyDescriptor autoLayoutDescriptor = new PropertyDescriptor(
					"autoLayout", beanClass);
			PropertyDescriptor planeDescriptor = new PropertyDescriptor("plane",
					beanClass);
			PropertyDescriptor orientationDescriptor = new PropertyDescriptor(
					"orientation", beanClass);
			PropertyDescriptor tickLinePlaneDescriptor = new PropertyDescriptor(
					"tickLinePlane", beanClass);
			PropertyDescriptor justificationDescriptor = new PropertyDescriptor(
					"justification", beanClass);
			PropertyDescriptor textModeDescriptor = new PropertyDescriptor(
					"textMode", beanClass);
			PropertyDescriptor billboardTextSizeModeDescriptor = new PropertyDescriptor(
					"billboardTextSizeMode", beanClass);
			PropertyDescriptor colorMapDescriptor = new PropertyDescriptor(
					"colorMap", beanClass);
			PropertyDescriptor colorMapValueDescriptor = new PropertyDescriptor(
					"colorMapValue", beanClass);
			PropertyDescriptor minimumFontSizeDescriptor = new PropertyDescriptor(
					"minimumFontSize", beanClass);
			PropertyDescriptor scaleResolutionDescriptor = new PropertyDescriptor(
					"scaleResolution", beanClass);

			pd = new PropertyDescriptor[] { axisDimensionDescriptor,
					axisDescriptor, axisScopeDescriptor, autoLayoutDescriptor,
					planeDescriptor, orientationDescriptor,
					tickLinePlaneDescriptor, justificationDescriptor,
					textModeDescriptor, billboardTextSizeModeDescriptor,
					colorMapDescriptor, colorMapValueDescriptor,
					minimumFontSizeDescriptor, scaleResolutionDescriptor, };
		} catch (IntrospectionException e) {
			// A missing accessor is reported and then rethrown as an Error, so introspection stops
			// rather than getting a null descriptor array.
			System.err.println("BeanInfo property mismatch for "
					+ beanClass.getName());
			throw new Error(e.toString());
		}
		return pd;
	}

	/**
	 * Any icon kind other than the four standard constants returns null; loadImage resolves each
	 * file name relative to this class.
	 */
	public java.awt.Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("DiscreteAxisColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("DiscreteAxisColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("DiscreteAxisMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("DiscreteAxisMono32x32.gif");
		}

		return null;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so the lookup can be used
	 * inside a static field initializer.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
