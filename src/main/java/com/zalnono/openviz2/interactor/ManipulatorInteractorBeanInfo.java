/*
 * Describes the manipulator interactor to JavaBeans introspection. It exposes one read-only
 * property and picks an icon by kind. The bean class is set in the static initializer, so it is
 * fixed before either method runs.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ManipulatorInteractorBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

    private static final Class beanClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try{
            // A null setter name makes numManipulators read-only. The getter name must match a
            // method on the bean class, or an IntrospectionException is thrown.
            PropertyDescriptor prop1 = new PropertyDescriptor(
                "numManipulators", beanClass, "getNumManipulators", null);
            PropertyDescriptor result[] = {prop1};
            return result;
        } catch(IntrospectionException e) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // Any mismatch is printed and rethrown as an Error, so a bad descriptor fails at
            // introspection rather than yielding an empty property list.
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ManipulatorInteractorColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ManipulatorInteractorColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ManipulatorInteractorMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ManipulatorInteractorMono32x32.gif");
        }
        // Icon kinds other than the four constants get null, meaning no icon.
        return null;
    }

    static  { 
        beanClass = com.zalnono.openviz2.interactor.ManipulatorInteractor.class; 
    }
}
