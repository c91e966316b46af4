/*
 * Describes the CombineFields component to JavaBeans introspection. The component class is loaded
 * once when this class initializes. getPropertyDescriptors exposes a read-only output field and a
 * read/write generateIndexArray flag. getIcon maps each of the four standard icon kinds to an
 * image resource.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The CombineFields bean info
 */
public class CombineFieldsBeanInfo extends SimpleBeanInfo
{
    private final static String copyright =
            "Copyright 1997-2000 Example Vendor";

    /**
     * Has no initializer, so it is still null when componentClass below is set; the conditional
     * therefore calls loadClass on that first use and stores the result here.
     */
    static Class componentClassCache;

    // initialize the component class member
    private static final Class componentClass = (componentClassCache==null)?
        (componentClassCache = loadClass(
            "com.zalnono.openviz2.filter.CombineFields")):componentClassCache;

    /**
     * This method allows the definition of export properties
     * for the component
     * @return a properties array
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The null write method name makes outputField read-only, readable only through
            // getOutputField.
            PropertyDescriptor p0 = new PropertyDescriptor(
                    "outputField", componentClass,
                        "getOutputField", null);

            // With no method names given, the standard is/get and set names are looked up for
            // generateIndexArray, which resolves to the getGenerateIndexArray and
            // setGenerateIndexArray pair on CombineFields.
            PropertyDescriptor p1 = new PropertyDescriptor(
                "generateIndexArray", componentClass);

            return new PropertyDescriptor[] {
                                    p0,p1};
        }
        catch(IntrospectionException e)
        {
            System.err.println("BeanInfo property mismatch for " +
                                                   componentClass.getName());
            // Wraps the checked IntrospectionException in an unchecked Error, so introspection of
            // this bean fails instead of returning a partial array.
            throw new Error(e.toString());
        }
    }

    /**
     * Returns the icon image for the given icon kind.
     * @return java.awt.Image
     * @param iconKind int
     */
    public Image getIcon(int iconKind)
    {
        switch(iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("CombineFieldsColor16x16.gif");

            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("CombineFieldsColor32x32.gif");

            case BeanInfo.ICON_MONO_16x16:
                return loadImage("CombineFieldsMono16x16.gif");

            case BeanInfo.ICON_MONO_32x32:
                return loadImage("CombineFieldsMono32x32.gif");
        }

        return null;
    }

    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
