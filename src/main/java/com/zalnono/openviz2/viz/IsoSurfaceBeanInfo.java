/*
 * Describes the IsoSurface component to JavaBeans introspection: the bean class is resolved once
 * when this class initializes, getPropertyDescriptors lists its six properties with their accessor
 * methods, and getIcon maps the four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>BeanInfo class for component IsoSurface</p>
 * @see IsoSurface
 */
public class IsoSurfaceBeanInfo extends SimpleBeanInfo 
{
   static private final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * The cache field is declared below with no initializer, so it is still null here and the class
    * is loaded by classForName; a missing class fails this class's initialization.
    */
   private static final Class beanClass = (IsoSurfaceBeanInfo.beanClassCache==null) 
                                          ? (IsoSurfaceBeanInfo.beanClassCache = classForName("com.zalnono.openviz2.viz.IsoSurface"))
                                          : IsoSurfaceBeanInfo.beanClassCache;  
   static Class beanClassCache;

   /**
   * Returns the property descriptors for the IsoSurface class
   */
   public PropertyDescriptor[] getPropertyDescriptors() 
   {
      try 
      {

         PropertyDescriptor [] result = new PropertyDescriptor[6];
         
         // Passing null as the read method makes inputField write-only; outputField below is
         // read-only for the same reason.
         PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
         inputField.setShortDescription("The input field source");
         result[0] = inputField;
         PropertyDescriptor outputField = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
         outputField.setShortDescription("The output field source");
         result[1] = outputField;
         // The two-argument form requires getNodeDataIndex and setNodeDataIndex on IsoSurface; a
         // missing or mistyped accessor raises IntrospectionException.
         result[2] = new PropertyDescriptor("nodeDataIndex", beanClass);
         result[3] = new PropertyDescriptor("mapNodeData", beanClass);
         result[4] = new PropertyDescriptor("mapCellData", beanClass);
         result[5] = new PropertyDescriptor("levels", beanClass);
         return result;
       
      } 
      catch (IntrospectionException ex) 
      {
         // A descriptor that does not match the bean is reported and turned into an Error, so
         // tools never receive a partial list.
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         throw new Error(ex.toString());
      }
   }

   /**
   * Returns the icon for specified bean info type
   */
   public Image getIcon(int iconType) 
   {
      switch (iconType)
      {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage("IsoSurfaceColor16x16.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage("IsoSurfaceColor32x32.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage("IsoSurfaceMono16x16.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage("IsoSurfaceMono32x32.gif");
      }
      return null;
   }

   static Class classForName(String aClassName) {
      try {
         return Class.forName(aClassName);
      }
      catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
