/*
 * Describes SampleField's bean properties by hand for introspection. outputField is read-only
 * through getOutputField. Fourteen more read/write properties match the attribute accessors.
 * SampleField is loaded once by name and cached in a static field.
 */
package com.zalnono.openviz2.test;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SampleFieldBeanInfo extends SimpleBeanInfo {
	/**
	 * cachedClass is null on first class initialization, so loadClass runs once and its result is
	 * stored for reuse.
	 */
	private final static Class beanClass = (SampleFieldBeanInfo.cachedClass != null) ? SampleFieldBeanInfo.cachedClass :
		(SampleFieldBeanInfo.cachedClass = loadClass("com.zalnono.openviz2.test.SampleField"));

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The null write method makes outputField read-only. The two-argument form looks up
			// get and set methods from the capitalized name, so "nX" resolves to getNX and setNX.
			PropertyDescriptor p1 = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
			PropertyDescriptor p2 = new PropertyDescriptor("fieldType", beanClass);
			PropertyDescriptor p3 = new PropertyDescriptor("numDims", beanClass);
			PropertyDescriptor p4 = new PropertyDescriptor("nX", beanClass);
			PropertyDescriptor p5 = new PropertyDescriptor("nY", beanClass);
			PropertyDescriptor p6 = new PropertyDescriptor("nZ", beanClass);
			PropertyDescriptor p7 = new PropertyDescriptor("xMin", beanClass);
			PropertyDescriptor p8 = new PropertyDescriptor("xMax", beanClass);
			PropertyDescriptor p9 = new PropertyDescriptor("yMin", beanClass);
			PropertyDescriptor p10 = new PropertyDescriptor("yMax", beanClass);
			PropertyDescriptor p11 = new PropertyDescriptor("zMin", beanClass);
			PropertyDescriptor p12 = new PropertyDescriptor("zMax", beanClass);
			PropertyDescriptor p13 = new PropertyDescriptor("nodeDataType", beanClass);
			PropertyDescriptor p14 = new PropertyDescriptor("vMin", beanClass);
			PropertyDescriptor p15 = new PropertyDescriptor("vMax", beanClass);

			return new PropertyDescriptor[] {p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15};
		} catch (IntrospectionException ex) {
			// Any property without matching accessors throws IntrospectionException; it is logged
			// and rethrown as an Error.
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
			throw new Error(ex.toString());
		}
	}
	static Class cachedClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
	 * static initializer can call this method.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
