/*
 * Describes BoxGlyph to JavaBeans introspection: a single read-only outputField property, and four
 * icon variants loaded as resources next to this class.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for BoxGlyph.
 */

public class BoxGlyphBeanInfo extends SimpleBeanInfo {
	/**
	 * Resolved when this class is initialised; if BoxGlyph cannot be loaded, classForName turns
	 * the ClassNotFoundException into a NoClassDefFoundError.
	 */
	private static final Class glyphClass = classForName("com.zalnono.openviz2.geometry.BoxGlyph");
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// A null write method name leaves the property read-only. If getOutputField cannot be
			// found, the exception is printed to standard error and rethrown as an Error.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", glyphClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");
			return new PropertyDescriptor[] { outputField };
		}
		catch (Exception e) {
			System.err.println("BeanInfo property mismatch for " + glyphClass.getName());
			throw new Error(e.toString());
		}
	}
	
	/**
	 * Any icon kind other than the four standard ones returns null, and loadImage also returns
	 * null when the resource is missing.
	 */
	public Image getIcon(int iconKind) {
		switch  (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("BoxGlyphColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("BoxGlyphColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("BoxGlyphMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("BoxGlyphMono32x32.gif");
		default:
			return null;
		}
	}
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
