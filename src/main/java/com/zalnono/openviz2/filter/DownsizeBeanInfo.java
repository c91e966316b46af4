/*
 * Describes Downsize to JavaBeans introspection: five property descriptors (the input and output
 * connections plus the three stride factors) and icons for the four standard icon kinds. Only
 * IntrospectionException is caught. It is printed with the class name on standard error and then
 * rethrown as an Error.
 */
package com.zalnono.openviz2.filter;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo class for Downsize **/
public class DownsizeBeanInfo
    extends SimpleBeanInfo
{

private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private static final Class downsizeClass = com.zalnono.openviz2.filter.Downsize.class;

    /** Returns array of downsize property descriptors.
    * @return array of downsize property descriptors.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
        {
        try
            {
            // inputField has no getter, so it is write-only through setInputField. outputField
            // below is read-only through getOutputField.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", downsizeClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            PropertyDescriptor outputField = new PropertyDescriptor("outputField", downsizeClass, "getOutputField", null);
            outputField.setShortDescription("The output field source");
            // The convention lookup requires getXStride and setXStride on Downsize, which take and
            // return int. The y and z lines work the same way.
            PropertyDescriptor xStride = new PropertyDescriptor("xStride", downsizeClass);
            PropertyDescriptor yStride = new PropertyDescriptor("yStride", downsizeClass);
            PropertyDescriptor zStride = new PropertyDescriptor("zStride", downsizeClass);
            PropertyDescriptor rv[] = {inputField, outputField, xStride, yStride, zStride};
            return rv;
            }
        catch (IntrospectionException e)
            {
            System.err.println("BeanInfo property mismatch for " + downsizeClass.getName());
            // Throwing here rather than returning null stops a builder tool from quietly falling
            // back to reflection-based discovery.
            throw new Error(e.toString());
            }
        }

    /** Returns image for the bean.
    * @param icon type of icon to return.
    * @return image for the bean.
    */
    public java.awt.Image getIcon(int icon)
        {
        switch (icon)
            {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("DownsizeColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("DownsizeColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("DownsizeMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("DownsizeMono32x32.gif");
            }
        // Icon kinds not listed above return null.
        return null;
        }


}
