package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The bean info class defines the properties associated
 * with the CropSpatial component.  So that the property information
 * will be made available by the BeanBox, the bean info class must be
 * in the same package as the component, and the name of the
 * bean info class must be the component name with the word <i>BeanInfo</i> appended. 
 */
public class CropSpatialBeanInfo extends SimpleBeanInfo {

    private final static String copyright = "Copyright 1997-2000 Vendor";

    /**
     * This is resolved when the bean info class initializes. A missing CropSpatial class surfaces
     * as NoClassDefFoundError.
     */
    private static final Class cropSpatialClass = loadClass("com.zalnono.openviz2.viz.CropSpatial");

    /**
     * Specify the properties for the CropSpatial component
     *
     * @return an array of bean property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()  {

        try {
            // Accessor names come from capitalising the first letter of the property name, so
            // "xMin" is served by getXMin and setXMin. Renaming either accessor makes the
            // descriptor constructor throw IntrospectionException.
            PropertyDescriptor [] props = new PropertyDescriptor[] {

                // DATA PROPERTIES
                new PropertyDescriptor("inputField", cropSpatialClass, 
                    null, "setInputField"),

                new PropertyDescriptor("outputField", cropSpatialClass, 
                    "getOutputField", null),
                // GEOMETRY PROPERTIES
                new PropertyDescriptor("xMin", cropSpatialClass),

                new PropertyDescriptor("xMax", cropSpatialClass),

                new PropertyDescriptor("yMin", cropSpatialClass),

                new PropertyDescriptor("yMax", cropSpatialClass),

                new PropertyDescriptor("zMin", cropSpatialClass),

                new PropertyDescriptor("zMax", cropSpatialClass)
            };

            // add short descriptions for data properties
            props[0].setShortDescription("The input field source");
            // Only the two field sources get short descriptions; the six bounds get none. The
            // indexes follow the array order above.
            props[1].setShortDescription("The output field source");


            return(props);

        } catch (IntrospectionException err) {
            // An IntrospectionException means a named accessor was not found on CropSpatial. It is
            // reported and turned into an Error instead of returning a partial list.
            System.err.println("BeanInfo property mismatch for " +
                cropSpatialClass.getName());
            throw new Error(err.toString());
        }
    }

    /**
     * Implementation of the getIcon method of the bean info.  The icon to be used in the
     * BeanBox is identified within this method.
     *
     * @param iconKind the particular kind of the icon that is to be used in the beans directory
     * @returns image the actual image that is to be drawn in the beans directory
     */
    public Image getIcon(int iconKind) {

         if (iconKind == BeanInfo.ICON_COLOR_16x16) {
            return(loadImage("CropSpatialColor16x16.gif"));
        }

        if (iconKind == BeanInfo.ICON_COLOR_32x32) {
            return(loadImage("CropSpatialColor32x32.gif"));
        }

        if (iconKind == BeanInfo.ICON_MONO_16x16) {
            return(loadImage("CropSpatialMono16x16.gif"));
        }

        if (iconKind == BeanInfo.ICON_MONO_32x32) {
            return(loadImage("CropSpatialMono32x32.gif"));
        }

        // Icon kinds other than the four standard ones get no icon.
        return(null);
    }

    private static Class loadClass(String classname) {
        try {
    return(Class.forName(classname));
        }
        catch (ClassNotFoundException exc) {
    throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
