/*
 * Describes the contour chart to JavaBeans introspection by listing fifteen properties and
 * supplying an icon for each standard icon kind. The chart class is loaded by name once, while
 * this class initializes, and kept in a static cache. Each call to getPropertyDescriptors builds
 * new descriptors against that class. A property whose accessor is missing turns into an Error
 * rather than a shorter list.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ContourChartBeanInfo extends SimpleBeanInfo
{
    private static final String copyrightNotice = "Copyright 1997-2000 Sample Vendor";
    /**
     * Static fields initialize in textual order, so beanClassCache is still null here; loadClass
     * runs once and stores the class in the cache as well.
     */
    private static final Class beanClass = (ContourChartBeanInfo.beanClassCache == null ? ContourChartBeanInfo.beanClassCache = loadClass("com.zalnono.openviz2.chart.ContourChart") : ContourChartBeanInfo.beanClassCache);

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
        // A null getter with a named setter makes inputField write-only, so builder tools can set
        // it but never read it back.
        PropertyDescriptor inputField_PropertyDescriptor = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
        // Descriptors built from just a name and class need both getX and setX methods (isX for
        // booleans) on the chart; if one is missing, the constructor throws.
        PropertyDescriptor nodeDataIndex_PropertyDescriptor = new PropertyDescriptor("nodeDataIndex", beanClass);
        PropertyDescriptor minLevel_PropertyDescriptor = new PropertyDescriptor("minLevel", beanClass);
        PropertyDescriptor maxLevel_PropertyDescriptor = new PropertyDescriptor("maxLevel", beanClass);
        PropertyDescriptor numLevels_PropertyDescriptor = new PropertyDescriptor("numLevels", beanClass);
        PropertyDescriptor levels_PropertyDescriptor = new PropertyDescriptor("levels", beanClass);
        PropertyDescriptor showCurves_PropertyDescriptor = new PropertyDescriptor("showCurves", beanClass);
        PropertyDescriptor showRegions_PropertyDescriptor = new PropertyDescriptor("showRegions", beanClass);
        PropertyDescriptor showLabels_PropertyDescriptor = new PropertyDescriptor("showLabels", beanClass);
        PropertyDescriptor showGrid_PropertyDescriptor = new PropertyDescriptor("showGrid", beanClass);
        PropertyDescriptor labelSpacing_PropertyDescriptor = new PropertyDescriptor("labelSpacing", beanClass);
        PropertyDescriptor labelSize_PropertyDescriptor = new PropertyDescriptor("labelSize", beanClass);
        // A named getter with a null setter makes these last three properties read-only.
        PropertyDescriptor contourLabelsAttributes_PropertyDescriptor = new PropertyDescriptor("contourLabelsAttributes", beanClass, "getContourLabelsAttributes", null);
        PropertyDescriptor contourTickAttributes_PropertyDescriptor = new PropertyDescriptor("contourTickAttributes", beanClass, "getContourTickAttributes", null);
        PropertyDescriptor algorithmModule_PropertyDescriptor = new PropertyDescriptor("algorithmModule", beanClass, "getAlgorithmModule", null);

        // The array order is the order in which introspection reports the properties.
        return new PropertyDescriptor[]
                   {
                   inputField_PropertyDescriptor,
                   nodeDataIndex_PropertyDescriptor,
                   minLevel_PropertyDescriptor,
                   maxLevel_PropertyDescriptor,
                   numLevels_PropertyDescriptor,
                   levels_PropertyDescriptor,
                   showCurves_PropertyDescriptor,
                   showRegions_PropertyDescriptor,
                   showLabels_PropertyDescriptor,
                   showGrid_PropertyDescriptor,
                   labelSpacing_PropertyDescriptor,
                   labelSize_PropertyDescriptor,
                   contourLabelsAttributes_PropertyDescriptor,
                   contourTickAttributes_PropertyDescriptor,
                   algorithmModule_PropertyDescriptor,
                   };
        }
        catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // Wrapping the failure in an Error stops introspection instead of returning partial
            // descriptors; only the exception's text is kept.
            throw new Error(e.toString());
        }
    }

	public Image getIcon(int iconKind)
    {
        switch (iconKind) {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
                // Icons are loaded as resources relative to this BeanInfo class.
                return loadImage("ContourChartColor16x16.gif");
            case java.beans.BeanInfo.ICON_COLOR_32x32:
                return loadImage("ContourChartColor32x32.gif");
            case java.beans.BeanInfo.ICON_MONO_16x16:
                return loadImage("ContourChartMono16x16.gif");
            case java.beans.BeanInfo.ICON_MONO_32x32:
                return loadImage("ContourChartMono32x32.gif");
            // Any other icon kind returns null, meaning no icon is offered.
            default: return null;
        }
    }
    /**
     * Stays null until the beanClass initializer fills it.
     */
    static Class beanClassCache;

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError so it can be called from a
     * static field initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
