/*
 * Describes the bean properties and icons of LinearAxisMap for JavaBeans introspection. The bean
 * class is resolved by name once, when this class initializes. getPropertyDescriptors builds a new
 * descriptor array against that class on each call and turns any accessor mismatch into an Error,
 * while getIcon maps the four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
 * LinearAxisMapBeanInfo is the BeanInfo class for the JavaBean
 *    com.zalnono.openviz2.layout.LinearAxisMap
*/


public class LinearAxisMapBeanInfo  extends SimpleBeanInfo {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * This uses the class-qualified name because cachedBeanClass is declared below and is still
     * null here, so class$ always runs; a missing LinearAxisMap makes this class fail to
     * initialize.
     */
    private static final Class beanClass =  (LinearAxisMapBeanInfo.cachedBeanClass != null) ? LinearAxisMapBeanInfo.cachedBeanClass : (LinearAxisMapBeanInfo.cachedBeanClass = class$("com.zalnono.openviz2.layout.LinearAxisMap"));
    
    /** Property initialization */
    public PropertyDescriptor[] getPropertyDescriptors() {
         try {
             // A two-argument descriptor needs matching get/is and set methods on the bean, or its
             // construction throws. inputField is write-only and outputAxisMap read-only. Order
             // matters for the index used below.
             PropertyDescriptor propertySpecs[] = {
                 new PropertyDescriptor("startValue", beanClass),
                 new PropertyDescriptor("endValue", beanClass),
                 new PropertyDescriptor("identity", beanClass),
                 new PropertyDescriptor("minCoordinate", beanClass),
                 new PropertyDescriptor("maxCoordinate", beanClass),
                 new PropertyDescriptor("dataCollection", beanClass),
                 new PropertyDescriptor("arrayIndex", beanClass),
                 new PropertyDescriptor("processAllArrays", beanClass),
                 new PropertyDescriptor("cellSetIndex", beanClass),
                 new PropertyDescriptor("processAllCellSets", beanClass),
                 new PropertyDescriptor("label", beanClass),
                 new PropertyDescriptor("unit", beanClass),
                 new PropertyDescriptor("inputField", beanClass, null , "setInputField"),
                 new PropertyDescriptor("outputAxisMap", beanClass, "getOutputAxisMap", null),
                        };
            // Index 12 is inputField (startValue is 0, unit is 11); adding or removing an entry
            // above shifts it.
            propertySpecs[12].setShortDescription("The input field");
                return propertySpecs;
        } catch (Exception e) { 
          // Logs the bean name, then rethrows as an Error carrying the original exception text.
          System.err.println( new StringBuffer().append("BeanInfo property mismatch for ").append(  beanClass.getName() ).toString());throw new Error( e.toString());}
        }
      
    /** Icon initializations */
    public Image getIcon(int iconKind){              switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16: return loadImage("LinearAxisMapColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("LinearAxisMapColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:  return loadImage("LinearAxisMapMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:  return loadImage("LinearAxisMapMono32x32.gif");}return null;}
    
    
    
    /** Cache for the bean class. */
    static Class cachedBeanClass;

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
    
} // End public class LinearAxisMapBeanInfo
