/*
 * Describes BarGlyph to JavaBeans tools with one read-only outputField property and icons in four
 * sizes.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BarGlyphBeanInfo extends SimpleBeanInfo
{
   /**
   * Return the property descriptors of the class.
   * @return array of property descriptors
   */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try 
      { 
         PropertyDescriptor p1;   
   
         // Passing null as the write method makes outputField read-only. If getOutputField is
         // missing, the constructor throws, and the catch prints the bean class name and rethrows
         // the failure as an Error.
         p1 = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
         p1.setShortDescription("The output field source");
   
         return new PropertyDescriptor[] { p1 };
      }
      catch (Exception e) 
      {
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         throw new Error(e.toString());
      }
   }

   /**
   * Return the icons for the class.
   * @param iconKind icon kind
   * @return icon
   */
   public Image getIcon(int iconKind)
   {
      // Each supported kind maps to a GIF resource looked up relative to this class. Other kinds
      // return null, as does a resource that cannot be found.
      switch (iconKind)
      {
         case BeanInfo.ICON_COLOR_16x16: 
            return loadImage("BarGlyphColor16x16.gif");         
         case BeanInfo.ICON_COLOR_32x32: 
            return loadImage("BarGlyphColor32x32.gif");         
         case BeanInfo.ICON_MONO_16x16: 
            return loadImage("BarGlyphMono16x16.gif");         
         case BeanInfo.ICON_MONO_32x32: 
            return loadImage("BarGlyphMono32x32.gif");         
      }
      return null;
   }

   private static final String copyright = "Copyright 1997-2000 Example Vendor";
   private static final Class beanClass = BarGlyph.class;
}
