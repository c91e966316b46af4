/*
 * Describes the CropStructured component to JavaBeans introspection. getPropertyDescriptors
 * reports its input, its output and six crop bounds, and getIcon supplies GIF icons by size and
 * colour. The CropStructured class handle is resolved once in the static initializer and stored in
 * cropStructuredClass, which the descriptor building depends on. Class initialization finishes
 * before either method can be called, so the handle is set by then.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CropStructuredBeanInfo extends SimpleBeanInfo
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Input field
            PropertyDescriptor inputField = new PropertyDescriptor("inputField",
                                                                   cropStructuredClass,
                                                                   null,
                                                                   "setInputField");
            inputField.setShortDescription("The input field source");

            // Output field
            PropertyDescriptor outputField = new PropertyDescriptor("outputField",
                                                                    cropStructuredClass,
                                                                    "getOutputField",
                                                                    null);
            outputField.setShortDescription("The output field source");

            // Attribute properties
            PropertyDescriptor attributes0 = new PropertyDescriptor("iMin", cropStructuredClass);
            PropertyDescriptor attributes1 = new PropertyDescriptor("iMax", cropStructuredClass);
            PropertyDescriptor attributes2 = new PropertyDescriptor("jMin", cropStructuredClass);
            PropertyDescriptor attributes3 = new PropertyDescriptor("jMax", cropStructuredClass);
            PropertyDescriptor attributes4 = new PropertyDescriptor("kMin", cropStructuredClass);
            PropertyDescriptor attributes5 = new PropertyDescriptor("kMax", cropStructuredClass);

            // Properties are reported in the order of this array.
            return new PropertyDescriptor[] {
                inputField,
                outputField,
                attributes0,
                attributes1,
                attributes2,
                attributes3,
                attributes4,
                attributes5
            };
        }
        catch (IntrospectionException e)
        {
            // A mismatch between these names and the component's methods is printed to standard
            // error and rethrown as an unchecked Error, since this method does not declare the
            // checked exception.
            System.err.println("BeanInfo property mismatch for " + cropStructuredClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconType)
    {
        switch (iconType)
        {
        case BeanInfo.ICON_COLOR_16x16:
            // SimpleBeanInfo.loadImage resolves the file name as a resource relative to this
            // class.
            return loadImage("CropStructuredColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("CropStructuredColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("CropStructuredMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("CropStructuredMono32x32.gif");
        }
        // Any other icon type yields null, which tells the caller that no icon is available.
        return null;
    }

    // class handles to be used at run-time
    private static final Class cropStructuredClass;
    static Class cropStructuredClassCache;
    static
    {
        // The cache is filled only when it is still unset, then copied into the final field the
        // descriptors use.
        if (cropStructuredClassCache == null)
            cropStructuredClassCache = classForName("com.zalnono.openviz2.viz.CropStructured");
        cropStructuredClass = cropStructuredClassCache;
    }
    
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
