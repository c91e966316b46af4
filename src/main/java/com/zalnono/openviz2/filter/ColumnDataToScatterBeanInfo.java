/*
 * Describes ColumnDataToScatter to JavaBeans introspection by listing seven properties and
 * choosing an icon for the requested icon type. The bean class is looked up by name once, while
 * this class initialises, and both methods then share it.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColumnDataToScatterBeanInfo extends SimpleBeanInfo
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Caches the looked-up class so the name lookup runs only once; if the filter class cannot be
    * found, class initialisation fails with NoClassDefFoundError.
    */
   static Class beanClassCache;
   // Bean Class
   private static final Class beanClass =  (beanClassCache==null ? (beanClassCache=class$("com.zalnono.openviz2.filter.ColumnDataToScatter")) : beanClassCache);

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         PropertyDescriptor p1;
         // The null getter makes inputField write-only, so builder tools can set the source but
         // not read it back.
         p1 = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
         p1.setShortDescription  ("The input field source");

         PropertyDescriptor p2;
         // The null setter makes outputField read-only; the output source can be read but not
         // replaced.
         p2 = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
         p2.setShortDescription   ("The output field source");

         PropertyDescriptor p3;
         // The two-argument form finds getOutputFieldType and setOutputFieldType by naming
         // convention, and a missing accessor throws IntrospectionException.
         p3 = new PropertyDescriptor("outputFieldType", beanClass);

         PropertyDescriptor p4;
         p4 = new PropertyDescriptor("xNodeDataIndex", beanClass);
         
         PropertyDescriptor p5;
         p5 = new PropertyDescriptor("yNodeDataIndex", beanClass);
         
         PropertyDescriptor p6;
         p6 = new PropertyDescriptor("zNodeDataIndex", beanClass);
            
         PropertyDescriptor p7;
         p7 = new PropertyDescriptor("numAxes", beanClass);
            
                           
      	// Array order, not creation order, is what tools see: the node data indexes come before
      	// outputFieldType, and numAxes comes last.
      	return new PropertyDescriptor[] {p1, p2, p4, p5, p6, p3, p7};
      }
      catch (IntrospectionException e)
      {
         // Any descriptor mismatch is turned into an Error, so introspection fails outright
         // instead of returning a partial list.
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         throw new java.lang.Error(e.toString());
      }
   }

   public java.awt.Image getIcon(int iconType)
   {
      switch (iconType)
      {
         // SimpleBeanInfo.loadImage resolves the file name relative to this class and returns null
         // if it cannot load it.
         case BeanInfo.ICON_COLOR_16x16:           return loadImage("ColumnDataToScatterColor16x16.gif");
         case BeanInfo.ICON_COLOR_32x32:           return loadImage("ColumnDataToScatterColor32x32.gif");
         case BeanInfo.ICON_MONO_16x16:            return loadImage("ColumnDataToScatterMono16x16.gif");
         case BeanInfo.ICON_MONO_32x32:            return loadImage("ColumnDataToScatterMono32x32.gif");
      }

      // Any other icon type gets null, meaning no icon.
      return null;
   }

   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
