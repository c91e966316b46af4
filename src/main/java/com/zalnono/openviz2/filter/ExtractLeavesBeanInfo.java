/*
 * Describes ExtractLeaves to JavaBeans introspection with just two properties, its input and
 * output field connections, plus icons for the four standard icon kinds. If a descriptor can't be
 * matched to the bean's methods, the class name is printed to standard error and an Error is
 * thrown.
 */
package com.zalnono.openviz2.filter;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo class for ExtractLeaves **/
public class ExtractLeavesBeanInfo
    extends SimpleBeanInfo
{

private static final String copyright = "Copyright 1997-2001 Example Vendor";

    private static final Class extractLeavesClass = com.zalnono.openviz2.filter.ExtractLeaves.class;

    /** Returns array of extract leaves property descriptors.
    * @return array of extract leaves property descriptors.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
        {
        try
            {
            // Write-only, because setInputField is the only accessor. The output descriptor is
            // read-only through getOutputField, since the component has no setter for it.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", extractLeavesClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            PropertyDescriptor outputField = new PropertyDescriptor("outputField", extractLeavesClass, "getOutputField", null);
            outputField.setShortDescription("The output field source");
            // No other properties are listed, so tools see only these two connections.
            PropertyDescriptor rv[] = {inputField, outputField};
            return rv;
            }
        catch (IntrospectionException e)
            {
            System.err.println("BeanInfo property mismatch for " + extractLeavesClass.getName());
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
                return loadImage("ExtractLeavesColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ExtractLeavesColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ExtractLeavesMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ExtractLeavesMono32x32.gif");
            }
        // Any other icon kind returns null.
        return null;
        }


}
