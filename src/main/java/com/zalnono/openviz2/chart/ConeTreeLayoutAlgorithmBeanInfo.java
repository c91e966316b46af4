/*
 * Describes the cone tree layout algorithm to JavaBeans introspection by naming its four editable
 * properties and supplying an icon for each standard icon kind. The described class is found by
 * name once, during static initialization, and kept in a static cache that getPropertyDescriptors
 * then reads.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ConeTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo
{
    private static final String copyrightNotice = "Copyright 1997-2002 Sample Vendor";
    /**
     * Static fields initialize in textual order, so beanClassCache is still null here; loadClass
     * runs and its result is stored in both fields.
     */
    private static final Class beanClass = (ConeTreeLayoutAlgorithmBeanInfo.beanClassCache == null ? ConeTreeLayoutAlgorithmBeanInfo.beanClassCache = loadClass("com.zalnono.openviz2.chart.ConeTreeLayoutAlgorithm") : ConeTreeLayoutAlgorithmBeanInfo.beanClassCache);

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
        // A descriptor built from just a name and class needs matching get and set methods (is for
        // booleans) on the bean; if either is absent, the constructor throws, and the catch below
        // turns that into an Error.
        PropertyDescriptor coneRadiusScale_PropertyDescriptor = new PropertyDescriptor("coneRadiusScale", beanClass);
        PropertyDescriptor levelSpacingCalcMethod_PropertyDescriptor = new PropertyDescriptor("levelSpacingCalcMethod", beanClass);
        PropertyDescriptor levelSpacingScale_PropertyDescriptor = new PropertyDescriptor("levelSpacingScale", beanClass);
        PropertyDescriptor treeOrientation_PropertyDescriptor = new PropertyDescriptor("treeOrientation", beanClass);

        return new PropertyDescriptor[]
                   {
                   coneRadiusScale_PropertyDescriptor,
                   levelSpacingCalcMethod_PropertyDescriptor,
                   levelSpacingScale_PropertyDescriptor,
                   treeOrientation_PropertyDescriptor,
                   };
        }
        catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // Throwing an Error stops introspection rather than returning a partial descriptor
            // list.
            throw new Error(e.toString());
        }
    }

	public Image getIcon(int iconKind)
    {
        switch (iconKind) {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
                // Icons are loaded as resources relative to this BeanInfo class.
                return loadImage("ConeTreeLayoutAlgorithmColor16x16.gif");
            case java.beans.BeanInfo.ICON_COLOR_32x32:
                return loadImage("ConeTreeLayoutAlgorithmColor32x32.gif");
            case java.beans.BeanInfo.ICON_MONO_16x16:
                return loadImage("ConeTreeLayoutAlgorithmMono16x16.gif");
            case java.beans.BeanInfo.ICON_MONO_32x32:
                return loadImage("ConeTreeLayoutAlgorithmMono32x32.gif");
            // Any other icon kind returns null, meaning no icon is offered.
            default: return null;
        }
    }
    static Class beanClassCache;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
