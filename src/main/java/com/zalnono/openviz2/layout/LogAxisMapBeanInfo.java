/*
 * Describes the bean properties and icons of LogAxisMap for JavaBeans introspection, including its
 * base property. The bean class is resolved by name once, when this class initializes.
 * getPropertyDescriptors builds a new descriptor array on each call and turns any accessor
 * mismatch into an Error, while getIcon maps the four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
 * LogAxisMapBeanInfo is the BeanInfo class for the JavaBean
 *    com.zalnono.openviz2.layout.LogAxisMap
*/


public class LogAxisMapBeanInfo  extends SimpleBeanInfo {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * This is qualified by class name because cachedBeanClass is declared below and is still null
     * here, so class$ always runs; if LogAxisMap cannot be found, this class fails to initialize.
     */
    private static final Class beanClass =  (LogAxisMapBeanInfo.cachedBeanClass != null) ? LogAxisMapBeanInfo.cachedBeanClass : (LogAxisMapBeanInfo.cachedBeanClass = class$("com.zalnono.openviz2.layout.LogAxisMap"));
    
    /** Property initialization */
    public PropertyDescriptor[] getPropertyDescriptors() {
         try {
             // A two-argument descriptor needs matching get/is and set methods on LogAxisMap, or
             // its construction throws. inputField is write-only and outputAxisMap read-only.
             PropertyDescriptor propertySpecs[] = {
                 new PropertyDescriptor("startValue", beanClass),
                 new PropertyDescriptor("endValue", beanClass),
                 new PropertyDescriptor("minCoordinate", beanClass),
                 new PropertyDescriptor("maxCoordinate", beanClass),
                 new PropertyDescriptor("dataCollection", beanClass),
                 new PropertyDescriptor("arrayIndex", beanClass),
                 new PropertyDescriptor("processAllArrays", beanClass),
                 new PropertyDescriptor("cellSetIndex", beanClass),
                 new PropertyDescriptor("processAllCellSets", beanClass),
                 new PropertyDescriptor("label", beanClass),
                 new PropertyDescriptor("unit", beanClass),
                 new PropertyDescriptor("base", beanClass ),
                 new PropertyDescriptor("inputField", beanClass, null , "setInputField"),
                 new PropertyDescriptor("outputAxisMap", beanClass, "getOutputAxisMap", null),
                        };
            // Index 12 is inputField here too (startValue is 0, base is 11); reordering entries
            // above would move the description.
            propertySpecs[12].setShortDescription("The input field");
                return propertySpecs;
        } catch (Exception e) { 
          System.err.println( new StringBuffer().append("BeanInfo property mismatch for ").append(  beanClass.getName() ).toString());throw new Error( e.toString());}
        }
      
    /** Icon initializations */
    public Image getIcon(int iconKind){              switch (iconKind) {
        // Any icon kind outside these four cases returns null.
        case BeanInfo.ICON_COLOR_16x16: return loadImage("LogAxisMapColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("LogAxisMapColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:  return loadImage("LogAxisMapMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:  return loadImage("LogAxisMapMono32x32.gif");}return null;}
    
    /** Cache for the bean class. */
    static Class cachedBeanClass;

    /** Looks up a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class class$(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
    
} // End public class LogAxisMapBeanInfo
