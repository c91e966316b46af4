/*
 * Describes the ClampDataArray bean to introspection and builder tools through nine explicit
 * property descriptors, short descriptions for the input and output fields, and four icon images.
 * The bean class is resolved by name during static initialization and every descriptor is built
 * against it, so an unknown name fails initialization with NoClassDefFoundError.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ClampDataArrayBeanInfo extends SimpleBeanInfo
 {
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Has no initializer, so it is null when beanClass is set and the lookup always happens.
   */
  static Class beanClassCache;
  private static final Class beanClass = ((beanClassCache == null)
    ? (beanClassCache = loadClass("com.zalnono.openviz2.filter.ClampDataArray")):beanClassCache);
  /**
   * This methods defines the property descriptors.
   *
   * @return PropertyDescriptor [] array of property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors()
   {
   try
    {
      // With a null read method inputField is write-only, and outputField, with a null write
      // method, is read-only; the two-argument descriptors below need both accessors to exist on
      // the bean.
      PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
      inputField.setShortDescription("The input field source");
      PropertyDescriptor outputField = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
      outputField.setShortDescription("The output field source");
      PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", beanClass);
      PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", beanClass);
      PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", beanClass);
      PropertyDescriptor processAllArrays = new PropertyDescriptor("processAllArrays", beanClass);
      PropertyDescriptor processAllCellSets = new PropertyDescriptor("processAllCellSets", beanClass);
      PropertyDescriptor minValue = new PropertyDescriptor("minValue", beanClass);
      PropertyDescriptor maxValue = new PropertyDescriptor("maxValue", beanClass);
      return new PropertyDescriptor[] {inputField,outputField,dataCollection,arrayIndex,cellSetIndex,processAllArrays,processAllCellSets,minValue,maxValue};
    }
    catch (Exception e)
    {
      // Any exception while building descriptors, such as one from a missing accessor, is printed
      // and rethrown as an unchecked Error with only its text.
      System.err.println("BeanInfo property mismatch for " + beanClass.getName());
      throw(new Error(e.toString()));
    }
   }/* getPropertyDescriptors() */

  public Image getIcon(int iconKind)
   {
    switch (iconKind)
     {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("ClampDataArrayColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("ClampDataArrayColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("ClampDataArrayMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("ClampDataArrayMono32x32.gif");
     }/*switch (iconKind)*/
    // Other icon kinds yield null, meaning no icon.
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
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }
 } //ClampDataArrayBeanInfo
