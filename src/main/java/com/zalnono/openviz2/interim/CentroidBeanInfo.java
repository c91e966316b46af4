package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CentroidBeanInfo extends SimpleBeanInfo
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  // Bean descriptor information Centroid

  static Class cachedClass;

  /**
   * Same pattern as the other bean infos: Centroid is loaded once during static initialization,
   * and a missing class fails initialization.
   */
  private static final Class centroidClass = cachedClass != null ?
    cachedClass : (cachedClass = classForName(
    "com.zalnono.openviz2.interim.Centroid"));

  /**
   * Provide descriptions of the input and output field data sources
   * and the cell set index.
   *
   * @return an array of property descriptors.
   */

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
	  // A null read method makes inputField write-only, so the source can be set but not read
	  // back.
	  PropertyDescriptor inputDescriptor = new PropertyDescriptor("inputField",
												centroidClass,
                                                null, "setInputField");
      inputDescriptor.setShortDescription("The input field source");

      // A null write method makes outputField read-only.
      PropertyDescriptor outputDescriptor = new PropertyDescriptor("outputField",
                                                 centroidClass, "getOutputField", null);
      outputDescriptor.setShortDescription("The output field source");

      // Found through getCellSetIndex and setCellSetIndex by naming convention.
      PropertyDescriptor pd0 = new PropertyDescriptor("cellSetIndex",
                                              centroidClass);
      return new PropertyDescriptor[] {inputDescriptor, outputDescriptor ,pd0};
    }
    catch(Exception e)
    {
      System.err.println("BeanInfo property mismatch for " +
        centroidClass.getName());
      // A descriptor mismatch becomes an Error, so introspection fails instead of returning a
      // partial list.
      throw new Error(e.toString());
    }
  }

  /**
   *  Return an icon image.
   *
   * @param iconType constant specifying the type of icon.
   * @return image the icon.
   */

  public Image getIcon(int iconType)
  {
    switch(iconType)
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

    catch(ClassNotFoundException x)
    {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
