/*
 * Describes Viewer to JavaBeans introspection by exposing three properties and supplying images
 * for four icon kinds.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ViewerBeanInfo extends SimpleBeanInfo
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";


    /**
     * Introspectors public API.
     */
    

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor _highlightMode = new PropertyDescriptor("highlightMode", viewerClass);
            PropertyDescriptor _pickDepth = new PropertyDescriptor("pickDepth", viewerClass);
            // pickType names only a read method and passes null for the write method, so it is
            // read-only. The two descriptors above look up get and set methods by name, and a
            // missing one raises IntrospectionException.
            PropertyDescriptor _pickType = new PropertyDescriptor("pickType", viewerClass, "getPickType", null);

            PropertyDescriptor[] pds = {
                _highlightMode,
                _pickDepth,
                _pickType,
            };
            return pds;
        } catch (IntrospectionException ex) {
            // A mismatch becomes an Error, so no partial property list is returned.
            System.err.println("BeanInfo property mismatch for " + viewerClass.getName());
            throw new Error(ex.toString());
        }
    }

    public Image getIcon(int iconKind) {
        // loadImage loads each file as a resource relative to this class and gives null if it
        // cannot be loaded.
        switch ( iconKind ) {
          case BeanInfo.ICON_COLOR_16x16:
                    return loadImage("ViewerColor16x16.gif");
          case BeanInfo.ICON_COLOR_32x32:
                    return loadImage("ViewerColor32x32.gif");
          case BeanInfo.ICON_MONO_16x16:
                    return loadImage("ViewerMono16x16.gif");
          case BeanInfo.ICON_MONO_32x32:
                    return loadImage("ViewerMono32x32.gif");
        }
        // Any other icon kind has no image.
        return null;
    }

    // The bean class described by this BeanInfo
    private static final Class viewerClass = Viewer.class;

}
