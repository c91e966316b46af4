/*
 * Supplies bean introspection metadata for Billboard: icons in four standard sizes and no explicit
 * property list.
 */
package com.zalnono.openviz2.layout;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BillboardBeanInfo extends SimpleBeanInfo {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    private static final Class beanClass = 
        Billboard.class;

    /**
     * Returning null tells the Introspector to discover Billboard's properties by reflection
     * instead of from this class.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    /**
     * Each image is loaded as a resource relative to this class's location; any icon type other
     * than the four handled gives null.
     */
    public java.awt.Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16: return loadImage("BillboardColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32: return loadImage("BillboardColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16: return loadImage("BillboardMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32: return loadImage("BillboardMono32x32.gif");
        }
        return null;
    }
}
