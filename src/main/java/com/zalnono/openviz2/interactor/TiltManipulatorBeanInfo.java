/*
 * Supplies JavaBeans metadata for a manipulator class loaded by name: an ordered list of
 * twenty-one properties and four icon images. The target class is resolved once, during
 * initialization, into a static final field. getPropertyDescriptors builds fresh descriptors
 * against that class on each call. Any property whose accessors cannot be found becomes a fatal
 * Error rather than a partial list.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TiltManipulatorBeanInfo extends SimpleBeanInfo {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    /**
     * The cache field is declared further down and has no initializer, so it is still null here.
     * Naming it with the class prefix is what lets this initializer read and assign it before its
     * declaration; a bare simple name would be rejected as an illegal forward reference.
     */
    private static final Class manipulatorClass = TiltManipulatorBeanInfo.manipulatorClassCache == null ? 
        (TiltManipulatorBeanInfo.manipulatorClassCache = loadClass("com.zalnono.openviz2.interactor.TiltManipulator")) : TiltManipulatorBeanInfo.manipulatorClassCache;
    public TiltManipulatorBeanInfo() {
        super();
    }
    
    /**
     * Returning a non-null array makes the Introspector use exactly these properties instead of
     * discovering them by reflection. Each PropertyDescriptor(name, class) looks for isX or getX
     * and for setX, where X is the name with its first letter capitalized. It throws
     * IntrospectionException if the reader or the writer is missing.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
    try {
        // Each call allocates a new array and new descriptors. The order written here is the order
        // callers receive.
        PropertyDescriptor onprops[] = { new PropertyDescriptor("appearance", manipulatorClass),
                                        new PropertyDescriptor("axis", manipulatorClass),
                                        new PropertyDescriptor("defaultTiltAngle", manipulatorClass),
                                        new PropertyDescriptor("defaultTwistAngle", manipulatorClass),
                                        new PropertyDescriptor("minTiltAngle", manipulatorClass),
                                        new PropertyDescriptor("maxTiltAngle", manipulatorClass),
                                        new PropertyDescriptor("minTwistAngle", manipulatorClass),
                                        new PropertyDescriptor("maxTwistAngle", manipulatorClass),
                                        new PropertyDescriptor("tiltEnabled", manipulatorClass),
                                        new PropertyDescriptor("tiltLimitsEnabled", manipulatorClass),
                                        new PropertyDescriptor("twistEnabled", manipulatorClass),
                                        new PropertyDescriptor("twistLimitsEnabled", manipulatorClass),
                                        new PropertyDescriptor("tiltIncrement", manipulatorClass),
                                        new PropertyDescriptor("twistIncrement", manipulatorClass),
                                        new PropertyDescriptor("tiltAngle", manipulatorClass),
                                        new PropertyDescriptor("twistAngle", manipulatorClass),
                                        new PropertyDescriptor("remainActive", manipulatorClass),
                                        new PropertyDescriptor("color", manipulatorClass),
                                        new PropertyDescriptor("activeColor", manipulatorClass),
                                        new PropertyDescriptor("pressedColor", manipulatorClass),
                                        new PropertyDescriptor("startMatrix", manipulatorClass)};
                                        return onprops;
                                    } catch (IntrospectionException ex) {
                                        // Stderr names the class, then the Error carries the
                                        // exception text. The Error propagates out of the caller,
                                        // so no descriptor list is returned at all.
                                        System.err.println("BeanInfo property mismatch for " + manipulatorClass.getName());
 throw(new Error(ex.toString()));
}
}
    
        /**
         * loadImage resolves each file name as a resource beside this class and yields null if it
         * cannot be read. Any kind other than the four ICON constants also gets null, which bean
         * tools treat as no icon.
         */
        public Image getIcon(int kind) {
        switch (kind) {
            case ICON_COLOR_16x16: return loadImage("AVSColor16x16.gif");
            case ICON_COLOR_32x32: return loadImage("AVSColor32x32.gif");
            case ICON_MONO_16x16: return loadImage("AVSMono16x16.gif");
            case ICON_MONO_32x32: return loadImage("AVSMono32x32.gif");
            }
            return null;
    }
    /**
     * Written only by the initializer of manipulatorClass above.
     */
    static Class manipulatorClassCache; // cache for Class.forName call
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails static
     * initialization with an unchecked Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
