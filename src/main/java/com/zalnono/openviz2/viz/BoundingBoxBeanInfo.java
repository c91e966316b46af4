package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The bean info class defines the properties associated
 * with the BoundingBox component.  So that the property information
 * will be made available by the BeanBox, the bean info class must be
 * in the same package as the component, and the name of the
 * bean info class must be the component name with the word <i>BeanInfo</i> appended. 
 */
public class BoundingBoxBeanInfo extends SimpleBeanInfo {

    private final static String copyright = "Copyright 1997-2000 Vendor";

    /**
     * This is resolved when the bean info class initializes. A missing BoundingBox class surfaces
     * as NoClassDefFoundError.
     */
    private static final Class boundingBoxClass = loadClass("com.zalnono.openviz2.viz.BoundingBox");

    /**
     * Specify the properties for the BoundingBox component
     *
     * @return an array of bean property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()  {

        try {
            // Both properties work in one direction only: inputField has only a setter and
            // outputField only a getter. There are no geometry properties to declare.
            PropertyDescriptor [] props = new PropertyDescriptor[] {

                // DATA PROPERTIES
                new PropertyDescriptor("inputField", boundingBoxClass, 
                    null, "setInputField"),

                new PropertyDescriptor("outputField", boundingBoxClass, 
                    "getOutputField", null)
            };

            // add short descriptions for data properties
            props[0].setShortDescription("The input field source");
            // The indexes follow the array order above: 0 is inputField and 1 is outputField.
            props[1].setShortDescription("The output field source");


            return(props);

        } catch (IntrospectionException err) {
            // An IntrospectionException means a named accessor was not found on BoundingBox. It is
            // reported and turned into an Error instead of returning a partial list.
            System.err.println("BeanInfo property mismatch for " +
                boundingBoxClass.getName());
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
            return(loadImage("BoundingBoxColor16x16.gif"));
        }

        if (iconKind == BeanInfo.ICON_COLOR_32x32) {
            return(loadImage("BoundingBoxColor32x32.gif"));
        }

        if (iconKind == BeanInfo.ICON_MONO_16x16) {
            return(loadImage("BoundingBoxMono16x16.gif"));
        }

        if (iconKind == BeanInfo.ICON_MONO_32x32) {
            return(loadImage("BoundingBoxMono32x32.gif"));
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
