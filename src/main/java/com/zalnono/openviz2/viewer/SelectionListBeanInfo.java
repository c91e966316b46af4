package com.zalnono.openviz2.viewer;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;

public class SelectionListBeanInfo extends java.beans.SimpleBeanInfo {
	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * Static initializers run in source order, but the cache field below has no initializer, so it
	 * is still null here. loadClass therefore runs once, and the class is kept in both fields.
	 */
	private final static Class selectionListClass = SelectionListBeanInfo.selectionListClassCache == null ? SelectionListBeanInfo.selectionListClassCache = loadClass("com.zalnono.openviz2.viewer.SelectionList")
			: SelectionListBeanInfo.selectionListClassCache;
	static Class selectionListClassCache;

	/*
	 * Add our bean properties to the set that come from the introspection.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Place name of bean property, the SelectionList class
			// (selectionListClass), and the name of the getter
			// (read-only, so no setter).
			java.beans.PropertyDescriptor p1prop = new java.beans.PropertyDescriptor("numberSelectedSceneNodes",
					selectionListClass, "getNumberSelectedSceneNodes", null);
			// Only this read-only property is described. A getter name that no longer matches
			// makes the constructor throw IntrospectionException, which is turned into an Error.
			java.beans.PropertyDescriptor result[] = { p1prop };
			return result;
		} catch (IntrospectionException ex) {
			System.err.println("BeanInfo property mismatch for " + selectionListClass.getName());
			throw new Error(ex.toString());
		}
	}

	/**
	 * from SimpleBeanInfo
	 */
	public java.awt.Image getIcon(int iconType) {
		switch (iconType) {
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("AVSColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("AVSColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("AVSMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("AVSMono32x32.gif");
		}
		// Unknown icon kinds give null, meaning no icon. loadImage also returns null when the
		// image resource is not found next to this class.
		return null;
	}

	/**
	 * Loads a class by name.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
