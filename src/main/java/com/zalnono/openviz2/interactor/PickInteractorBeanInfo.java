/*
 * Supplies bean metadata for the pick interactor: it exposes no editable properties, and it
 * returns one of four icon images chosen by size and by color or mono kind.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for PickInteractor.
 *
 * @see PickInteractor
 */

public class PickInteractorBeanInfo extends SimpleBeanInfo
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static Class interactorClassCache;
	/**
	 * Resolved while this class initializes, so a missing interactor class fails here with
	 * NoClassDefFoundError.
	 */
	private static final Class interactorClass = interactorClassCache != null ? interactorClassCache : (interactorClassCache = loadClass("com.zalnono.openviz2.interactor.PickInteractor"));

    /**
     * Supply PropertyDescriptors.
     *
     */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// An empty array states that there are no properties, whereas null would ask the bean
		// introspector to work them out itself.
		return new PropertyDescriptor[0];
	}

	/**
	* Supply icon.
	* @param type the icon type
	*
	* @return the image or null if it could not be found
	*/
	public Image getIcon(int type)
	{
		switch(type)
			{
		case SimpleBeanInfo.ICON_COLOR_16x16 : 
			// loadImage looks the file up relative to this class and gives null if it is not
			// found.
			return loadImage("PickInteractorColor16x16.gif");
		case SimpleBeanInfo.ICON_COLOR_32x32 :
			return loadImage("PickInteractorColor32x32.gif");
		case SimpleBeanInfo.ICON_MONO_16x16 :
			return loadImage("PickInteractorMono16x16.gif");
		case SimpleBeanInfo.ICON_MONO_32x32 :
			return loadImage("PickInteractorMono32x32.gif");
		// Icon kinds other than the four listed get no image.
		default : return null;
		}
	}	
	
	static Class loadClass(String className)
	{
		Class returnClass = null;

		try
		{
			returnClass = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

		return returnClass;
	 }
}
