package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for the container component, CardContainer.
 * CardContainer stacks all the components on top of each other.
 * The components take the size of the entire CardContainer.
 */
public class CardContainerBeanInfo extends SimpleBeanInfo
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The bean class represented by this beaninfo object.
     */
    private static final Class beanClass = 
        CardContainerBeanInfo.beanClassCache == null ? 
        ( CardContainerBeanInfo.beanClassCache = classForName("com.zalnono.openviz2.layout.CardContainer") ) 
        : CardContainerBeanInfo.beanClassCache;
    /**
     * This field has no initializer, so the value stored while beanClass is initialized is kept.
     */
    static Class beanClassCache;  // Cache for the looked-up bean class

    /**
     * Get the property descriptors for this beaninfo.
     * There are no properties.
     * @return An array of property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Returning null makes the Introspector find properties by reflection on CardContainer.
        return null;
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
            return (loadImage("CardContainerColor16x16.gif"));
        case BeanInfo.ICON_COLOR_32x32:
            return (loadImage("CardContainerColor32x32.gif"));
        case BeanInfo.ICON_MONO_16x16:
            return (loadImage("CardContainerMono16x16.gif"));
        case BeanInfo.ICON_MONO_32x32:
            return (loadImage("CardContainerMono32x32.gif"));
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
