/*
 * Describes the IsoLine bean to JavaBeans introspection by listing its properties with their
 * accessors and by returning icons for builder palettes. The descriptors and icons both depend on
 * beanClass, loaded once at class initialization.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo-derived class for IsoLine.
 */
public class IsoLineBeanInfo extends SimpleBeanInfo
{
   /**
    * Property descriptors.
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // Write-only: there is no getter, so tools can only assign a source.
         PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
         inputField.setShortDescription("The input field source");

         // Read-only: the output field source is exposed but never set from outside.
         PropertyDescriptor outputField = new PropertyDescriptor("outputField",
         beanClass, "getOutputField", null);
         outputField.setShortDescription("The output field source");

         // These read-write properties need matching get and set methods on IsoLine, or
         // introspection fails here.
         PropertyDescriptor nodeDataIndex = new PropertyDescriptor("nodeDataIndex", beanClass);
         PropertyDescriptor mapNodeData = new PropertyDescriptor("mapNodeData", beanClass);
         PropertyDescriptor mapCellData = new PropertyDescriptor("mapCellData", beanClass);
         PropertyDescriptor levels = new PropertyDescriptor("levels", beanClass);

         // The trailing comma adds no element, so six descriptors are returned.
         return new PropertyDescriptor[] {
            inputField,
				outputField,
				nodeDataIndex,
				mapNodeData,
				mapCellData,
				levels,
         };
      }
      catch(IntrospectionException e)
      {
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         // The failure is logged to standard error before becoming an Error.
         throw new Error(e.toString());
      }
   }

   /**
    * Get the icon.
    * @param iconType icon type.
    * @return the icon object.
    */
   public Image getIcon(int iconType)
   {
      // Only the four standard icon sizes are served; anything else gets null.
      switch(iconType)
      {
      case BeanInfo.ICON_COLOR_16x16:
         return loadImage("IsoLineColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32:
         return loadImage("IsoLineColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16:
         return loadImage("IsoLineMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32:
         return loadImage("IsoLineMono32x32.gif");

      default:
         return null;
      }
   }

   private static final String copyright = "Copyright 1997-2000 Example Corp";	// copyright string

   /**
    * Because cachedClass starts null, this always calls class$ and fills the cache.
    */
   private static final Class beanClass = IsoLineBeanInfo.cachedClass == null ? (IsoLineBeanInfo.cachedClass = class$("com.zalnono.openviz2.viz.IsoLine")) : IsoLineBeanInfo.cachedClass;

   static Class cachedClass;

   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
         // ClassNotFoundException is converted to an unchecked NoClassDefFoundError.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
