/*
 * Describes JFieldViewer to JavaBeans introspection, so builder tools can list its input field,
 * element count and show-all properties and pick a palette icon.
 */
package com.zalnono.openviz2.developer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  Bean Info for JField Viewer
 */
public class JFieldViewerBeanInfo
        extends SimpleBeanInfo {
    private final static Class beanClass = JFieldViewer.class;

    /**
    *  Gets the propertyDescriptors attribute of the JFieldViewerBeanInfo object
    *
    * @return The propertyDescriptors value
    */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The null read method makes inputField write-only: tools can connect a source through
            // setInputField but cannot read one back.
            PropertyDescriptor inputFieldDescriptor = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
            inputFieldDescriptor.setShortDescription("The input field");
            // This form finds getter and setter by naming convention, so renaming
            // getNumDataElements, getShowAllData or their setters raises IntrospectionException.
            PropertyDescriptor numDataElementsDescriptor = new PropertyDescriptor("numDataElements", beanClass);
            PropertyDescriptor showAllDataDescriptor = new PropertyDescriptor("showAllData", beanClass);
            return new PropertyDescriptor[] {inputFieldDescriptor, numDataElementsDescriptor, showAllDataDescriptor};
        }
        catch (IntrospectionException e) {
            // A descriptor that cannot find its methods is reported and rethrown as an Error, so
            // introspection fails at once instead of returning a partial property list.
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     *  Gets the icon attribute of the JFieldViewerBeanInfo object
     *
     * @param iconType The requested icon kind
     * @return The icon value
     */
    public Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("AVSColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("AVSMono32x32.gif");
            default:
                return null;
        }
    }
}
