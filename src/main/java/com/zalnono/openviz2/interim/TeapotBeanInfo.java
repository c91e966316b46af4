/*
 * Tells JavaBeans introspection and property sheets which properties of the Teapot class to expose
 * and which icons to show. The Teapot class is resolved once, during static initialization,
 * through loadClass and the shared cachedClass field. getPropertyDescriptors then builds one
 * descriptor per listed property against that class, and getIcon maps the four standard icon kinds
 * to image resources.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes Teapot bean for PropertySheet.
 */
public class TeapotBeanInfo extends SimpleBeanInfo {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Resolved when this class initializes; because cachedClass has no initializer of its own, the
     * value stored here is not reset afterwards.
     */
    private static final Class beanClass =
            (TeapotBeanInfo.cachedClass==null ? TeapotBeanInfo.cachedClass = loadClass("com.zalnono.openviz2.interim.Teapot") : TeapotBeanInfo.cachedClass);

    /**
     * Gets the property descriptors for the PropertySheet.
     *
     * @return the property descriptors for the PropertySheet
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each two-argument descriptor looks up read and write accessors on Teapot by the
            // usual bean naming rules, and throws IntrospectionException if they are missing or
            // mismatched.
            PropertyDescriptor p1 = new PropertyDescriptor("numRows", beanClass);
            PropertyDescriptor p1a = new PropertyDescriptor("numCols", beanClass);
            PropertyDescriptor p2 = new PropertyDescriptor("doPoints", beanClass);
            PropertyDescriptor p3 = new PropertyDescriptor("doLines", beanClass);
            PropertyDescriptor p4 = new PropertyDescriptor("doSurface", beanClass);
            PropertyDescriptor p5 = new PropertyDescriptor("doControlPoints", beanClass);
            PropertyDescriptor p6 = new PropertyDescriptor("doControlGrid", beanClass);
            PropertyDescriptor p7 = new PropertyDescriptor("doNormals", beanClass);
            PropertyDescriptor p8 = new PropertyDescriptor("doLabels", beanClass);
            PropertyDescriptor p10 = new PropertyDescriptor("doNodeColors", beanClass);
            PropertyDescriptor p11 = new PropertyDescriptor("doCellColors", beanClass);
            PropertyDescriptor p12 = new PropertyDescriptor("doCellSetColors", beanClass);
            PropertyDescriptor p13 = new PropertyDescriptor("doNodeGlyphScales", beanClass);
            PropertyDescriptor p14 = new PropertyDescriptor("doCellGlyphScales", beanClass);
            PropertyDescriptor p15 = new PropertyDescriptor("doCellSetGlyphScales", beanClass);
            PropertyDescriptor p16 = new PropertyDescriptor("doNodeGlyphOrientations", beanClass);
            PropertyDescriptor p17 = new PropertyDescriptor("doCellGlyphOrientations", beanClass);
            PropertyDescriptor p18 = new PropertyDescriptor("doCellSetGlyphOrientations", beanClass);
            PropertyDescriptor p19 = new PropertyDescriptor("doNodeTextVectors", beanClass);
            PropertyDescriptor p20 = new PropertyDescriptor("doCellTextVectors", beanClass);
            PropertyDescriptor p21 = new PropertyDescriptor("doCellSetTextVectors", beanClass);
            PropertyDescriptor p22 = new PropertyDescriptor("doColorDataMap", beanClass);
            PropertyDescriptor p23 = new PropertyDescriptor("doGlyphScaleDataMap", beanClass);
            PropertyDescriptor p24 = new PropertyDescriptor("doGlyphOrientationDataMap", beanClass);
            PropertyDescriptor p25 = new PropertyDescriptor("doFieldTransform", beanClass);
            PropertyDescriptor p26 = new PropertyDescriptor("doTextureIndices", beanClass);
            // Passing null as the write method makes outputField read-only.
            PropertyDescriptor p27 = new PropertyDescriptor("outputField", beanClass,"getOutputField", null);
            return new PropertyDescriptor[]{p1, p1a, p2, p3, p4, p5, p6, p7, p8, p10, p11,
                        p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27};
        } catch (IntrospectionException ex) {
            // Any mismatch is reported and turned into an Error, so a renamed accessor in Teapot
            // fails loudly instead of silently dropping a property.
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
        // Each of the four standard icon kinds maps to an image resource that
        // SimpleBeanInfo.loadImage loads relative to this class; any other value yields null,
        // meaning no icon.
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
        // Wraps the checked ClassNotFoundException in NoClassDefFoundError so the method can run
        // inside a static field initializer.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Shared cache written by the beanClass initializer; it is package-private, so other classes
     * in this package can read it.
     */
    static Class cachedClass;
}
