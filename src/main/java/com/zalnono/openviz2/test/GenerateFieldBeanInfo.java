package com.zalnono.openviz2.test;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Information about the <code>GenerateField</code> for use with any tools that need to retrieve this information.
 */
public class GenerateFieldBeanInfo extends SimpleBeanInfo
{
	/**
	 * Returns the actual bean descriptor information. 
	 */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		try
		{
			// Read-only: the null write method means there is no setter for outputField.
			PropertyDescriptor outputField  = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);

			return new PropertyDescriptor[] {
				outputField,
				new PropertyDescriptor("meshType", beanClass),
				new PropertyDescriptor("numPoints", beanClass),
				new PropertyDescriptor("nDim", beanClass),
				new PropertyDescriptor("dim1", beanClass),
				new PropertyDescriptor("dim2", beanClass),
				new PropertyDescriptor("dim3", beanClass)
			};
		}
		catch (Exception e)
		{
			System.err.println	("BeanInfo property mismatch for "
				+ GenerateFieldBeanInfo.beanClass.getName());
			throw new Error(e.toString());
		}
	}
	/**
	 * Gets one of the icons that is associated with this bean.
	 */
	public java.awt.Image getIcon(int iconKind) 
	{
		switch (iconKind) 
		{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("AVSColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("AVSColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("AVSMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("AVSMono32x32.gif");
			default:
				return null;
		}
	}
	/**
	 * Looks up a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	/**
	 * Resolved at class load; a missing GenerateField fails initialisation of this class.
	 */
	private static final Class beanClass = classForName("com.zalnono.openviz2.test.GenerateField");
}
