package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FieldInfoBeanInfo extends SimpleBeanInfo
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	// the bean class, loaded once and cached
	static Class cachedClass;
	private static final Class beanClass = (cachedClass != null) ? cachedClass : 
		(cachedClass = loadClass("com.zalnono.openviz2.io.FieldInfo"));

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor inputFieldDesc = new PropertyDescriptor(
					"inputField",
					beanClass,
					null,
					"setInputField");
			inputFieldDesc.setShortDescription("The input field source");
			return new PropertyDescriptor[] { inputFieldDesc };
		}
		catch(Exception e)
		{
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
			throw new Error(e.toString());
		}
	}
	
  public Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      case ICON_COLOR_16x16:
        return loadImage("FieldInfoColor16x16.gif");
      case ICON_COLOR_32x32:
        return loadImage("FieldInfoColor32x32.gif");
      case ICON_MONO_16x16:
        return loadImage("FieldInfoMono16x16.gif");
      case ICON_MONO_32x32:
        return loadImage("FieldInfoMono32x32.gif");
      default:
        return null;
    }
  }

	/** 
	 * Loads the class with the name passed in.
	 * @param className The name of the class to load.
	 * @return the class with the passed in name.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
