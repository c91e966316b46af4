package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for Box: seven read/write properties and the shared set of icons.
 */
public class BoxBeanInfo extends SimpleBeanInfo
{

private static final String copyright = "Copyright 1997-2000 Example Vendor";


// Bean descriptor information for Box

static Class cachedClass;

/**
 * At static initialization cachedClass is still null, so Box is always loaded here. A missing Box
 * fails initialization of this class with NoClassDefFoundError.
 */
private static final Class boxClass = cachedClass != null ?
  cachedClass : (cachedClass = classForName("com.zalnono.openviz2.interim.Box"));

/**
 *
 *  return an array of property descriptors.
 */

public PropertyDescriptor[] getPropertyDescriptors()
{
  try
  {
    // Each descriptor needs a matching getter and setter on Box; any mismatch ends in the catch
    // below.
    PropertyDescriptor pd0 = new PropertyDescriptor("xMin", boxClass);
    PropertyDescriptor pd1 = new PropertyDescriptor("yMin", boxClass);
    PropertyDescriptor pd2 = new PropertyDescriptor("zMin", boxClass);
    PropertyDescriptor pd3 = new PropertyDescriptor("xMax", boxClass);
    PropertyDescriptor pd4 = new PropertyDescriptor("yMax", boxClass);
    PropertyDescriptor pd5 = new PropertyDescriptor("zMax", boxClass);
    PropertyDescriptor pd6 = new PropertyDescriptor("thickness", boxClass);


    return new PropertyDescriptor[] {pd0, pd1, pd2, pd3, pd4, pd5,  pd6};
  }
  catch (Exception e)
  {
    System.err.println("BeanInfo property mismatch for " + boxClass.getName());
    throw new Error(e.toString());
  }
}

/**
 *  Return an icon image.
 *
 */

public Image getIcon(int iconType)
{
  // Icon types not listed fall through to null, meaning no icon.
  switch (iconType)
  {
    case ICON_COLOR_16x16:
      return loadImage("AVSColor16x16.gif");

    case ICON_COLOR_32x32:
      return loadImage("AVSColor32x32.gif");

    case ICON_MONO_16x16:
      return loadImage("AVSMono16x16.gif");

    case ICON_MONO_32x32:
      return loadImage("AVSMono32x32.gif");
  }

  return null;
}

/**
 *  Load a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
 * @param s java.lang.String the name of the class to load.
 * @return Class the class.
 */

static Class classForName(String s)
{
  try
  {
    return Class.forName(s);
  }

  catch (ClassNotFoundException x)
  {
    throw new NoClassDefFoundError(x.getMessage());
  }
}
}
