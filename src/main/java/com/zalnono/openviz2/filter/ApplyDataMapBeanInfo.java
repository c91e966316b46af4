/*
 * Supplies JavaBeans introspection data for the ApplyDataMap component: one icon for each of the
 * four standard icon kinds, and a fixed list of nine property descriptors. The component class is
 * looked up by name once, when this class is initialised, and kept in a static field that every
 * descriptor uses. The two input properties are write-only and the output property is read-only.
 * The remaining six are matched to their get/set pairs. If any descriptor names a method the
 * component lacks, the failure is raised as an Error.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for ApplyDataMap
 * It is meant to provide an icon, property sheet and short info about
 * the ApplyDataMap component.
 * 
 */
public class ApplyDataMapBeanInfo extends SimpleBeanInfo
{
    public Image getIcon(int iconType)
    {
        // Each standard icon kind maps to its own image resource, which SimpleBeanInfo.loadImage
        // resolves relative to this class; any other kind returns null, which means no icon.
        switch (iconType)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ApplyDataMapColor16x16.gif"); //$NON-NLS-1$
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ApplyDataMapColor32x32.gif"); //$NON-NLS-1$
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ApplyDataMapMono16x16.gif"); //$NON-NLS-1$
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ApplyDataMapMono32x32.gif"); //$NON-NLS-1$
            default:
                return null;
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            /* Exposing the public setters:
             *     setInputField()
             *     setInputDataMap()
             * and getter:
             *     getOutputField()
             * as explicit properties. All the other getter/setter 
             * pairs are automatically picked up anyway but we might 
             * as well keep things explicit.
             */
            PropertyDescriptor inputField = new PropertyDescriptor(
                "inputField", beanClass, null, "setInputField"); //$NON-NLS-1$ //$NON-NLS-2$
            inputField.setShortDescription("The input field source"); //$NON-NLS-1$

            // A null reader name makes inputDataMap write-only, bound only to setInputDataMap.
            PropertyDescriptor inputDataMap = new PropertyDescriptor(
                "inputDataMap", beanClass, null, "setInputDataMap"); //$NON-NLS-1$ //$NON-NLS-2$

            // A null writer name makes outputField read-only, since ApplyDataMap has a getter but
            // no setter for it.
            PropertyDescriptor outputField = new PropertyDescriptor(
                "outputField", beanClass, "getOutputField", null); //$NON-NLS-1$ //$NON-NLS-2$
            outputField.setShortDescription("The output field source"); //$NON-NLS-1$

            // The two-argument constructor derives both accessor names from the property name,
            // here getDataCollection and setDataCollection.
            PropertyDescriptor dataCollection = new PropertyDescriptor(
                "dataCollection", beanClass); //$NON-NLS-1$

            PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", 
                beanClass);
                
            PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", 
                beanClass);
                
            // For a boolean property the constructor first tries isProcessAllArrays and then falls
            // back to getProcessAllArrays, which is the getter ApplyDataMap declares.
            PropertyDescriptor processAllArrays = new PropertyDescriptor("processAllArrays", 
                beanClass);
                
            PropertyDescriptor processAllCellSets = new PropertyDescriptor("processAllCellSets", 
                beanClass);
                
            PropertyDescriptor dataTag = new PropertyDescriptor("dataTag",
                beanClass);

            return new PropertyDescriptor[]
            {   
                inputField, inputDataMap, outputField,
                dataCollection, arrayIndex, cellSetIndex, 
                processAllArrays, processAllCellSets, dataTag,
            }; 
        }
        catch (Exception e)
        {
            // A renamed or missing accessor in ApplyDataMap lands here as an
            // IntrospectionException. It is reported on stderr and rethrown as an Error, so the
            // property is not dropped silently.
            System.err.println(
                "BeanInfo property mismatch for " + beanClass.getName()); //$NON-NLS-1$
            throw new Error(e.toString());
        }
    }

    static Class beanClassCache;
    /**
     * The cache is checked and filled in the same expression, so the lookup runs once, during
     * class initialisation.
     */
    private static final Class beanClass = beanClassCache == null ? beanClassCache = classForName("com.zalnono.openviz2.filter.ApplyDataMap") : beanClassCache; //$NON-NLS-1$

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Turning the checked exception into an Error lets static initialisers call this
            // without a try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";
}
