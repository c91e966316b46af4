/*
 * Describes DiscreteDataMap to JavaBeans introspection. getPropertyDescriptors builds a fixed set
 * of ten property descriptors against the bean class, and getIcon maps the four standard icon
 * kinds to image files. If a descriptor's accessor methods can't be found, introspection stops
 * with an Error instead of falling back to reflection.
 */
package com.zalnono.openviz2.filter;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo class for DiscreteDataMap **/
public class DiscreteDataMapBeanInfo
    extends SimpleBeanInfo
{

private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Every descriptor and the failure message use this class.
     */
    private static final Class dataMapClass = com.zalnono.openviz2.filter.DiscreteDataMap.class;

    /** Returns array of discrete data map property descriptors.
    * @return array of discrete data map property descriptors.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
        {
        try
            {
            // Write-only: the read method name is null and setInputField is the writer.
            // outputDataMap on the next line is the mirror case, read-only through
            // getOutputDataMap.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", dataMapClass, null, "setInputField");
            PropertyDescriptor outputDataMap = new PropertyDescriptor("outputDataMap", dataMapClass, "getOutputDataMap", null);
            // The two-argument form finds the getter and setter by naming convention, so the bean
            // needs getDefaultValue (or isDefaultValue for a boolean) and setDefaultValue.
            PropertyDescriptor defaultValue = new PropertyDescriptor("defaultValue", dataMapClass);
            PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", dataMapClass);
            PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", dataMapClass);
            PropertyDescriptor sourceValuesIndex = new PropertyDescriptor("sourceValuesIndex", dataMapClass);
            PropertyDescriptor destinationValuesIndex = new PropertyDescriptor("destinationValuesIndex", dataMapClass);
            PropertyDescriptor label = new PropertyDescriptor("label", dataMapClass);
            PropertyDescriptor unit = new PropertyDescriptor("unit", dataMapClass);
            PropertyDescriptor ignoreSourceNulls = new PropertyDescriptor("ignoreSourceNulls", dataMapClass);
            PropertyDescriptor[] rv = {
                inputField, outputDataMap,
                defaultValue, dataCollection, cellSetIndex, sourceValuesIndex, destinationValuesIndex,
                label, unit, ignoreSourceNulls,
            };
            return rv;
            }
        catch (Exception e)
            {
            // Catches any Exception, but the Error keeps only the exception's text, not its stack
            // trace.
            System.err.println("BeanInfo property mismatch for " + dataMapClass.getName());
            throw new Error(e.toString());
            }
        }

    /** Returns image for the bean.
    * @param icon type of icon to return.
    * @return image for the bean.
    */
    public java.awt.Image getIcon(int icon)
        {
        // loadImage resolves each file name relative to this class, so the gifs must sit beside
        // it.
        switch (icon)
            {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("DiscreteDataMapColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("DiscreteDataMapColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("DiscreteDataMapMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("DiscreteDataMapMono32x32.gif");
            }
        // Any other icon kind yields null, meaning no icon.
        return null;
        }


}
