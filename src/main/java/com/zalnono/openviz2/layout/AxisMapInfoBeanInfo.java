/*
 * Describes AxisMapInfo to JavaBeans tools. It exposes six read-only properties backed by
 * AxisMapInfo getters and one write-only inputAxisMap property backed by setInputAxisMap. It also
 * supplies icons for four size and colour combinations. The bean class is resolved by name when
 * this class initialises.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AxisMapInfoBeanInfo extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each descriptor names its accessor methods explicitly; a null read or write method
			// name makes that property one-way.
			PropertyDescriptor pd1 = new PropertyDescriptor("dataClass", beanClass, "getDataClass", null); //$NON-NLS-1$ //$NON-NLS-2$

			PropertyDescriptor pd2 = new PropertyDescriptor("endBounds", beanClass, "getEndBounds", null); //$NON-NLS-1$ //$NON-NLS-2$

			PropertyDescriptor pd3 = new PropertyDescriptor("label", beanClass, "getLabel", null); //$NON-NLS-1$ //$NON-NLS-2$

			PropertyDescriptor pd4 = new PropertyDescriptor("unit", beanClass, "getUnit", null); //$NON-NLS-1$ //$NON-NLS-2$

			PropertyDescriptor pd5 = new PropertyDescriptor("logBase", beanClass, "getLogBase", null); //$NON-NLS-1$ //$NON-NLS-2$

			PropertyDescriptor pd6 = new PropertyDescriptor("numBins", beanClass, "getNumBins", null); //$NON-NLS-1$ //$NON-NLS-2$

			// No getter is named, so tools can set the input but cannot read it back.
			PropertyDescriptor pd7 = new PropertyDescriptor("inputAxisMap", beanClass, null, "setInputAxisMap"); //$NON-NLS-1$ //$NON-NLS-2$
			pd7.setShortDescription("The input axis map to query");

			PropertyDescriptor rv[] = { pd1, pd2, pd3, pd4, pd5, pd6, pd7 };
			return rv;
		}
		catch (Exception e) {
			// Any failure to build a descriptor, such as a named method being absent from the bean
			// class, is printed and then rethrown as an Error.
			System.err.println("BeanInfo property mismatch for "+beanClass.getName());
			throw new Error(e.toString());
		}
	}

	public Image getIcon(int iconKind) {
		// Each of the four standard icon kinds loads its own image file; any other kind returns
		// null.
		switch (iconKind) {
			case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage("AxisMapInfoColor16x16.gif"); 
			case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage("AxisMapInfoColor32x32.gif"); 
			case java.beans.BeanInfo.ICON_MONO_16x16: return loadImage("AxisMapInfoMono16x16.gif"); 
			case java.beans.BeanInfo.ICON_MONO_32x32: return loadImage("AxisMapInfoMono32x32.gif"); 
			default: return null;
		}
	}
	
	// -------------------------------------------
	// Class objects
	// -------------------------------------------

	static Class axisMapInfoClass;

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	
	// Same as Class.forName(String), with a different exception thrown
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// An unchecked error is used so that the method can be called from static field
			// initialisers, which cannot throw checked exceptions.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// -------------------------------------------
	// Bean class
	// -------------------------------------------

	private static final Class beanClass = (
		axisMapInfoClass == null ?
		axisMapInfoClass = classForName("com.zalnono.openviz2.layout.AxisMapInfo") :
		axisMapInfoClass
	);
}
