package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
	BeanInfo class for MeshToUniform.
*/
public class MeshToUniformBeanInfo extends SimpleBeanInfo
{
	private static final String copyright = "Copyright 1997-2000 Northwind Graphics";
	
	/**
    	Retrieves a list of property descriptors for this bean.
    	
		@return An array of PropertyDescriptor objects, which define this beans properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{	// declare local
		PropertyDescriptor pd;
		PropertyDescriptor[] pds;
				
		try
		{
						
			// define the properties
			pd = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
				
			pd.setShortDescription("The input field source");
			
			// outputField is the mirror case, readable through getOutputField and never settable
			// from a builder.
			PropertyDescriptor oif = new PropertyDescriptor("outputField", beanClass,"getOutputField", null);
			
			oif.setShortDescription("The output field source");
			
			// The two-argument form needs a standard getter and setter on MeshToUniform for each
			// name, or construction throws.
			PropertyDescriptor fdc = new PropertyDescriptor("dataCollection", beanClass);
			
			PropertyDescriptor fcsi = new PropertyDescriptor("cellSetIndex", beanClass);
			
			PropertyDescriptor fai = new PropertyDescriptor("arrayIndex", beanClass);
																																												
			PropertyDescriptor paa = new PropertyDescriptor("processAllArrays", beanClass);
			
			// create array and return
			pds = new PropertyDescriptor[6];
			
			pds[0] = pd;
			pds[1] = oif;
			pds[2] = fdc;
			pds[3] = fcsi;
			pds[4] = fai;
			pds[5] = paa;
			
			return pds;
		}
		catch(Exception exc)
		{
			// Any descriptor that fails to match ends introspection with an Error rather than a
			// partial list.
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
			throw new Error(exc.toString());
		}
	}
 
	
	/**
		Get an icon.  Only called once on each icon for each bean.
	*/
	public Image getIcon(int type)
	{
		switch(type)
		{	
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("MeshToUniformColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("MeshToUniformColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("MeshToUniformMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("MeshToUniformMono32x32.gif");
			default:
				// Other icon types get null, which tells the builder no icon exists.
				return null;
		}
	}
	
	
	// The class that this BeanInfo class describes
	private static final Class beanClass = com.zalnono.openviz2.filter.MeshToUniform.class;

}
