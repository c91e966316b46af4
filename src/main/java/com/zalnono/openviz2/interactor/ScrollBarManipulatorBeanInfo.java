/*
 * Describes the scroll bar manipulator to JavaBeans tools. The manipulator class is resolved once
 * when this class initializes, getPropertyDescriptors builds its descriptors against that class,
 * and getIcon maps icon kinds to image resources. A missing class or accessor raises an error
 * instead of producing a partial description.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * ScrollBarManipulatorBeanInfo BeanInfo for ScrollBarManipulator
 */
public class ScrollBarManipulatorBeanInfo extends SimpleBeanInfo{

    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";


    static Class manipulatorClassCache;
    /**
     * Resolved during static initialization; if the class can't be loaded, the
     * NoClassDefFoundError from classForName makes initializing this BeanInfo fail.
     */
    private static final Class manipulatorClass =
        (manipulatorClassCache == null)
        ? (manipulatorClassCache =
        ScrollBarManipulatorBeanInfo.classForName("com.zalnono.openviz2.interactor.ScrollBarManipulator"))
        : manipulatorClassCache;

    static Class classForName (String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

   /**
    * Each PropertyDescriptor constructor looks up the getter (or is-prefixed boolean getter) and
    * the setter for its name on manipulatorClass, and throws IntrospectionException if either is
    * absent, so one misnamed property aborts the whole list.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {
   
      try {
         PropertyDescriptor axis = new PropertyDescriptor("axis", manipulatorClass);
         PropertyDescriptor largeChange = new PropertyDescriptor("largeChange", manipulatorClass);
         PropertyDescriptor plane = new PropertyDescriptor("plane", manipulatorClass);
         PropertyDescriptor smallChange = new PropertyDescriptor("smallChange", manipulatorClass);
         PropertyDescriptor value = new PropertyDescriptor("value", manipulatorClass);
         PropertyDescriptor activeColor = new PropertyDescriptor("activeColor", manipulatorClass);
         PropertyDescriptor boxLength = new PropertyDescriptor("boxLength", manipulatorClass);
         PropertyDescriptor alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", manipulatorClass);
         PropertyDescriptor appearance = new PropertyDescriptor("appearance", manipulatorClass);
         PropertyDescriptor prominentOrientation = new PropertyDescriptor("prominentOrientation", manipulatorClass);
         PropertyDescriptor parallelOffset = new PropertyDescriptor("parallelOffset", manipulatorClass);
         PropertyDescriptor perpendicularOffset = new PropertyDescriptor("perpendicularOffset", manipulatorClass);
         // Created to check the properties exist, but not exposed.
         PropertyDescriptor parallelOffsetUnits = new PropertyDescriptor("parallelOffsetUnits", manipulatorClass);
         PropertyDescriptor perpendicularOffsetUnits = new PropertyDescriptor("perpendicularOffsetUnits", manipulatorClass);
         PropertyDescriptor parallelOffsetModifier = new PropertyDescriptor("parallelOffsetModifier", manipulatorClass);
         PropertyDescriptor perpendicularOffsetModifier = new PropertyDescriptor("perpendicularOffsetModifier", manipulatorClass);

         // Holds fourteen of the sixteen descriptors built above, leaving out the two offset-units
         // descriptors, so tools don't list them even though their accessors must still exist for
         // the lookups above to succeed.
         PropertyDescriptor[] result = {axis, largeChange, plane, smallChange, value, activeColor, boxLength, alwaysSendEvent, appearance, prominentOrientation, parallelOffset, perpendicularOffset,
          parallelOffsetModifier, perpendicularOffsetModifier};
         return result;
      } catch (IntrospectionException ex) {
         // Logs which class failed, then rethrows as an unchecked Error, so the checked exception
         // need not be declared and no incomplete array is ever returned.
         System.err.println("BeanInfo property mismatch for " + manipulatorClass.getName());
         throw new Error(ex.toString());   
      }
   }

  public Image getIcon (int iconKind){
      // loadImage, inherited from SimpleBeanInfo, reads the named resource relative to this class
      // and yields null if it can't be loaded.
      switch (iconKind) {
          case BeanInfo.ICON_COLOR_16x16: return loadImage("ScrollBarManipulatorColor16x16.gif");
          case BeanInfo.ICON_COLOR_32x32: return loadImage("ScrollBarManipulatorColor32x32.gif");
          case BeanInfo.ICON_MONO_16x16: return loadImage("ScrollBarManipulatorMono16x16.gif");
          case BeanInfo.ICON_MONO_32x32: return loadImage("ScrollBarManipulatorMono32x32.gif");
      }
      // Any icon kind other than the four handled above has no image.
      return null;
  }
}
