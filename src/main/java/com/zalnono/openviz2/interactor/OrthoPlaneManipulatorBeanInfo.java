/*
 * Describes OrthoPlaneManipulator to JavaBeans introspection. It gives eight read-write properties
 * looked up by name on the bean class, and an icon for each of the four standard icon kinds. The
 * bean class is fixed by the static initializer at the end before any method can use it.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OrthoPlaneManipulatorBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

    private static final Class beanClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try{
            // Each descriptor needs a matching getter (is or get prefix) and setter on the bean
            // class. Any missing accessor throws and aborts the whole array.
            PropertyDescriptor appearance = new PropertyDescriptor("appearance", beanClass); 
            PropertyDescriptor axis = new PropertyDescriptor("axis", beanClass); 
            PropertyDescriptor value = new PropertyDescriptor("value", beanClass); 
            PropertyDescriptor color = new PropertyDescriptor("color", beanClass); 
            PropertyDescriptor activeColor = new PropertyDescriptor("activeColor", beanClass); 
            PropertyDescriptor opacity = new PropertyDescriptor("opacity", beanClass); 
            PropertyDescriptor alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", beanClass); 
            PropertyDescriptor showHandles = new PropertyDescriptor("showHandles", beanClass); 
            // All eight descriptors are returned in this order, which is the order tools list them
            // in.
            PropertyDescriptor result[] = {appearance, axis, value, color, activeColor, opacity, alwaysSendEvent, showHandles};
            return result;
        } catch(IntrospectionException e) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // The mismatch is printed to stderr and rethrown as an unchecked Error, since the
            // method signature allows no checked exception.
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("OrthoPlaneManipulatorColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("OrthoPlaneManipulatorColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("OrthoPlaneManipulatorMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("OrthoPlaneManipulatorMono32x32.gif");
        }
        // Kinds other than the four BeanInfo icon constants return null.
        return null;
    }

    // static initializer for beanClass
    static {
        beanClass = com.zalnono.openviz2.interactor.OrthoPlaneManipulator.class;
    }
}
