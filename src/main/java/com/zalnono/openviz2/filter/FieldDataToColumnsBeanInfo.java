/*
 * Describes the FieldDataToColumns component to JavaBeans tools: its six properties and its four
 * icons. The descriptors are rebuilt on each call. If they do not match the component's methods, a
 * message goes to standard error and the failure is rethrown as an Error.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FieldDataToColumnsBeanInfo extends SimpleBeanInfo {
	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";
	/**
	 * componentClassCache is declared later and is still null when this initializer runs, so the
	 * class is loaded here and cached.
	 */
	private static final Class componentClass = (FieldDataToColumnsBeanInfo.componentClassCache == null
			? FieldDataToColumnsBeanInfo.componentClassCache = loadClass("com.zalnono.openviz2.filter.FieldDataToColumns")
			: FieldDataToColumnsBeanInfo.componentClassCache);
	static Class componentClassCache;

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The input field is write-only and the output field read-only. The other four use the
			// two-argument constructor, which requires a standard getX/setX pair on the component.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", componentClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", componentClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");
			
			PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", componentClass);
			PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", componentClass);
			PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", componentClass);
			PropertyDescriptor direction = new PropertyDescriptor("direction", componentClass);
			
			PropertyDescriptor properties[] = {
				inputField, outputField, dataCollection, arrayIndex, cellSetIndex, direction
			};
			
			return properties;
		} catch (Exception ex) {
			System.err.println("BeanInfo property mismatch for " + componentClass.getName());
			throw new Error(ex.toString());
		}
	}

	/**
	 * Images are loaded by file name relative to this class; any other icon kind gives null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case ICON_COLOR_16x16:
			return this.loadImage("FieldDataToColumnsColor16x16.gif");

		case ICON_COLOR_32x32:
			return this.loadImage("FieldDataToColumnsColor32x32.gif");

		case ICON_MONO_16x16:
			return this.loadImage("FieldDataToColumnsMono16x16.gif");

		case ICON_MONO_32x32:
			return this.loadImage("FieldDataToColumnsMono32x32.gif");
		}
		
		return null;
	}

	static Class loadClass(String theClass) {
		try {
			return Class.forName(theClass);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
