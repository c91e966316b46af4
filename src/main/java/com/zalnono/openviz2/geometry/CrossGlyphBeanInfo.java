/*
 * Describes CrossGlyph to JavaBeans introspection, with a single read-only outputField property
 * and four icon variants.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for CrossGlyph.
 */

public class CrossGlyphBeanInfo extends SimpleBeanInfo {
	/**
	 * Loaded during class initialisation; if CrossGlyph is absent, the error is a
	 * NoClassDefFoundError raised by classForName.
	 */
	private static final Class glyphClass = classForName("com.zalnono.openviz2.geometry.CrossGlyph");
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The null write method leaves only the getter; a mismatch is printed to standard
			// error and rethrown as an Error.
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
	 * Unknown icon kinds yield null, as does loadImage when the gif resource is absent.
	 */
	public Image getIcon(int iconKind) {
		switch  (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("CrossGlyphColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("CrossGlyphColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("CrossGlyphMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("CrossGlyphMono32x32.gif");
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
