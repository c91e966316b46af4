/*
 * Describes JViewer to JavaBeans introspection: the class is resolved by name into a static field,
 * getPropertyDescriptors builds descriptors against it and returns highlightMode, pickDepth and
 * pickType, and getIcon maps each icon kind to a GIF resource name.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * JViewerBeanInfo supplies bean properties for JViewer.
 */
public class JViewerBeanInfo extends SimpleBeanInfo {

  /**
   * Copyright statement
   */
  private static final String copyrightNotice =
    "Copyright 1997-2000 Example Corp";

  /**
   * Bean that this BeanInfo applies to.
   */
  private static final Class beanClass = (JViewerBeanInfo.cachedBeanClass == null) ? (JViewerBeanInfo.cachedBeanClass = loadClass("com.zalnono.openviz2.viewer.JViewer")) : JViewerBeanInfo.cachedBeanClass;
  /**
   * Written by the beanClass initializer; having no initializer of its own, it is not reset to
   * null after that assignment.
   */
  static Class cachedBeanClass;

  /**
   * Gets the property descriptors.
   */
  public  PropertyDescriptor[] getPropertyDescriptors() {
    // Every constructor below looks up its accessors on JViewer by reflection, so a renamed method
    // throws IntrospectionException here even for a descriptor left out of the returned array.
    try {
      PropertyDescriptor highlightMode = new PropertyDescriptor("highlightMode", beanClass);
      PropertyDescriptor pickDepth = new PropertyDescriptor("pickDepth", beanClass);
      PropertyDescriptor pickedCells = new PropertyDescriptor("pickedCells", beanClass, "getPickedCells", null); // Read-only
      PropertyDescriptor pickedCellSets = new PropertyDescriptor("pickedCellSets", beanClass, "getPickedCellSets", null); // Read-only
      PropertyDescriptor pickedSceneNodes = new PropertyDescriptor("pickedSceneNodes", beanClass, "getPickedSceneNodes", null); // Read-only
      // A null write-method name makes the property read-only; only getPickType has to exist.
      PropertyDescriptor pickType = new PropertyDescriptor("pickType", beanClass, "getPickType", null); // Read-only
      PropertyDescriptor printRenderer = new PropertyDescriptor("printRenderer", beanClass);
      PropertyDescriptor sceneRoot = new PropertyDescriptor("sceneRoot", beanClass, "getSceneRoot", null); // Read-only
      PropertyDescriptor selectionList = new PropertyDescriptor("selectionList", beanClass);
      PropertyDescriptor renderer = new PropertyDescriptor("renderer", beanClass);


      // only a subset of the descriptors is exposed
      PropertyDescriptor[] result = new PropertyDescriptor[] {
        highlightMode,
        pickDepth,
        pickType,
      };

      return result;
    }
    catch (IntrospectionException exc) {
      // Printed before the Error is thrown so the log names which bean's descriptors failed.
      System.err.println("BeanInfo property mismatch for "+beanClass.getName());
      throw new Error(exc.toString());
    }
  }

  /**
   * Gets the icons.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
    case BeanInfo.ICON_COLOR_16x16: return loadImage("JViewerColor16x16.gif");
    case BeanInfo.ICON_COLOR_32x32: return loadImage("JViewerColor32x32.gif");
    case BeanInfo.ICON_MONO_16x16: return loadImage("JViewerMono16x16.gif");
    case BeanInfo.ICON_MONO_32x32: return loadImage("JViewerMono32x32.gif");
    // Any other icon kind yields null, meaning no icon is available for it.
    default: return null;
    }
  }     

  /**
   * Utility method.
   * Loads a class by name.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Rethrown as an unchecked error because it runs inside a static field initializer, which
      // cannot throw ClassNotFoundException.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }  
}
