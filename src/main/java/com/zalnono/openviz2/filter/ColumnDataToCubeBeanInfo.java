/*
 * Describes ColumnDataToCube to JavaBeans introspection: three properties and four icons. The bean
 * class is resolved once by name into a static field, which getPropertyDescriptors passes to each
 * PropertyDescriptor.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColumnDataToCubeBeanInfo extends SimpleBeanInfo {
    private static final String copyright = "Copyright 1997-2002 Sample Vendor";

    /**
     * The qualified name lets this initializer read a field declared after it; that field still
     * holds null here, so loadClass runs.
     */
    private static final Class cubeClass = (ColumnDataToCubeBeanInfo.cubeClassLoaded != null ? ColumnDataToCubeBeanInfo.cubeClassLoaded : (ColumnDataToCubeBeanInfo.cubeClassLoaded = loadClass("com.zalnono.openviz2.filter.ColumnDataToCube")));
    static Class cubeClassLoaded;

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A null reader makes inputField write-only, and outputField is read-only; the third
            // descriptor relies on default get/set naming, matching getOutputNodeDataArrayOrder
            // and setOutputNodeDataArrayOrder.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", cubeClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            PropertyDescriptor outputField = new PropertyDescriptor("outputField", cubeClass, "getOutputField", null);
            outputField.setShortDescription("The output field source");
            PropertyDescriptor outputNodeDataArrayOrder = new PropertyDescriptor("outputNodeDataArrayOrder", cubeClass);
            return new PropertyDescriptor[] { inputField, outputField, outputNodeDataArrayOrder };
        }
        catch (IntrospectionException e) {
            // Thrown when a named accessor is missing on the bean class; it is logged and turned
            // into an unchecked Error.
            System.err.println("BeanInfo property mismatch for "+cubeClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind) {
        // The four standard icon kinds map to GIFs loaded through SimpleBeanInfo.loadImage; any
        // other kind gets null.
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ColumnDataToCubeColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ColumnDataToCubeColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ColumnDataToCubeMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ColumnDataToCubeMono32x32.gif");
        }

      return null;
    }

    static Class loadClass(String className) {
      Class result;
      try {
        result = Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError (e.getMessage());
      }
      return result;
    }
}
