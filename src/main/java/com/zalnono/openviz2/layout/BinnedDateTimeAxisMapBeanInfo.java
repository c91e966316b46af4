/*
 * Describes BinnedDateTimeAxisMap to bean tools: twenty-six property descriptors returned in one
 * array literal, plus icons in four standard sizes. Most properties bind through standard get/set
 * naming; inputField is write-only, while outputAxisMap and numBins are read-only. An accessor
 * name mismatch stops introspection with an Error.
 */
package com.zalnono.openviz2.layout;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinnedDateTimeAxisMapBeanInfo extends SimpleBeanInfo {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * All descriptors are resolved against this class's methods, so its accessor names must match
     * the strings below exactly.
     */
    private static final Class beanClass = 
        BinnedDateTimeAxisMap.class;

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Unlike BinnedAxisMap, numBins here has only a getter bound, so tools show it but
            // cannot set it. inputField passes null for its read method and outputAxisMap passes
            // null for its write method. The array order, starting with input and output and
            // ending with firstQuarterMonth, is the order tools display.
            return new PropertyDescriptor[] {
                new PropertyDescriptor("inputField", beanClass, null, "setInputField"),
                new PropertyDescriptor("outputAxisMap", beanClass, "getOutputAxisMap", null),
                new PropertyDescriptor("dataCollection", beanClass),
                new PropertyDescriptor("arrayIndex", beanClass),
                new PropertyDescriptor("cellSetIndex", beanClass),
                new PropertyDescriptor("processAllArrays", beanClass),
                new PropertyDescriptor("processAllCellSets", beanClass),
                new PropertyDescriptor("binMapping", beanClass),
                new PropertyDescriptor("binningTimeElement", beanClass),
                new PropertyDescriptor("numBins", beanClass, "getNumBins", null),
                new PropertyDescriptor("binLabelFormat", beanClass),
                new PropertyDescriptor("labelNameFormat", beanClass),
                new PropertyDescriptor("label", beanClass),
                new PropertyDescriptor("unit", beanClass),
                new PropertyDescriptor("startDateTime", beanClass),
                new PropertyDescriptor("endDateTime", beanClass),
                new PropertyDescriptor("startCoordinate", beanClass),
                new PropertyDescriptor("endCoordinate", beanClass),
                new PropertyDescriptor("minBinIndex", beanClass),
                new PropertyDescriptor("maxBinIndex", beanClass),
                new PropertyDescriptor("weekendStatus", beanClass),
                new PropertyDescriptor("holidayStatus", beanClass),
                new PropertyDescriptor("holidayDates", beanClass),
                
                new PropertyDescriptor("timePeriodStatus", beanClass),
                new PropertyDescriptor("timePeriods", beanClass),
                
                new PropertyDescriptor("firstQuarterMonth", beanClass)
            };
        }catch(IntrospectionException icce){
            // Only IntrospectionException is caught; the bean class name goes to stderr and the
            // failure is rethrown as an Error, so no partial descriptor list is ever returned.
            java.lang.System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new java.lang.Error(icce.toString());
        }
    }
    /**
     * Unknown icon types, or a resource that cannot be found, yield null.
     */
    public java.awt.Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16: return loadImage("BinnedDateTimeAxisMapColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32: return loadImage("BinnedDateTimeAxisMapColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16: return loadImage("BinnedDateTimeAxisMapMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32: return loadImage("BinnedDateTimeAxisMapMono32x32.gif");
        }
        return null;
    }
}
