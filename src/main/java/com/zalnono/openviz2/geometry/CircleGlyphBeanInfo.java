/*
 * Describes CircleGlyph to JavaBeans introspection: one read-only outputField property, plus
 * colour and mono icons at 16 and 32 pixels.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for CircleGlyph.
 */

public class CircleGlyphBeanInfo extends SimpleBeanInfo {
	/**
	 * Looked up once during class initialisation; a missing CircleGlyph surfaces as a
	 * NoClassDefFoundError rather than a checked exception.
	 */
	private static final Class glyphClass = classForName("com.zalnono.openviz2.geometry.CircleGlyph");
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Passing null as the write method exposes only the getter. A missing getter is
			// printed to standard error and then rethrown as an Error.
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
	 * Returns null for unsupported kinds, and loadImage returns null if the named gif resource
	 * cannot be found next to this class.
	 */
	public Image getIcon(int iconKind) {
		switch  (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("CircleGlyphColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("CircleGlyphColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("CircleGlyphMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("CircleGlyphMono32x32.gif");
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
