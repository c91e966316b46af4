package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
 * Viewport2DBeanInfo is the BeanInfo class for the JavaBean
 *    com.zalnono.openviz2.layout.Viewport2D
*/


public class Viewport2DBeanInfo  extends SimpleBeanInfo {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * cachedBeanClass has no initializer, so the value stored here survives its later declaration.
     * A missing Viewport2D throws NoClassDefFoundError while this class loads.
     */
    private static final Class beanClass =  (Viewport2DBeanInfo.cachedBeanClass != null) ? Viewport2DBeanInfo.cachedBeanClass : (Viewport2DBeanInfo.cachedBeanClass = class$("com.zalnono.openviz2.layout.Viewport2D"));
    
    /** No property descriptors are exposed. */
    public PropertyDescriptor[] getPropertyDescriptors(){return null;}
      
    /** Icon initializations */
    public Image getIcon(int iconKind){              switch (iconKind) {
        // Any other iconKind returns null, and loadImage returns null when the named resource is
        // not found beside this class.
        case BeanInfo.ICON_COLOR_16x16: return loadImage("Viewport2DColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("Viewport2DColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:  return loadImage("Viewport2DMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:  return loadImage("Viewport2DMono32x32.gif");}return null;}
    
    /** Cache for the bean class. */
    static Class cachedBeanClass;

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
    
} // End public class Viewport2DBeanInfo
