package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The bean info class defines the properties associated
 * with the Boundary component.  So that the property information
 * will be made available by the BeanBox, the bean info class must be
 * in the same package as the component, and the name of the
 * bean info class must be the component name with the word <i>BeanInfo</i> appended. 
 */
public class BoundaryBeanInfo extends SimpleBeanInfo {

    private final static String copyright = "Copyright 1997-2000 Vendor";

    /**
     * This is resolved when the bean info class initializes. A missing Boundary class surfaces as
     * NoClassDefFoundError rather than ClassNotFoundException.
     */
    private static final Class boundaryClass = loadClass("com.zalnono.openviz2.viz.Boundary");

    /**
     * Specify the properties for the Boundary component
     *
     * @return an array of bean property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()  {

        try {
            // inputField is write-only (setter only) and outputField is read-only (getter only).
            // The two boolean properties are found through their standard accessor names,
            // getShowEdges/setShowEdges and getShowFaces/setShowFaces.
            PropertyDescriptor [] props = new PropertyDescriptor[] {

                // DATA PROPERTIES
                new PropertyDescriptor("inputField", boundaryClass, 
                    null, "setInputField"),

                new PropertyDescriptor("outputField", boundaryClass, 
                    "getOutputField", null),
                // GEOMETRY PROPERTIES
                new PropertyDescriptor("showEdges", boundaryClass),

                new PropertyDescriptor("showFaces", boundaryClass)
            };

            // add short descriptions for data properties
            props[0].setShortDescription("The input field source");
            // The indexes follow the array order above: 0 is inputField and 1 is outputField.
            props[1].setShortDescription("The output field source");


            return(props);

        } catch (IntrospectionException err) {
            // An IntrospectionException means a named accessor was not found on Boundary. It is
            // reported and turned into an Error instead of returning a partial list.
            System.err.println("BeanInfo property mismatch for " +
                boundaryClass.getName());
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
            return(loadImage("BoundaryColor16x16.gif"));
        }

        if (iconKind == BeanInfo.ICON_COLOR_32x32) {
            return(loadImage("BoundaryColor32x32.gif"));
        }

        if (iconKind == BeanInfo.ICON_MONO_16x16) {
            return(loadImage("BoundaryMono16x16.gif"));
        }

        if (iconKind == BeanInfo.ICON_MONO_32x32) {
            return(loadImage("BoundaryMono32x32.gif"));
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
