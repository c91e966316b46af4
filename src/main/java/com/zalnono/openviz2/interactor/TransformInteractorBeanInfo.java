/*
 * Describes TransformInteractor to JavaBeans introspection. It exposes exactly three properties:
 * scaleMapping, zTranslationMapping and matrix. It also supplies an icon image for each of the
 * four standard icon kinds, loaded as a resource relative to this class.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TransformInteractorBeanInfo extends SimpleBeanInfo {
	private static final String copyright =
		"Copyright 1997-2000 Example Vendor";

	private final static Class beanClass = TransformInteractor.class;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each descriptor needs public getter and setter methods named after the property,
			// such as getScaleMapping and setScaleMapping; if a pair is missing,
			// IntrospectionException is thrown.
			PropertyDescriptor[] descriptors = {
				new PropertyDescriptor("scaleMapping", beanClass),
				new PropertyDescriptor("zTranslationMapping", beanClass),
				new PropertyDescriptor("matrix", beanClass),
			};
			return descriptors;
		} catch (IntrospectionException ex) {
			// Should not happen.
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
			throw new Error(ex.toString());
		}
	}

	@Override
	public Image getIcon(int iconKind) {
		// Any other icon kind returns null, which BeanInfo treats as no icon available.
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("TransformInteractorColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("TransformInteractorColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("TransformInteractorMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("TransformInteractorMono32x32.gif");
		default:
			return null;
		}
	}

}
