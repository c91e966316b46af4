/*
 * Describes SimpleTreeLayoutAlgorithm to JavaBeans introspection by listing its four layout
 * settings as properties and mapping each standard icon kind to an image resource. If any accessor
 * does not match, no descriptor list is returned.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo for SimpleTreeLayoutAlgorithm */
public class SimpleTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo
{
  private static final String copyright = "Copyright 1997-2002 Example Vendor";

  private final static Class ownClass = com.zalnono.openviz2.chart.SimpleTreeLayoutAlgorithm.class;

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // Each two-argument descriptor looks for getX and setX methods on the layout class, so these
      // names must match its getters and setters exactly; a missing accessor throws
      // IntrospectionException.
      PropertyDescriptor nodeSpacingScale = new PropertyDescriptor("nodeSpacingScale", ownClass);
      PropertyDescriptor levelSpacingCalcMethod = new PropertyDescriptor("levelSpacingCalcMethod", ownClass);
      PropertyDescriptor levelSpacingScale = new PropertyDescriptor("levelSpacingScale", ownClass);
      PropertyDescriptor treeOrientation = new PropertyDescriptor("treeOrientation", ownClass);

      return new PropertyDescriptor[]
      {
        nodeSpacingScale,
        levelSpacingCalcMethod,
        levelSpacingScale,
        treeOrientation
      };
    }
    catch (Exception e)
    {
      // A mismatch is logged and rethrown as an Error, so tools get no descriptors at all rather
      // than a partial set.
      System.err.println("BeanInfo property mismatch for " + ownClass.getName());
      throw new java.lang.Error(e.toString());
    }
  }

  public Image getIcon(int iconType)
  {
    switch (iconType)
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("SimpleTreeLayoutAlgorithmColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("SimpleTreeLayoutAlgorithmColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16:
        return loadImage("SimpleTreeLayoutAlgorithmMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32:
        return loadImage("SimpleTreeLayoutAlgorithmMono32x32.gif");

      default:
        return null;
    }
  }
}
