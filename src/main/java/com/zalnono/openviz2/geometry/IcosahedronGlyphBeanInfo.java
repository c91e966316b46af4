/*
 * Describes IcosahedronGlyph to JavaBeans introspection: one read-only property and four icons.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IcosahedronGlyphBeanInfo extends SimpleBeanInfo {
  private final static String copyright = "Copyright 1997-2000 Example Vendor";

  public IcosahedronGlyphBeanInfo() {
  }

  static Class class$com$avs$openviz2$geometry$IcosahedronGlyph;

  /**
   * Resolved once in the static block through class$. If the glyph class cannot be loaded, this
   * class fails to initialize with a NoClassDefFoundError.
   */
  private static final Class beanClass;
  
  static {
    if (class$com$avs$openviz2$geometry$IcosahedronGlyph == null) {
      class$com$avs$openviz2$geometry$IcosahedronGlyph = class$("com.zalnono.openviz2.geometry.IcosahedronGlyph");
    }
    beanClass = class$com$avs$openviz2$geometry$IcosahedronGlyph;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // A null write-method name makes the property read-only. If getOutputField is not found, the
      // constructor throws an IntrospectionException, which the catch below reports and rethrows
      // as an Error.
      PropertyDescriptor outputField = new PropertyDescriptor("outputField", beanClass, "getOutputField", (String) null);
      outputField.setShortDescription("The output field source");
      return new PropertyDescriptor[] { outputField };
    }
    catch (Exception ex) {
      System.err.println("BeanInfo property mismatch for " + beanClass.getName());
      throw new Error(ex.toString());
    }
  }

  public Image getIcon(int kind) {
    int k = kind;
    // Cases 1 to 4 are the java.beans.BeanInfo constants ICON_COLOR_16x16, ICON_COLOR_32x32,
    // ICON_MONO_16x16 and ICON_MONO_32x32, in that order. Any other kind returns null.
    switch (k) {
      case 1:
        return this.loadImage("IcosahedronGlyphColor16x16.gif");
      case 2:
        return this.loadImage("IcosahedronGlyphColor32x32.gif");
      case 3:
        return this.loadImage("IcosahedronGlyphMono16x16.gif");
      case 4:
        return this.loadImage("IcosahedronGlyphMono32x32.gif");
      default:
        return null;
    }
  }  
  
  static Class class$(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
