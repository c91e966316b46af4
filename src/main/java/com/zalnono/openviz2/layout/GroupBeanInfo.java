package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
 * GroupBeanInfo is the BeanInfo class for the JavaBean
 *    com.zalnono.openviz2.layout.Group
*/


public class GroupBeanInfo  extends SimpleBeanInfo {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * cachedBeanClass is declared below without an initializer, so the value stored here is kept.
     * If Group cannot be found, loading this BeanInfo throws NoClassDefFoundError.
     */
    private static final Class beanClass =  (GroupBeanInfo.cachedBeanClass != null) ? GroupBeanInfo.cachedBeanClass : (GroupBeanInfo.cachedBeanClass = class$("com.zalnono.openviz2.layout.Group"));
    
    /** No property descriptors are exposed. */
    public PropertyDescriptor[] getPropertyDescriptors(){return null;}
      
    /** Icon initializations */
    public Image getIcon(int iconKind){              switch (iconKind) {
        // Any other iconKind returns null, and loadImage returns null when the named resource is
        // not found beside this class.
        case BeanInfo.ICON_COLOR_16x16: return loadImage("GroupColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("GroupColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:  return loadImage("GroupMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:  return loadImage("GroupMono32x32.gif");}return null;}
    
    /** Cache for the bean class. */
    static Class cachedBeanClass;

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
    
} // End public class GroupBeanInfo
