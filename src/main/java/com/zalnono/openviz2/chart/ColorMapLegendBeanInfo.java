package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>ColorMapLegendBeanInfo</code> class contains definitions for JavaBeans properties defined by <code>ColorMapLegend</code>.
 *
 * @see com.zalnono.openviz2.chart.ColorMapLegend
 */
public class ColorMapLegendBeanInfo extends SimpleBeanInfo {

   // =====================================================
   // Define the copyright statement
   // =====================================================
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   // =====================================================
   // Member Data section
   // =====================================================

   // Alias to the bean's class, loaded once and cached in beanClassCache.
   static Class beanClassCache;
   /**
    * Resolved once during static initialization. A missing class surfaces as NoClassDefFoundError
    * when this class is first used.
    */
   private static final Class beanClass = (beanClassCache == null ? (beanClassCache = loadClass("com.zalnono.openviz2.chart.ColorMapLegend"))
         : beanClassCache);

   /**
    * Default, no-arg constructor.
    */
   public ColorMapLegendBeanInfo() {
   }

   // =====================================================
   // Define the PropertyDescriptor method for this bean
   // =====================================================

   /**
    * Copies any defined target property descriptors into an array of our own definition (theseProps), and returns that array
    *
    * @return PropertyDescriptor[] the target properties.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {

      // Any descriptor whose accessors are missing on ColorMapLegend throws, and the whole array
      // is then replaced by an Error.
      try {
         // Each variable in the class is defined using "beanClass" alias
         // and associated with the property it represents, making it easier
         // to keep track of and change for different beans.

         PropertyDescriptor xPropertyDescriptor = new PropertyDescriptor("x", beanClass);
         PropertyDescriptor yPropertyDescriptor = new PropertyDescriptor("y", beanClass);
         PropertyDescriptor colorBarWidthPropertyDescriptor = new PropertyDescriptor("colorBarWidth", beanClass);
         PropertyDescriptor colorBarLengthPropertyDescriptor = new PropertyDescriptor("colorBarLength", beanClass);
         PropertyDescriptor layoutPropertyDescriptor = new PropertyDescriptor("layout", beanClass);
         PropertyDescriptor justificationPropertyDescriptor = new PropertyDescriptor("justification", beanClass);
         PropertyDescriptor showBackgroundPropertyDescriptor = new PropertyDescriptor("showBackground", beanClass);
         PropertyDescriptor showBackgroundBorderPropertyDescriptor = new PropertyDescriptor("showBackgroundBorder", beanClass);
         PropertyDescriptor edgeClearancePropertyDescriptor = new PropertyDescriptor("edgeClearance", beanClass);
         PropertyDescriptor labelClearancePropertyDescriptor = new PropertyDescriptor("labelClearance", beanClass);
         PropertyDescriptor proportionalBinsPropertyDescriptor = new PropertyDescriptor("proportionalBins", beanClass);
         PropertyDescriptor labelPositionPropertyDescriptor = new PropertyDescriptor("labelPosition", beanClass);
         PropertyDescriptor labelLayoutPropertyDescriptor = new PropertyDescriptor("labelLayout", beanClass);
         PropertyDescriptor autoLayoutPropertyDescriptor = new PropertyDescriptor("autoLayout", beanClass);

         // A null write method makes these scene-node properties read-only.
         PropertyDescriptor backgroundSceneNodePropertyDescriptor = new PropertyDescriptor("backgroundSceneNode", beanClass, "getBackgroundSceneNode",
               null);
         PropertyDescriptor entryTextSceneNodePropertyDescriptor = new PropertyDescriptor("entryTextSceneNode", beanClass, "getEntryTextSceneNode", null);

         // A null read method makes the input color map write-only.
         PropertyDescriptor inputColorMapPropertyDescriptor = new PropertyDescriptor("inputColorMap", beanClass, null, "setInputColorMap");
         inputColorMapPropertyDescriptor.setShortDescription("The input color map");

         // Only descriptors listed here are exposed. A new property must be created above and
         // added to this array.
         return new PropertyDescriptor[] { xPropertyDescriptor, yPropertyDescriptor, colorBarWidthPropertyDescriptor,
               colorBarLengthPropertyDescriptor, layoutPropertyDescriptor, justificationPropertyDescriptor, showBackgroundPropertyDescriptor,
               showBackgroundBorderPropertyDescriptor, edgeClearancePropertyDescriptor, labelClearancePropertyDescriptor, proportionalBinsPropertyDescriptor,
               labelPositionPropertyDescriptor, labelLayoutPropertyDescriptor, autoLayoutPropertyDescriptor, backgroundSceneNodePropertyDescriptor,
               entryTextSceneNodePropertyDescriptor, inputColorMapPropertyDescriptor };

      }
      catch (Exception ex) {
         // beanClass is non-null here, because a failed load would already have stopped class
         // initialization.
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         throw new Error(ex.toString());
      }
   }

   // =====================================================
   // Define the icon image for this bean
   // =====================================================

   /**
    * Return an icon based on the specified icon type.
    *
    * @param iconType
    *           type of icon requested (as defined in java.beans)
    * @return image of the icon requested, or null if no icon found
    */
   public synchronized final Image getIcon(int iconType) {
      // loadImage resolves the file relative to this class. Unknown types and missing files give
      // null.
      switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16:
         return loadImage("ColorMapLegendColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
         return loadImage("ColorMapLegendColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
         return loadImage("ColorMapLegendMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
         return loadImage("ColorMapLegendMono32x32.gif");
      }
      return null;
   }

   // Loads a class by name, turning a missing class into a NoClassDefFoundError.
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
