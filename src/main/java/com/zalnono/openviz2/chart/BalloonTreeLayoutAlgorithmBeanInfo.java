package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for a <code>BalloonTreeLayoutAlgorithm</code>.  This defines the
 * exposed external properties for this object.
 */
public class BalloonTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo {
    /**
     * The cache is still null at this point, so the class is always loaded by name when this
     * BeanInfo initializes. If it is absent, loading fails with NoClassDefFoundError.
     */
    private static final Class balloonTreeLayoutAlgorithmClass = ( BalloonTreeLayoutAlgorithmBeanInfo.balloonTreeLayoutAlgorithmClassCache == null)
        ? (BalloonTreeLayoutAlgorithmBeanInfo.balloonTreeLayoutAlgorithmClassCache = classForName(
                "com.zalnono.openviz2.chart.BalloonTreeLayoutAlgorithm")) : BalloonTreeLayoutAlgorithmBeanInfo.balloonTreeLayoutAlgorithmClassCache;

    private static final String copyright = "Copyright 1997-2002 Example Vendor";

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Needs both a getter and setBalloonRadiusScale on the target class. If either is
            // missing, IntrospectionException goes to the catch below.
            PropertyDescriptor balloonRadiusScaleDesc = new PropertyDescriptor("balloonRadiusScale",
                balloonTreeLayoutAlgorithmClass);

            return new PropertyDescriptor[] {
                    balloonRadiusScaleDesc };
        } catch (Exception e) {
            // Logged and rethrown as an Error, so a name mismatch stops introspection instead of
            // exposing an empty property list.
            System.err.println("BeanInfo property mismatch for " +
                balloonTreeLayoutAlgorithmClass.getName());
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
        // Unknown icon types give null. loadImage resolves each file relative to this class.
        switch( type) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("BalloonTreeLayoutAlgorithmColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("BalloonTreeLayoutAlgorithmColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("BalloonTreeLayoutAlgorithmMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("BalloonTreeLayoutAlgorithmMono32x32.gif");
        default:
            return null;
        }
    }

    static Class balloonTreeLayoutAlgorithmClassCache;

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
