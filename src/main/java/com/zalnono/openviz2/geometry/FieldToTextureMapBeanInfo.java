/*
 * Gives bean tools the properties of FieldToTextureMap: inputField can only be set, outputField
 * can only be read. It also supplies four icon variants.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FieldToTextureMapBeanInfo extends SimpleBeanInfo
{

	private final static String copyright = "Copyright 1997-2000 Example Corp";

	private final static Class beanClass = FieldToTextureMap.class;

    /**
     * The null read method name makes inputField write-only, and the null write method name makes
     * outputField read-only. A name that does not match a method on FieldToTextureMap makes the
     * constructor throw; that exception is logged and rethrown as an Error.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor[] properties = null;
        
        try
        {

					PropertyDescriptor pd;
					PropertyDescriptor pd1;
					
					pd = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
					pd.setShortDescription("The input field");

					pd1 = new PropertyDescriptor("outputField", beanClass, "getOutputField", null );
					pd1.setShortDescription("The output field source");

            properties = new PropertyDescriptor[] { pd, pd1 };
        }
        catch (Exception ex)
        {
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
 
            throw new Error(ex.toString());
        }
        return properties;
    }

 	public Image getIcon(int iconKind)
    {
	    // The color and mono icons in both sizes come from GIF resources next to this class; any
	    // other icon kind returns null.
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
	    }
	    return null;
    }

}
