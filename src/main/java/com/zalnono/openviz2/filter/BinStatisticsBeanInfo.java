/*
 * Supplies JavaBeans introspection and builder tools with an explicit description of the
 * BinStatistics bean: nine property descriptors, short descriptions for the input and output
 * fields, and four icon images. The bean class is looked up by name while this class initializes,
 * and getPropertyDescriptors builds every descriptor against it, so a wrong name stops
 * initialization with NoClassDefFoundError.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinStatisticsBeanInfo extends SimpleBeanInfo
 {
  private final static String copyright = "Copyright 1997-2001 Example Vendor";
  /**
   * Has no initializer, so it is still null when beanClass is initialized and the lookup always
   * runs.
   */
  static Class beanClassCache;
  private static final Class beanClass = ((beanClassCache == null)
    ? (beanClassCache = loadClass("com.zalnono.openviz2.filter.BinStatistics")):beanClassCache);
  /**
   * This methods defines the property descriptors.
   *
   * @return PropertyDescriptor [] array of property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors()
   {
   try
    {
      // Passing null as the read method makes inputField write-only, and outputField below passes
      // a null write method and is read-only; the two-argument form used for the rest requires
      // both a getter and a setter on the bean.
      PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
      inputField.setShortDescription("The input field source");
      PropertyDescriptor outputField = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
      outputField.setShortDescription("The output field source");
      PropertyDescriptor outputFieldType = new PropertyDescriptor("outputFieldType", beanClass);
      PropertyDescriptor xBinIndex = new PropertyDescriptor("xBinIndex", beanClass);
      PropertyDescriptor yBinIndex = new PropertyDescriptor("yBinIndex", beanClass);
      PropertyDescriptor zBinIndex = new PropertyDescriptor("zBinIndex", beanClass);
      PropertyDescriptor xAxisMap = new PropertyDescriptor("xAxisMap", beanClass, null, "setXAxisMap");
      PropertyDescriptor yAxisMap = new PropertyDescriptor("yAxisMap", beanClass, null, "setYAxisMap");
      PropertyDescriptor zAxisMap = new PropertyDescriptor("zAxisMap", beanClass, null, "setZAxisMap");
      return new PropertyDescriptor[] {inputField,outputField,outputFieldType,xBinIndex,yBinIndex,zBinIndex,xAxisMap,yAxisMap,zAxisMap};
    }
    catch (IntrospectionException e)
    {
      // A missing accessor surfaces as IntrospectionException, which is reported here and rethrown
      // as an unchecked Error holding only its text.
      System.err.println("BeanInfo property mismatch for " + beanClass.getName());
      throw(new Error(e.toString()));
    }
   }/* getPropertyDescriptors() */

  public Image getIcon(int iconKind)
   {
    switch (iconKind)
     {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("BinStatisticsColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("BinStatisticsColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("BinStatisticsMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("BinStatisticsMono32x32.gif");
     }/*switch (iconKind)*/
    // Other icon kinds get null, meaning no icon.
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
      // A checked exception cannot escape a static field initializer, so it is rethrown as an
      // Error.
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }
 } //BinStatisticsBeanInfo
