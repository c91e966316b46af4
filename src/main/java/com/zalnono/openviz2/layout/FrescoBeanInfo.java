/*
 * Describes Fresco to JavaBeans builder tools with no editable properties and four icons chosen by
 * kind, resolving the Fresco class by name when this class initializes.
 */
package com.zalnono.openviz2.layout;

public class FrescoBeanInfo extends java.beans.SimpleBeanInfo
{
  private static final String copyrightNotice = 
	  "Copyright 1997-2000 Example Vendor";

  private static final Class frescoClass =
    (FrescoBeanInfo.frescoClassRef == null)
    ? (FrescoBeanInfo.frescoClassRef = classForName("com.zalnono.openviz2.layout.Fresco"))
    : FrescoBeanInfo.frescoClassRef;
  static Class frescoClassRef;

  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
		// An empty array, rather than null, tells introspection that Fresco exposes no properties
		// at all.
		return new java.beans.PropertyDescriptor[0];
  }

  public java.awt.Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      case  java.beans.BeanInfo.ICON_COLOR_16x16:
        return loadImage("FrescoColor16x16.gif");
      case  java.beans.BeanInfo.ICON_COLOR_32x32:
        return loadImage("FrescoColor32x32.gif");
      
      case  java.beans.BeanInfo.ICON_MONO_16x16:
        return loadImage("FrescoMono16x16.gif");
      case  java.beans.BeanInfo.ICON_MONO_32x32:
        return loadImage("FrescoMono32x32.gif");
    }
    return null;
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      // Converts the checked exception so it can escape the static field initializer above.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
