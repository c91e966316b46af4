package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for a <code>BandChart</code> object.  This defines the
 * exposed external properties for this object.
 */
public class BandChartBeanInfo extends SimpleBeanInfo {
   /**
    * The cache is still null at this point, so BandChart is always loaded by name during class
    * initialization. A missing class raises NoClassDefFoundError.
    */
   private static final Class bandChartClass = ( BandChartBeanInfo.bandChartClassCache == null)
                        ? ( BandChartBeanInfo.bandChartClassCache = classForName("com.zalnono.openviz2.chart.BandChart")) : BandChartBeanInfo.bandChartClassCache;

    private static final String copyright = "Copyright 2002 Example Vendor";

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {

            // input
            PropertyDescriptor inputFieldDesc = new PropertyDescriptor("inputField", bandChartClass, null, "setInputField");
            inputFieldDesc.setShortDescription("The input field source");

            // output
            PropertyDescriptor numSeriesDesc = new PropertyDescriptor("numSeries", bandChartClass, "getNumSeries", null);

            // settings
            PropertyDescriptor axisOrderDesc = new PropertyDescriptor("axisOrder", bandChartClass);

            // These four use derived accessor names, so BandChart must have both a getter and a
            // setter for each of them.
            PropertyDescriptor imageMapTemplateDesc = new PropertyDescriptor("imageMapTemplate", bandChartClass);
            PropertyDescriptor imageMapNullStringDesc = new PropertyDescriptor("imageMapNullString", bandChartClass);
            PropertyDescriptor frontOpacityDesc = new PropertyDescriptor("frontOpacity", bandChartClass);
            PropertyDescriptor rearOpacityDesc = new PropertyDescriptor("rearOpacity", bandChartClass);

            // mapping

            PropertyDescriptor inputValueAxisMapDesc = new PropertyDescriptor("inputValueAxisMap", bandChartClass, null, "setInputValueAxisMap");
            // The output maps are read-only and the input map above is write-only; null stands for
            // the accessor that does not exist.
            PropertyDescriptor outputValueAxisMapDesc = new PropertyDescriptor("outputValueAxisMap", bandChartClass, "getOutputValueAxisMap", null);
            PropertyDescriptor outputXAxisMapDesc = new PropertyDescriptor("outputXAxisMap", bandChartClass, "getOutputXAxisMap", null);

            // All ten descriptors built above appear here. Leaving one out would hide that
            // property from builders.
            return new PropertyDescriptor[] { 
                inputFieldDesc,
                numSeriesDesc,
                axisOrderDesc,
                imageMapTemplateDesc,
                imageMapNullStringDesc,
                frontOpacityDesc,
                rearOpacityDesc,
                inputValueAxisMapDesc,
                outputValueAxisMapDesc,
                outputXAxisMapDesc
                };
        } catch (Exception e) {
            // Logged and rethrown as an Error, so a missing accessor stops introspection of
            // BandChart.
            System.err.println("BeanInfo property mismatch for " +
                bandChartClass.getName());
            throw new Error(e.toString());
        }
    }

/*
 * Get an image for this object of a specific color type and size.
 *
 * @param type Specific kind of icon.  Supported values are:
 *                  ICON_COLOR_16x16  -  16x16 color image
 *                  ICON_COLOR_32x32  -  32x32 color image
 *                  ICON_MONO_16x16   -  16x16 monochrome image
 *                  ICON_MONO_32x32   -  32x32 monochrome image
 *
 * @return image or null to indicate that we don't support this icon type.
 */
    @Override
    public Image getIcon(int type) {
        // Unknown icon types give null. Each file name is resolved relative to this class.
        switch( type) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("BandChartColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("BandChartColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("BandChartMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("BandChartMono32x32.gif");
        default:
            return null;
        }
    }

    static Class bandChartClassCache;

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
