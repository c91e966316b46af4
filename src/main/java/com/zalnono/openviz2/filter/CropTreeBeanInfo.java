/*
 * Describes the CropTree component to JavaBeans introspection. getPropertyDescriptors exposes
 * eight properties: the field sources and axis maps are one-way, and the other four use standard
 * accessor naming. getIcon maps each standard icon kind to a GIF resource loaded relative to this
 * class, and returns null for any other kind.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The CropTree bean info
 */
public class CropTreeBeanInfo extends SimpleBeanInfo
{
    private final static String copyright =
            "Copyright 1997-2001 Example Vendor";

    /**
     * Is null when the next initializer runs, so the component class is loaded once with loadClass
     * and cached here.
     */
    static Class componentClassCache;

    // initialize the component class member
    private static final Class componentClass = (componentClassCache==null)?
        (componentClassCache = loadClass(
            "com.zalnono.openviz2.filter.CropTree")):componentClassCache;

    /**
     * This method allows the definition of export properties
     * for the component
     * @return a properties array
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The null read method makes inputField write-only: a builder can connect a source
            // through setInputField but cannot read it back.
            PropertyDescriptor p1 = new PropertyDescriptor(
                    "inputField", componentClass,
                        null, "setInputField");
            p1.setShortDescription("The input field source");
            // The opposite of inputField: read-only, exposed only through getOutputField.
            PropertyDescriptor p2 = new PropertyDescriptor(
                    "outputField", componentClass,
                        "getOutputField", null);
            p2.setShortDescription("The output field source");

            // The axis maps follow the same split as the fields: inputAxisMap can only be set, and
            // outputAxisMap can only be read.
            PropertyDescriptor p3 = new PropertyDescriptor(
                    "inputAxisMap", componentClass,
                        null, "setInputAxisMap");

            PropertyDescriptor p4 = new PropertyDescriptor(
                    "outputAxisMap", componentClass,
                        "getOutputAxisMap", null);

            // These four use the two-argument constructor, which derives the accessors from the
            // property name, for example isTreeLayout or getTreeLayout and setTreeLayout; if
            // either accessor is missing, an IntrospectionException is thrown and handled below.
            PropertyDescriptor p5 = new PropertyDescriptor(
                "treeLayout", componentClass);
            PropertyDescriptor p6 = new PropertyDescriptor(
                "relayout", componentClass);
            PropertyDescriptor p7 = new PropertyDescriptor(
                "maxLeafIndex", componentClass);
            PropertyDescriptor p8 = new PropertyDescriptor(
                "minLeafIndex", componentClass);

            return new PropertyDescriptor[] {p1,p2,p3,p4,
                                p5, p6, p7, p8};
        }
        catch(IntrospectionException e)
        {
            // Reports which component's descriptors failed, then rethrows as an unchecked Error
            // that carries the exception text, so introspection fails instead of returning a
            // partial array.
            System.err.println("BeanInfo property mismatch for " +
                                                   componentClass.getName());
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
                return loadImage("CropTreeColor16x16.gif");

            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("CropTreeColor32x32.gif");

            case BeanInfo.ICON_MONO_16x16:
                return loadImage("CropTreeMono16x16.gif");

            case BeanInfo.ICON_MONO_32x32:
                return loadImage("CropTreeMono32x32.gif");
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
