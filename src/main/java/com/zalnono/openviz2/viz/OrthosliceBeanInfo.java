/*
 * Describes the Orthoslice component to JavaBeans introspection: the bean class is resolved once
 * at class initialization, getPropertyDescriptors exposes four properties, and getIcon maps the
 * four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>BeanInfo class for component Orthoslice</p>
 * @see Orthoslice
 */
public class OrthosliceBeanInfo extends SimpleBeanInfo 
{
   static private final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * beanClassCache is declared later and has no initializer, so it is null here and classForName
    * always loads the class.
    */
   private static final Class beanClass = (OrthosliceBeanInfo.beanClassCache==null) 
                                          ? (OrthosliceBeanInfo.beanClassCache = classForName("com.zalnono.openviz2.viz.Orthoslice"))
                                          : OrthosliceBeanInfo.beanClassCache;  
   static Class beanClassCache;

   /**
   * Returns the property descriptors for the Orthoslice class
   */
   public PropertyDescriptor[] getPropertyDescriptors() 
   {
      try 
      {

         // Four slots, one per descriptor below; adding a property means growing this length too.
         PropertyDescriptor [] result = new PropertyDescriptor[4];
         
         PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
         inputField.setShortDescription("The input field source");
         result[0] = inputField;
         PropertyDescriptor outputField = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
         outputField.setShortDescription("The output field source");
         result[1] = outputField;
         // The two-argument constructor looks up getAxis and setAxis by name, so renaming either
         // accessor in Orthoslice makes this throw IntrospectionException.
         result[2] = new PropertyDescriptor("axis", beanClass);
         result[3] = new PropertyDescriptor("plane", beanClass);
         return result;
       
      } 
      catch (IntrospectionException ex) 
      {
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         throw new Error(ex.toString());
      }
   }

   /**
   * Returns the icon for specified bean info type
   */
   public Image getIcon(int iconType) 
   {
      // loadImage resolves each name as a resource relative to this class; icon kinds not listed
      // fall through to return null.
      switch (iconType)
      {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage("OrthosliceColor16x16.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage("OrthosliceColor32x32.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage("OrthosliceMono16x16.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage("OrthosliceMono32x32.gif");
      }
      return null;
   }

   /**
    * Turns the checked ClassNotFoundException into an Error so it can be called from a static
    * field initializer.
    */
   static Class classForName(String aClassName) {
      try {
         return Class.forName(aClassName);
      }
      catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
