/*
 * Describes the ColumnDataToBins bean to JavaBeans introspection by listing its eleven properties
 * and supplying an icon for each of the four standard icon kinds. The component class is looked up
 * by name once, when this class initializes, and kept in a static cache. Every descriptor is built
 * against that class, so its accessor names must match the component's methods.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  * This is the ColumnDataToBins BeanInfo. This class provides explicit information
  * about the ColumnDataToBins JavaBean.
  */
public class ColumnDataToBinsBeanInfo extends SimpleBeanInfo
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    /**
     * The lookup runs during static initialization. If the class cannot be found, class$ throws an
     * error, and this BeanInfo class fails to load.
     */
    private static final Class componentClass = ColumnDataToBinsBeanInfo.componentClassCache==null ? (ColumnDataToBinsBeanInfo.componentClassCache=class$("com.zalnono.openviz2.filter.ColumnDataToBins")) : ColumnDataToBinsBeanInfo.componentClassCache; static Class componentClassCache;
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// A null getter name makes the property write-only. Only the setter accepting an
			// IFieldSource is bound.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", componentClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			// A null setter name makes the output field read-only.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", componentClass, "getOutputField",null);
			outputField.setShortDescription("The output field source");
			
   		// The two-argument form derives accessor names from the capitalized property name.
   		// Renaming a getter or setter on the component makes this constructor throw
   		// IntrospectionException.
   		PropertyDescriptor generateHistogram = new PropertyDescriptor("generateHistogram", componentClass);
   		PropertyDescriptor emptyBinsAreNull = new PropertyDescriptor("emptyBinsAreNull", componentClass);
   		PropertyDescriptor outputFieldType = new PropertyDescriptor("outputFieldType", componentClass);
   		PropertyDescriptor xNodeDataIndex = new PropertyDescriptor("xNodeDataIndex", componentClass);
   		PropertyDescriptor yNodeDataIndex = new PropertyDescriptor("yNodeDataIndex", componentClass);			
   		PropertyDescriptor zNodeDataIndex = new PropertyDescriptor("zNodeDataIndex", componentClass);
			// The axis maps are write-only, like inputField. Their connect methods are not exposed
			// as properties.
			PropertyDescriptor xAxisMap = new PropertyDescriptor("xAxisMap", componentClass, null, "setXAxisMap");
			PropertyDescriptor yAxisMap = new PropertyDescriptor("yAxisMap", componentClass, null, "setYAxisMap");
			PropertyDescriptor zAxisMap = new PropertyDescriptor("zAxisMap", componentClass, null, "setZAxisMap");
						
			// now build up an array of the PropertyDescriptor defined above.
			PropertyDescriptor [] propertyDescriptors =  new PropertyDescriptor []
			{ inputField, 
				outputField, 
				generateHistogram,
				emptyBinsAreNull,
				outputFieldType,
				xNodeDataIndex,
				yNodeDataIndex,
				zNodeDataIndex,
				xAxisMap,
				yAxisMap,
				zAxisMap	
				};
			return propertyDescriptors;
		}
		catch(IntrospectionException ex)
		{
			// A mismatch is logged and rethrown as an Error, so callers never get a partial
			// descriptor list.
			System.err.println("BeanInfo property mismatch for "+componentClass.getName());
			throw new Error(ex.toString());
		}
	}
 	public Image getIcon(int iconKind)
 	{
		Image image = null;
		// Any other icon kind returns null.
		switch(iconKind)
		{
		    case java.beans.BeanInfo.ICON_COLOR_16x16:
		        image = loadImage("ColumnDataToBinsColor16x16.gif");
		        break;
		    case java.beans.BeanInfo.ICON_COLOR_32x32:
		        image = loadImage("ColumnDataToBinsColor32x32.gif");
		        break;
		    case java.beans.BeanInfo.ICON_MONO_16x16:
		        image = loadImage("ColumnDataToBinsMono16x16.gif");
		        break;
		    case java.beans.BeanInfo.ICON_MONO_32x32:
		        image = loadImage("ColumnDataToBinsMono32x32.gif");
		        break;
		}
		return image;
	}
	/**
	 * Wraps the checked ClassNotFoundException in an unchecked error so the lookup can be used
	 * inside a static field initializer.
	 */
	static Class class$(String s)
	{
	    try
	    {
	        return Class.forName(s);
	    }
	    catch (ClassNotFoundException classnotfoundexception)
	    {
	        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	    }
	}
}
