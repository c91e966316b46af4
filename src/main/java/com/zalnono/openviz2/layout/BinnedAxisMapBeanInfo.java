/*
 * Describes BinnedAxisMap to bean tools. getPropertyDescriptors builds twenty property
 * descriptors, most bound by standard get/set naming, plus a write-only input and a read-only
 * output. getIcon maps the four standard icon kinds to image resources. A property name with no
 * matching accessor makes introspection fail loudly instead of returning a partial list.
 */
package com.zalnono.openviz2.layout;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinnedAxisMapBeanInfo extends SimpleBeanInfo {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Every descriptor below is resolved against this class, so renaming an accessor in
     * BinnedAxisMap requires a matching change here.
     */
    private static final Class beanClass = 
        BinnedAxisMap.class;

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The two-argument constructor looks up getBinMapping (or isBinMapping for a boolean)
            // and setBinMapping; if either is absent it throws IntrospectionException, which the
            // catch below turns into an Error.
            PropertyDescriptor binMapping = new 
                    PropertyDescriptor("binMapping", beanClass);
            PropertyDescriptor numBins = new 
                    PropertyDescriptor("numBins", beanClass);
            PropertyDescriptor startValue = new 
                    PropertyDescriptor("startValue", beanClass);
            PropertyDescriptor endValue = new 
                    PropertyDescriptor("endValue", beanClass);
            PropertyDescriptor minBinIndex = new 
                    PropertyDescriptor("minBinIndex", beanClass);
            PropertyDescriptor maxBinIndex = new 
                    PropertyDescriptor("maxBinIndex", beanClass);
            PropertyDescriptor dataCollection = new 
                    PropertyDescriptor("dataCollection", beanClass);
            PropertyDescriptor arrayIndex = new 
                    PropertyDescriptor("arrayIndex", beanClass);
            PropertyDescriptor cellSetIndex = new 
                    PropertyDescriptor("cellSetIndex", beanClass);
            PropertyDescriptor processAllArrays = new 
                    PropertyDescriptor("processAllArrays", beanClass);
            PropertyDescriptor processAllCellSets = new 
                    PropertyDescriptor("processAllCellSets", beanClass);
            PropertyDescriptor coordinateStyle = new 
                    PropertyDescriptor("coordinateStyle", beanClass);
            PropertyDescriptor coordinatePadding = new 
                    PropertyDescriptor("coordinatePadding", beanClass);
            PropertyDescriptor label = new 
                    PropertyDescriptor("label", beanClass);
            PropertyDescriptor unit = new 
                    PropertyDescriptor("unit", beanClass);
            PropertyDescriptor boundsIntervalBehavior = new 
                    PropertyDescriptor("boundsIntervalBehavior", beanClass);
            PropertyDescriptor outerOpenBoundBehavior = new 
                    PropertyDescriptor("outerOpenBoundBehavior", beanClass);
            PropertyDescriptor binCoordinatePadding = new 
                    PropertyDescriptor("binCoordinatePadding", beanClass);
            
            // A null read method makes inputField write-only: tools can set the field but never
            // read it back through this descriptor.
            PropertyDescriptor inputField = new
                    PropertyDescriptor("inputField", beanClass, null, "setInputField");
            inputField.setShortDescription("The input field");

            // A null write method makes outputAxisMap read-only, exposing only the computed
            // result.
            PropertyDescriptor outputAxisMap = new
                    PropertyDescriptor("outputAxisMap", beanClass, "getOutputAxisMap", null);
            outputAxisMap.setShortDescription("The resulting axis map");

            // The array order is the order tools will see; inputField and outputAxisMap sit
            // between unit and the bound-behavior properties, so the list does not follow the
            // order the descriptors were created in.
            PropertyDescriptor rv[] = {
                    binMapping, numBins,startValue, endValue, minBinIndex, maxBinIndex,
                    dataCollection, arrayIndex, cellSetIndex, processAllArrays, processAllCellSets,
                    coordinateStyle, coordinatePadding, label, unit,
                    inputField, outputAxisMap, boundsIntervalBehavior, outerOpenBoundBehavior, 
                    binCoordinatePadding
                    };
            return rv;
        } catch (Exception icce) {
            java.lang.System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new java.lang.Error(icce.toString());
        }
    }
    /**
     * Same four-way mapping as the other BeanInfo classes; an unrecognized icon type, or a missing
     * resource, yields null.
     */
    public java.awt.Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16: return loadImage("BinnedAxisMapColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32: return loadImage("BinnedAxisMapColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16: return loadImage("BinnedAxisMapMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32: return loadImage("BinnedAxisMapMono32x32.gif");
        }
        return null;
    }
}
