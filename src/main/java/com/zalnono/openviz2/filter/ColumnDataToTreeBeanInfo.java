/*
 * Describes ColumnDataToTree to JavaBeans tools. It exposes input and output ports, a read-write
 * tree level label flag, an empty-bin flag and the layout, and it supplies four icon variants.
 * Method names are resolved by reflection on ColumnDataToTree.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for ColumnDataToTree component.
 */
public class ColumnDataToTreeBeanInfo extends SimpleBeanInfo {
	// Copyright notice stored in class file
	private static final String copyright = "Copyright 1997-2001 Example Vendor";

	/**
	 * treeClass is still null while this initializer runs, so the component class is loaded once
	 * by name and cached in both fields.
	 */
	private static final Class beanClass = ColumnDataToTreeBeanInfo.treeClass != null ? ColumnDataToTreeBeanInfo.treeClass : (ColumnDataToTreeBeanInfo.treeClass = classForName("com.zalnono.openviz2.filter.ColumnDataToTree"));
	static Class treeClass;

	/**
	 * Get propertyDescriptor array
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try {
			// The input port is write-only and both outputs are read-only, with the missing
			// accessor given as null.
			PropertyDescriptor inputFieldDescriptor = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
			inputFieldDescriptor.setShortDescription("The input field source");

			PropertyDescriptor outputFieldDescriptor = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
			outputFieldDescriptor.setShortDescription("The output field source");

			PropertyDescriptor outputAxisMapDescriptor = new PropertyDescriptor("outputAxisMap", beanClass, "getOutputAxisMap", null);

			// These three descriptors rely on get/set naming, for example getTreeLayout and
			// setTreeLayout, and throw IntrospectionException if a method is absent.
			PropertyDescriptor addTreeLevelLabelsDescriptor = new PropertyDescriptor("addTreeLevelLabels", beanClass);

			PropertyDescriptor includeEmptyBinsDescriptor = new PropertyDescriptor("includeEmptyBins", beanClass);

			PropertyDescriptor treeLayoutDescriptor = new PropertyDescriptor("treeLayout", beanClass);

			PropertyDescriptor descriptor[] = {
				inputFieldDescriptor, outputFieldDescriptor, outputAxisMapDescriptor, addTreeLevelLabelsDescriptor, includeEmptyBinsDescriptor,
				treeLayoutDescriptor
			};

			return descriptor;
		}
		catch (IntrospectionException e) {
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
			// A mismatch between the descriptors and the component's methods is logged and then
			// turned into an unchecked Error.
			throw new Error(e.toString());
		}
	}

	/**
	 * Load Icon images
	 */
	public Image getIcon(int type)
	{
		switch(type) {
		case java.beans.BeanInfo.ICON_COLOR_16x16:
			// loadImage resolves the GIF name as a resource relative to this BeanInfo class.
			return loadImage("ColumnDataToTreeColor16x16.gif");
		case java.beans.BeanInfo.ICON_COLOR_32x32:
			return loadImage("ColumnDataToTreeColor32x32.gif");
		case java.beans.BeanInfo.ICON_MONO_16x16:
			return loadImage("ColumnDataToTreeMono16x16.gif");
		case java.beans.BeanInfo.ICON_MONO_32x32:
			return loadImage("ColumnDataToTreeMono32x32.gif");
		}

		// Any icon type outside the four BeanInfo constants gets no image.
		return null;
	}

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
