package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes Spirograph bean for PropertySheet.
 */
public class SpirographBeanInfo extends SimpleBeanInfo {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The class is resolved once, when this class is initialised; if Spirograph cannot be found,
     * NoClassDefFoundError is thrown then.
     */
    private static final Class beanClass = (SpirographBeanInfo.cachedClass==null ? SpirographBeanInfo.cachedClass = loadClass("com.zalnono.openviz2.interim.Spirograph") : SpirographBeanInfo.cachedClass);

    /**
     * Gets the property descriptors for the PropertySheet.
     *
     * @return the property descriptors for the PropertySheet
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor p1 = new PropertyDescriptor("numerator",beanClass);
            PropertyDescriptor p2 = new PropertyDescriptor("denominator",beanClass);
            PropertyDescriptor p3 = new PropertyDescriptor("innerRadius",beanClass);
            PropertyDescriptor p4 = new PropertyDescriptor("outerRadius",beanClass);
            // Read-only: there is no write method.
            PropertyDescriptor p5 = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
            return new PropertyDescriptor[]{p1, p2, p3, p4, p5};
        } catch (Exception ex) {
            // Any failure to build a descriptor, including one that is not an introspection error,
            // becomes a fatal Error.
            System.err.println("BeanInfo property mismatch for "+beanClass.getName());
            throw new Error(ex.toString());
        }
    }


    /**
     * Gets the Bean Icon.
     *
     * @param whichIcon Specifies which of the 4 icons is requested.
     *
     * @return the Bean Icon.
     */
    public Image getIcon(int whichIcon) {
        // Images are loaded relative to this class; any other icon kind gives null.
        switch (whichIcon) {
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

    /**
     * This method loads a class by name.
     *
     * @param className The name of the class to load.
     *
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
               // Turned into an Error so it can be thrown from a static field initialiser.
               throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static Class cachedClass;
}
