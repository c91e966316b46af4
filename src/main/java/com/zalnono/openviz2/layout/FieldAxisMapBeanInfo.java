/*
 * Describes FieldAxisMap to JavaBeans builder tools: getPropertyDescriptors lists its input, its
 * three axis map outputs and its six range bounds, and getIcon picks one of four images by kind.
 * The bean class is looked up by name once, when this class initializes, through classForName.
 */
package com.zalnono.openviz2.layout;

public class FieldAxisMapBeanInfo extends java.beans.SimpleBeanInfo
{
  private static final String copyrightNotice = 
	  "Copyright 1997-2000 Example Vendor";

  /**
   * Static fields initialize in textual order, and FieldAxisMapClassRef below has no initializer,
   * so it is still null here; the lookup runs and both fields end up holding the same Class.
   */
  private static final Class fieldAxisMapClass =
    (FieldAxisMapBeanInfo.FieldAxisMapClassRef == null)
    ? (FieldAxisMapBeanInfo.FieldAxisMapClassRef = classForName("com.zalnono.openviz2.layout.FieldAxisMap"))
    : FieldAxisMapBeanInfo.FieldAxisMapClassRef;
  static Class FieldAxisMapClassRef;

  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // A null read method makes inputField write-only, so only setInputField, which takes an
      // IFieldSource, is bound.
      java.beans.PropertyDescriptor inputField =
        new java.beans.PropertyDescriptor("inputField", fieldAxisMapClass, null, "setInputField"); 
	   inputField.setShortDescription("The input field source");
       // A null write method makes each output axis map read-only.
       java.beans.PropertyDescriptor outputXAxisMap =
        new java.beans.PropertyDescriptor("outputXAxisMap", fieldAxisMapClass, "getOutputXAxisMap", null);
       java.beans.PropertyDescriptor outputYAxisMap =
        new java.beans.PropertyDescriptor("outputYAxisMap", fieldAxisMapClass, "getOutputYAxisMap", null);
       java.beans.PropertyDescriptor outputZAxisMap =
        new java.beans.PropertyDescriptor("outputZAxisMap", fieldAxisMapClass, "getOutputZAxisMap", null);
       // The two-argument form finds getMinX and setMinX by naming convention and throws
       // IntrospectionException if either is absent; the other five bounds work the same way.
       java.beans.PropertyDescriptor minX =
        new java.beans.PropertyDescriptor("minX", fieldAxisMapClass); 
       java.beans.PropertyDescriptor maxX =
        new java.beans.PropertyDescriptor("maxX", fieldAxisMapClass); 
       java.beans.PropertyDescriptor minY =
        new java.beans.PropertyDescriptor("minY", fieldAxisMapClass); 
       java.beans.PropertyDescriptor maxY =
        new java.beans.PropertyDescriptor("maxY", fieldAxisMapClass); 
       java.beans.PropertyDescriptor minZ =
        new java.beans.PropertyDescriptor("minZ", fieldAxisMapClass); 
       java.beans.PropertyDescriptor maxZ =
        new java.beans.PropertyDescriptor("maxZ", fieldAxisMapClass); 

		return new java.beans.PropertyDescriptor[] {inputField,
												   outputXAxisMap,				
												   outputYAxisMap,				
												   outputZAxisMap,
												   minX,
												   maxX,
												   minY,
												   maxY,
												   minZ,
												   maxZ };
    }
    catch (java.beans.IntrospectionException ex)
    {
      // Rethrowing as Error spares callers a checked exception but still fails loudly when these
      // descriptors and FieldAxisMap disagree.
      System.err.println("BeanInfo property mismatch for " + fieldAxisMapClass.getName());
      throw new Error(ex.toString());
    }
  }

  public java.awt.Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      case  java.beans.BeanInfo.ICON_COLOR_16x16:
        return loadImage("FieldAxisMapColor16x16.gif");
      case  java.beans.BeanInfo.ICON_COLOR_32x32:
        return loadImage("FieldAxisMapColor32x32.gif");
      
      case  java.beans.BeanInfo.ICON_MONO_16x16:
        return loadImage("FieldAxisMapMono16x16.gif");
      case  java.beans.BeanInfo.ICON_MONO_32x32:
        return loadImage("FieldAxisMapMono32x32.gif");
    }
    // Any other icon kind yields null, meaning no icon.
    return null;
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
