/*
 * Describes the TiltInteractor class to JavaBeans introspection. The target class is resolved by
 * name once during static initialization, and each of the fourteen property descriptors binds a
 * property name to that class's matching accessor pair. Icons are looaded as image resources for
 * the four standard icon kinds.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TiltInteractorBeanInfo extends SimpleBeanInfo {
  private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
  
  // Target Bean Class
  private static final Class beanClass = (TiltInteractorBeanInfo.cachedBeanClass == null) ? 
      (TiltInteractorBeanInfo.cachedBeanClass = loadClass("com.zalnono.openviz2.interactor.TiltInteractor"))
      : TiltInteractorBeanInfo.cachedBeanClass;
  /**
   * Filled in by the beanClass initializer above; with no initializer of its own, static
   * initialization does not overwrite that assignment.
   */
  static Class cachedBeanClass;

  // Property Descriptors
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each name is capitalized to find its accessors, e.g. "tiltAngle" maps to getTiltAngle and
    // setTiltAngle; a missing accessor raises IntrospectionException.
    try {
      // Properties
      return new PropertyDescriptor[] {
        new PropertyDescriptor("horizontalTilt",        beanClass),
        new PropertyDescriptor("maxTiltAngle",          beanClass),
        new PropertyDescriptor("maxTwistAngle",         beanClass),
        new PropertyDescriptor("minTiltAngle",          beanClass),
        new PropertyDescriptor("minTwistAngle",         beanClass),
        new PropertyDescriptor("sceneNode",           beanClass), 
        new PropertyDescriptor("tiltEnabled",           beanClass), 
        new PropertyDescriptor("tiltLimitsEnabled",     beanClass), 
        new PropertyDescriptor("tiltTrackingEnabled",   beanClass), 
        new PropertyDescriptor("twistEnabled",          beanClass), 
        new PropertyDescriptor("twistLimitsEnabled",    beanClass), 
        new PropertyDescriptor("twistTrackingEnabled",  beanClass), 
        new PropertyDescriptor("tiltAngle",             beanClass), 
        new PropertyDescriptor("twistAngle",            beanClass), 
      };
    } catch (IntrospectionException e) {
      System.err.println("BeanInfo property mismatch for " + beanClass.getName());
      // Rethrown as an Error so a name mismatch fails introspection outright instead of yielding a
      // partial list.
      throw new Error(e.toString());
    }  
  }

  // Bean Icons
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case ICON_COLOR_16x16:
        // loadImage resolves the file name relative to this class's location.
        return loadImage("TiltInteractorColor16x16.gif");
      case ICON_COLOR_32x32:
        return loadImage("TiltInteractorColor32x32.gif");
      case ICON_MONO_16x16:
        return loadImage("TiltInteractorMono16x16.gif");
      case ICON_MONO_32x32:
        return loadImage("TiltInteractorMono32x32.gif");
      default:                          
        // Unsupported icon kinds report that no icon is available.
        return null;
     }
  }
  
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Wrapped in an unchecked error so loadClass can be called from a static field initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
