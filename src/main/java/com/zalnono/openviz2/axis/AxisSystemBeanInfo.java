/*
 * Supplies JavaBeans introspection data for AxisSystem: five property descriptors and four icons.
 * The AxisSystem class is loaded once, while this class initialises, through classForName, which
 * turns ClassNotFoundException into NoClassDefFoundError. getPropertyDescriptors builds new
 * descriptors on each call, and a name that AxisSystem has no matching accessors for makes it
 * print a message on standard error and throw an Error.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AxisSystemBeanInfo extends SimpleBeanInfo
{


    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * axisSystemClass has no initializer of its own, so it is still null here; the class is
     * loaded, stored in it, and kept in beanClass.
     */
    private static final Class beanClass =
        AxisSystemBeanInfo.axisSystemClass == null
            ? AxisSystemBeanInfo.axisSystemClass = classForName("com.zalnono.openviz2.axis.AxisSystem")
            : AxisSystemBeanInfo.axisSystemClass;

    //------------------ BeanInfo Methods ---------------------

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each PropertyDescriptor looks up the getter and setter on AxisSystem by the
            // JavaBeans naming rule for the given name.
            PropertyDescriptor prop0 = new PropertyDescriptor("autoLayout", beanClass);
            PropertyDescriptor prop1 = new PropertyDescriptor("axisDimension", beanClass);
            PropertyDescriptor prop2 = new PropertyDescriptor("xColorMap", beanClass);
            PropertyDescriptor prop3 = new PropertyDescriptor("yColorMap", beanClass);
            PropertyDescriptor prop4 = new PropertyDescriptor("zColorMap", beanClass);
            PropertyDescriptor result[] =
            {
                prop0,
                prop1,
                prop2,
                prop3,
                prop4,
            };
            return result;
        }
        catch (IntrospectionException ex)
        {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(ex.toString());
        }

    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("AxisSystemColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("AxisSystemColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("AxisSystemMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("AxisSystemMono32x32.gif");
        }
        // Any icon kind other than the four BeanInfo constants gets null, meaning no icon.
        return null;
    }
    /**
     * Holds the loaded AxisSystem class; it is filled by the initializer of beanClass.
     */
    static Class axisSystemClass;

    /**
     * Loads a class by name, turning a missing class into an error.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
