package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes TreeFieldBuilder bean for PropertySheet.
 */
public class TreeFieldBuilderBeanInfo extends SimpleBeanInfo {

    private static final String copyright = "Copyright 1997-2001 Example Vendor";

    /**
     * The class is resolved once, when this class is initialised; if TreeFieldBuilder cannot be
     * found, NoClassDefFoundError is thrown then.
     */
    private static final Class beanClass =
            (TreeFieldBuilderBeanInfo.cachedClass==null ? TreeFieldBuilderBeanInfo.cachedClass = loadClass("com.zalnono.openviz2.interim.TreeFieldBuilder") : TreeFieldBuilderBeanInfo.cachedClass);

    /**
     * Gets the property descriptors for the PropertySheet.
     *
     * @return the property descriptors for the PropertySheet
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Both outputs are read-only; only treeLayout needs a setter.
            PropertyDescriptor p1 = new PropertyDescriptor("outputField", beanClass,"getOutputField",null);
            PropertyDescriptor p2 = new PropertyDescriptor("outputAxisMap", beanClass,"getOutputAxisMap",null);
            PropertyDescriptor p3 = new PropertyDescriptor("treeLayout", beanClass);
            return new PropertyDescriptor[]{p1, p2, p3};
        } catch (Exception ex) {
            // Any failure to build a descriptor becomes a fatal Error.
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
        // These icon files are specific to this bean; any other icon kind gives null.
        switch (whichIcon) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("TreeFieldBuilderColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("TreeFieldBuilderColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("TreeFieldBuilderMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("TreeFieldBuilderMono32x32.gif");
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
