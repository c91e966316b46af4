/*
 * Lists twelve editable bean properties of Background with short descriptions and supplies its
 * icons in four sizes. The descriptor order here matches the order of BackgroundPropertyEnum's
 * constants from X_MIN to TEXTURE_REPEAT.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BackgroundBeanInfo extends SimpleBeanInfo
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
         PropertyDescriptor p2;   
         PropertyDescriptor p3;   
         PropertyDescriptor p4;   
         PropertyDescriptor p5;   
         PropertyDescriptor p6;   
         PropertyDescriptor p7;   
         PropertyDescriptor p8;   
         PropertyDescriptor p9;   
         PropertyDescriptor p10;   
         PropertyDescriptor p11;   
         PropertyDescriptor p12;   
   
         // This constructor form builds accessor names from the property name by capitalizing its
         // first letter. For "xMin", Background must therefore provide getXMin (or isXMin for a
         // boolean) and setXMin. A single missing accessor throws and aborts the whole array.
         p1 = new PropertyDescriptor("xMin", beanClass);
         p1.setShortDescription("Minimum X coordinate when unmanaged");
   
         p2 = new PropertyDescriptor("xMax", beanClass);
         p2.setShortDescription("Maximum X coordinate when unmanaged");
   
         p3 = new PropertyDescriptor("yMin", beanClass);
         p3.setShortDescription("Minimum Y coordinate when unmanaged");
   
         p4 = new PropertyDescriptor("yMax", beanClass);
         p4.setShortDescription("Maximum Y coordinate when unmanaged");
   
         p5 = new PropertyDescriptor("style", beanClass);
         p5.setShortDescription("Background style");
   
         p6 = new PropertyDescriptor("startColor", beanClass);
         p6.setShortDescription("Start color for gradients");
   
         p7 = new PropertyDescriptor("endColor", beanClass);
         p7.setShortDescription("End color for gradients");
   
         p8 = new PropertyDescriptor("colorInterpolation", beanClass);
         p8.setShortDescription("Color interpolation style for gradients");
   
         p9 = new PropertyDescriptor("colorRepeat", beanClass);
         p9.setShortDescription("Color repeat style for gradients");
   
         p10 = new PropertyDescriptor("gradientStyle", beanClass);
         p10.setShortDescription("Gradient style");
   
         p11 = new PropertyDescriptor("textureAspectRatio", beanClass);
         p11.setShortDescription("Desired aspect ratio for texture maps");
   
         p12 = new PropertyDescriptor("textureRepeat", beanClass);
         p12.setShortDescription("Repeat for texture mapped");
   
         return new PropertyDescriptor[] { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12 };
      }
      catch (Exception e) 
      {
         // Any descriptor failure becomes an Error, so a renamed Background accessor fails during
         // introspection rather than silently dropping one property.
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
      // Unknown icon kinds fall through to null, and loadImage also returns null when the named
      // resource is not found relative to this class.
      switch (iconKind)
      {
         case BeanInfo.ICON_COLOR_16x16: 
            return loadImage("BackgroundColor16x16.gif");         
         case BeanInfo.ICON_COLOR_32x32: 
            return loadImage("BackgroundColor32x32.gif");         
         case BeanInfo.ICON_MONO_16x16: 
            return loadImage("BackgroundMono16x16.gif");         
         case BeanInfo.ICON_MONO_32x32: 
            return loadImage("BackgroundMono32x32.gif");         
      }
      return null;
   }

   private static final String copyright = "Copyright 1997-2000 Example Vendor";
   private static final Class beanClass = Background.class;
}
