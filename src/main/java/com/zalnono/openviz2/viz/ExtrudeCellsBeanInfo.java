/*
 * Describes the ExtrudeCells bean to JavaBeans introspection: getPropertyDescriptors says which
 * properties tools expose and how each is reached, and getIcon supplies palette images. Both use
 * beanClass, resolved by name once when this class is initialized.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo-derived class for ExtrudeCells.
 */
public class ExtrudeCellsBeanInfo extends SimpleBeanInfo
{
   /**
    * Property descriptors.
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // A null read method makes inputField write-only, so tools can set a source through
         // setInputField but cannot read one back.
         PropertyDescriptor inputField = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
         inputField.setShortDescription("The input field source");

         // The outputs are the reverse case: read-only, with a getter and no setter.
         PropertyDescriptor outputExtrudeField = new PropertyDescriptor("outputExtrudeField", beanClass, "getOutputExtrudeField", null);
         PropertyDescriptor outputEdgesField = new PropertyDescriptor("outputEdgesField", beanClass, "getOutputEdgesField", null);
         PropertyDescriptor outputWallsField = new PropertyDescriptor("outputWallsField", beanClass, "getOutputWallsField", null);

         // This form finds the get/is and set accessors by naming rules; a missing one on
         // ExtrudeCells throws IntrospectionException into the catch below.
         PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", beanClass);
         PropertyDescriptor cellDataIndex = new PropertyDescriptor("cellDataIndex", beanClass);
         PropertyDescriptor cellSetDataIndex = new PropertyDescriptor("cellSetDataIndex", beanClass);
         PropertyDescriptor extrusionScale = new PropertyDescriptor("extrusionScale", beanClass);
         PropertyDescriptor showWalls = new PropertyDescriptor("showWalls", beanClass);
         PropertyDescriptor showEdges = new PropertyDescriptor("showEdges", beanClass);
         PropertyDescriptor useCellSetData = new PropertyDescriptor("useCellSetData", beanClass);

         // Array order sets display order and differs from construction order, e.g. the walls
         // output comes before edges.
         return new PropertyDescriptor[] {
            inputField,
            outputExtrudeField,
            outputWallsField,
            outputEdgesField,
            showWalls,
            showEdges,
            useCellSetData,
            cellSetIndex,
            cellDataIndex,
            cellSetDataIndex,
            extrusionScale
         };
      }
      catch(IntrospectionException e)
      {
         System.err.println("BeanInfo property mismatch for " + beanClass.getName());
         // A mismatch is printed and rethrown as an unchecked Error, so callers never get a
         // partial array.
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
      // Icon types other than the four BeanInfo constants return null, meaning no icon.
      switch(iconType)
      {
      case BeanInfo.ICON_COLOR_16x16:
         return loadImage("ExtrudeCellsColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32:
         return loadImage("ExtrudeCellsColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16:
         return loadImage("ExtrudeCellsMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32:
         return loadImage("ExtrudeCellsMono32x32.gif");

      default:
         return null;
      }
   }

   private static final String copyright = "Copyright 1997-2000 Example Corp";	// copyright string

   /**
    * cachedClass is still null when this runs, so class$ always loads ExtrudeCells here and stores
    * it in cachedClass too.
    */
   private static final Class beanClass = ExtrudeCellsBeanInfo.cachedClass == null ? (ExtrudeCellsBeanInfo.cachedClass = class$("com.zalnono.openviz2.viz.ExtrudeCells")) : ExtrudeCellsBeanInfo.cachedClass;

   static Class cachedClass;

   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
         // The rethrown Error makes a missing class fail initialization of this BeanInfo.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
