/*
 * Describes the CombineAxisMaps component to JavaBeans introspection through three property
 * descriptors and four icon files. The component class is resolved once when this class
 * initializes, and each getPropertyDescriptors call builds new descriptors against it, so a
 * renamed accessor shows up as an Error at that call.
 */
package com.zalnono.openviz2.layout;

/**
Bean information for the CombineAxisMaps component.
*/
public class CombineAxisMapsBeanInfo extends java.beans.SimpleBeanInfo {

    // ****************** Copyright ******************
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * If the class cannot be loaded, the NoClassDefFoundError from classForName escapes class
     * initialization and this bean info cannot be used.
     */
    private static final Class componentClass = classForName("com.zalnono.openviz2.layout.CombineAxisMaps");

    /**
    Returns the property descriptors.
    <br>@return the property descriptors.
    */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A named getter with a null setter makes outputAxisMap read-only to builder tools.
            java.beans.PropertyDescriptor outputAxisMap = new java.beans.PropertyDescriptor("outputAxisMap", componentClass, "getOutputAxisMap", null);
            java.beans.PropertyDescriptor min = new java.beans.PropertyDescriptor("min", componentClass);
            java.beans.PropertyDescriptor max = new java.beans.PropertyDescriptor("max", componentClass);

            return new java.beans.PropertyDescriptor[] {
                    outputAxisMap,
                    min,
                    max
                };
        }
        catch(Exception e) {
            // Any failure, such as a missing accessor, is printed and rethrown as an Error
            // carrying only the message text.
            System.err.println("BeanInfo property mismatch for " + componentClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
    Returns the icon for the component.
    <br>@param size the icon size
    <br>@return the icon
    */
    public java.awt.Image getIcon(int size) {
        switch (size) {
        case     java.beans.BeanInfo.ICON_COLOR_16x16:
            return (loadImage ("CombineAxisMapsColor16x16.gif"));
        case     java.beans.BeanInfo.ICON_COLOR_32x32:
            return (loadImage ("CombineAxisMapsColor32x32.gif"));
        case     java.beans.BeanInfo.ICON_MONO_16x16:
            return (loadImage ("CombineAxisMapsMono16x16.gif"));
        case     java.beans.BeanInfo.ICON_MONO_32x32:
            return (loadImage ("CombineAxisMapsMono32x32.gif"));
        default:
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so the call can sit in a
     * static field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
