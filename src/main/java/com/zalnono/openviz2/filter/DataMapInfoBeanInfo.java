/*
 * Describes the DataMapInfo component to JavaBeans introspection and supplies its icons. It
 * exposes one write-only property, inputDataMap, and four read-only ones, each bound by method
 * name to the DataMapInfo class. That class is loaded once, when this class initializes, so a
 * missing class fails at that point rather than when descriptors are requested.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DataMapInfoBeanInfo
    extends SimpleBeanInfo
{
    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Has no initializer, so it is still null when the field below is set, and loadClass runs
     * then.
     */
    static Class cachedDataMapClass;

    // The described bean class, loaded once and cached
    private final static Class dataMapClass =
        cachedDataMapClass == null
        ? (cachedDataMapClass = loadClass("com.zalnono.openviz2.filter.DataMapInfo"))
        : cachedDataMapClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            // The null getter name makes this property write-only; the later descriptors pass a
            // null setter, which makes them read-only.
            PropertyDescriptor inputDataMap =
                new PropertyDescriptor("inputDataMap",
                                       dataMapClass,
                                       null,
                                       "setInputDataMap");
            PropertyDescriptor label =
                new PropertyDescriptor("label",
                                       dataMapClass,
                                       "getLabel",
                                       null);
            PropertyDescriptor unit =
                new PropertyDescriptor("unit",
                                       dataMapClass,
                                       "getUnit",
                                       null);
            PropertyDescriptor dataMapType =
                new PropertyDescriptor("dataMapType",
                                       dataMapClass,
                                       "getDataMapType",
                                       null);
            PropertyDescriptor mappingInfo =
                new PropertyDescriptor("mappingInfo",
                                       dataMapClass,
                                       "getMappingInfo",
                                       null);
            return new PropertyDescriptor[]
            {
	            inputDataMap,
				label,
				unit,
				dataMapType,
				mappingInfo
            };
        } catch (IntrospectionException ex) {
            // An IntrospectionException here means a method name does not match a public method of
            // DataMapInfo.
            System.err.println("BeanInfo property mismatch for " + dataMapClass.getName());
            // Rethrown as an Error so introspection stops instead of returning a partial
            // descriptor list.
            throw new Error(ex.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                // SimpleBeanInfo.loadImage looks the file up as a resource next to this class and
                // yields null if it cannot be read.
                return loadImage("DataMapInfoColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("DataMapInfoColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("DataMapInfoMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("DataMapInfoMono32x32.gif");
            default:
                // Any other icon kind gets null, meaning no icon.
                return null;
            }
    }

    // Class-loading helper
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error so the static initializer above can call
            // this method without a try block.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
