/*
 * Gives introspection and builder tools an explicit description of the BinnedDataMap bean:
 * fourteen property descriptors and four icon images. The bean class is resolved by name while
 * this class initializes, and getPropertyDescriptors builds each descriptor against it; an
 * unresolvable name makes initialization fail with NoClassDefFoundError.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinnedDataMapBeanInfo extends SimpleBeanInfo
 {
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * It is still null when beanClass is initialized, since it has no initializer, so the name
   * lookup always runs.
   */
  static Class beanClassCache;
  private static final Class beanClass = ((beanClassCache == null)
    ? (beanClassCache = loadClass("com.zalnono.openviz2.filter.BinnedDataMap")):beanClassCache);
  /**
   * This methods defines the property descriptors.
   *
   * @return PropertyDescriptor [] array of property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors()
   {
   try
    {
      // inputField is write-only because it has a null read method, and outputDataMap is read-only
      // because it has a null write method; every other descriptor uses the two-argument form and
      // needs both a getter and a setter on the bean.
      PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
      PropertyDescriptor outputDataMap = new PropertyDescriptor("outputDataMap", beanClass, "getOutputDataMap", null);
      PropertyDescriptor defaultValue = new PropertyDescriptor("defaultValue", beanClass);
      PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", beanClass);
      PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", beanClass);
      PropertyDescriptor extentsArrayIndex = new PropertyDescriptor("extentsArrayIndex", beanClass);
      PropertyDescriptor minExtent = new PropertyDescriptor("minExtent", beanClass);
      PropertyDescriptor maxExtent = new PropertyDescriptor("maxExtent", beanClass);
      PropertyDescriptor binMapping = new PropertyDescriptor("binMapping", beanClass);
      PropertyDescriptor outOfRangeBehavior = new PropertyDescriptor("outOfRangeBehavior", beanClass);
      PropertyDescriptor label = new PropertyDescriptor("label", beanClass);
      PropertyDescriptor unit = new PropertyDescriptor("unit", beanClass);
      PropertyDescriptor boundsIntervalBehavior = new PropertyDescriptor("boundsIntervalBehavior", beanClass);
      PropertyDescriptor outerOpenBoundBehavior = new PropertyDescriptor("outerOpenBoundBehavior", beanClass);
      return new PropertyDescriptor[] {inputField,outputDataMap,defaultValue,dataCollection,cellSetIndex,extentsArrayIndex,minExtent,maxExtent,binMapping,outOfRangeBehavior,label,unit,boundsIntervalBehavior,outerOpenBoundBehavior};
    }
    catch (Exception e)
    {
      // Catching Exception rather than IntrospectionException also sends any runtime failure while
      // building descriptors through the same message and unchecked Error.
      System.err.println("BeanInfo property mismatch for " + beanClass.getName());
      throw(new Error(e.toString()));
    }
   }/* getPropertyDescriptors() */

  public Image getIcon(int iconKind)
   {
    switch (iconKind)
     {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("BinnedDataMapColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("BinnedDataMapColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("BinnedDataMapMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("BinnedDataMapMono32x32.gif");
     }/*switch (iconKind)*/
    // Unknown icon kinds return null, the BeanInfo way of saying no icon; loadImage also returns
    // null when the named resource is absent.
    return null;
   }/* getIcon(int) */
  static Class loadClass(String name)
   {
    try
     {
      return Class.forName(name);
     }
    catch (ClassNotFoundException e)
     {
      // Converted to an Error because a checked exception cannot propagate out of a static field
      // initializer.
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }
 } //BinnedDataMapBeanInfo
