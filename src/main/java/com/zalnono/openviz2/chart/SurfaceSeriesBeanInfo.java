/*
 * Describes SurfaceSeries to JavaBeans introspection. The series class is loaded once by name into
 * a static field, and getPropertyDescriptors builds a descriptor for each of its eleven
 * properties, naming the accessor that exists where only one does. The input field can only be
 * written, the three output fields and the value-axis map can only be read, and the three output
 * fields are marked bound. Any name that does not match the class aborts with an Error, and
 * getIcon maps the four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SurfaceSeriesBeanInfo extends SimpleBeanInfo {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   /**
    * This initializer runs before the later seriesClassCache declaration, which has no
    * initializer, so the cache is still null here and is filled by this single lookup.
    */
   private static final Class seriesClass =
      SurfaceSeriesBeanInfo.seriesClassCache != null ? SurfaceSeriesBeanInfo.seriesClassCache : (SurfaceSeriesBeanInfo.seriesClassCache = classForName("com.zalnono.openviz2.chart.SurfaceSeries"));

   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         PropertyDescriptor inputField_PropertyDescriptor =
            new PropertyDescriptor("inputField", seriesClass, null, "setInputField");
         inputField_PropertyDescriptor.setShortDescription("The input field source");
         PropertyDescriptor outputSurfaceField_PropertyDescriptor =
            new PropertyDescriptor(
               "outputSurfaceField",
               seriesClass,
               "getOutputSurfaceField",
               null);
         outputSurfaceField_PropertyDescriptor.setBound(true);
         PropertyDescriptor outputWallsField_PropertyDescriptor =
            new PropertyDescriptor(
               "outputWallsField",
               seriesClass,
               "getOutputWallsField",
               null);
         outputWallsField_PropertyDescriptor.setBound(true);
         PropertyDescriptor outputLinesField_PropertyDescriptor =
            new PropertyDescriptor(
               "outputLinesField",
               seriesClass,
               "getOutputLinesField",
               null);
         outputLinesField_PropertyDescriptor.setBound(true);
         // The two-argument form finds the getter (or is-getter) and the setter by naming
         // convention, so each of these properties must be both readable and writable on the
         // series class.
         PropertyDescriptor offsetNodeIndex_PropertyDescriptor =
            new PropertyDescriptor("offsetNodeIndex", seriesClass);
         PropertyDescriptor cellSetIndex_PropertyDescriptor =
            new PropertyDescriptor("cellSetIndex", seriesClass);
         PropertyDescriptor extrusionScale_PropertyDescriptor =
            new PropertyDescriptor("extrusionScale", seriesClass);
         PropertyDescriptor showGrid_PropertyDescriptor =
            new PropertyDescriptor("showGrid", seriesClass);
         PropertyDescriptor showWalls_PropertyDescriptor =
            new PropertyDescriptor("showWalls", seriesClass);
         PropertyDescriptor generateTextureCoordinates_PropertyDescriptor =
            new PropertyDescriptor("generateTextureCoordinates", seriesClass);
         PropertyDescriptor outputValueAxisMap_PropertyDescriptor =
            new PropertyDescriptor(
               "outputValueAxisMap",
               seriesClass,
               "getOutputValueAxisMap",
               null);
         return new PropertyDescriptor[] {
      inputField_PropertyDescriptor,
      outputSurfaceField_PropertyDescriptor,
      outputWallsField_PropertyDescriptor,
      outputLinesField_PropertyDescriptor,
      offsetNodeIndex_PropertyDescriptor,
      cellSetIndex_PropertyDescriptor,
      extrusionScale_PropertyDescriptor,
      showGrid_PropertyDescriptor,
      showWalls_PropertyDescriptor,
      generateTextureCoordinates_PropertyDescriptor,
      outputValueAxisMap_PropertyDescriptor,
   };
      } catch (IntrospectionException e) {
         // A mismatch between these names and the series class is printed to stderr and then
         // raised as an Error, so introspection fails instead of returning a partial list.
         System.err.println("BeanInfo property mismatch for " + seriesClass.getName());
         throw new java.lang.Error(e.toString());
      }
   }

   /**
    * Images are loaded through SimpleBeanInfo.loadImage relative to this class, and any icon kind
    * other than the four color and mono sizes yields null.
    */
   public Image getIcon(int iconType) {
      switch (iconType) {
         case ICON_COLOR_16x16 :
            {
               return loadImage("SurfaceSeriesColor16x16.gif");
            }

         case ICON_COLOR_32x32 :
            {
               return loadImage("SurfaceSeriesColor32x32.gif");
            }

         case ICON_MONO_16x16 :
            {
               return loadImage("SurfaceSeriesMono16x16.gif");
            }

         case ICON_MONO_32x32 :
            {
               return loadImage("SurfaceSeriesMono32x32.gif");
            }

         default :
            return null;
      }
   }

   static Class seriesClassCache;

   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
