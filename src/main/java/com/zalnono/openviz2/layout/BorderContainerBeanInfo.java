package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for the container component, BorderContainer.
 * BorderContainer provides control over where the children are placed for the
 * North, South, East, West and Center regions of the container. There can
 * be only one child component in each region at a time.
 */
public class BorderContainerBeanInfo extends SimpleBeanInfo
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The bean class represented by this beaninfo object.
     */
    private static final Class beanClass = 
        BorderContainerBeanInfo.beanClassCache == null ? 
        ( BorderContainerBeanInfo.beanClassCache = classForName("com.zalnono.openviz2.layout.BorderContainer") ) 
        : BorderContainerBeanInfo.beanClassCache;
    /**
     * This field has no initializer, so the value stored while beanClass is initialized is kept.
     * BorderContainer is looked up once, when this class loads.
     */
    static Class beanClassCache;  // Cache for the looked-up bean class

    /**
     * Get the property descriptors for this beaninfo.
     * @return An array of property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each name needs matching get and set methods on BorderContainer, and any mismatch
            // ends in an Error. Only the four percentages are exposed, not the region children.
            PropertyDescriptor northPropDescr            = new PropertyDescriptor("northPercent",   beanClass);
            PropertyDescriptor southPropDescr            = new PropertyDescriptor("southPercent",   beanClass);
            PropertyDescriptor eastPropDescr             = new PropertyDescriptor("eastPercent",   beanClass);
            PropertyDescriptor westPropDescr             = new PropertyDescriptor("westPercent",   beanClass);

            return new PropertyDescriptor[] {northPropDescr, southPropDescr, eastPropDescr, westPropDescr};
        }
        catch(IntrospectionException ex)
        {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    /**
     * Get the bean's icon.
     * @param iconType one of BeanInfo.ICON_COLOR_16x16 (1), 
     * BeanInfo.ICON_COLOR_32x32 (2), BeanInfo.ICON_MONO_16x16 (3) or 
     * BeanInfo.ICON_MONO_32x32 (4).
     * @return An image object or null.
     */
    public Image getIcon(int iconType)
    {
        // loadImage resolves names relative to this class. Unknown types and missing images give
        // null.
        switch (iconType)
        {
        case BeanInfo.ICON_COLOR_16x16:
            return (loadImage("BorderContainerColor16x16.gif"));
        case BeanInfo.ICON_COLOR_32x32:
            return (loadImage("BorderContainerColor32x32.gif"));
        case BeanInfo.ICON_MONO_16x16:
            return (loadImage("BorderContainerMono16x16.gif"));
        case BeanInfo.ICON_MONO_32x32:
            return (loadImage("BorderContainerMono32x32.gif"));
        default:
            return null;
        }
    }

    /**
     * Return the Class associated with the given name.
     * @param className The name of a Java class
     * @return The class associated with className.
     */
    static Class classForName(String className)
    {
        try
        {
            // The checked exception is rethrown as an error so this can run inside a static field
            // initializer.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
