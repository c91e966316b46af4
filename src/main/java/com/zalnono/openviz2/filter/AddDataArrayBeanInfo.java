/*
 * Describes AddDataArray's bean properties and icons to JavaBeans introspection tools.
 * getPropertyDescriptors exposes the input field as write-only, the output field as read-only, and
 * three attributes through their getX/setX pairs; getIcon maps each standard icon kind to an image
 * resource.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AddDataArrayBeanInfo extends SimpleBeanInfo
{
    private static final String copyrightNotice =
                                "Copyright 1997-2000 Example Vendor";

    private static final Class  beanClass = AddDataArray.class;


    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // A null read method makes the property write-only, so only setInputField is looked
            // up.
            PropertyDescriptor inputDataSource = new PropertyDescriptor("inputField", 
								       beanClass,
								       null,
								       "setInputField");
	    inputDataSource.setShortDescription("The input field source");

            PropertyDescriptor outputField =  new PropertyDescriptor("outputField",
                                                                     beanClass,
                                                                     "getOutputField",
                                                                     null );

            outputField.setShortDescription("The output field source");

	    // The two-argument form finds the getter and setter by naming convention and throws
	    // IntrospectionException if either is missing or their types differ.
	    PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", beanClass);
	    PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", beanClass);
	    PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", beanClass);

            return new PropertyDescriptor[] { inputDataSource, outputField, dataCollection, cellSetIndex, arrayIndex};
        }
        catch( Exception e )
        {
            // Any accessor mismatch becomes an Error, so a renamed accessor fails when a tool
            // first asks for descriptors.
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon( int iconType )
    {
        Image retImage = null;
        switch( iconType )
        {
            case BeanInfo.ICON_COLOR_16x16:
                  // loadImage resolves the name relative to this class; an icon kind with no case
                  // returns null.
                  retImage = loadImage("AddDataArrayColor16x16.gif");
                  break;

            case BeanInfo.ICON_COLOR_32x32:
                  retImage = loadImage("AddDataArrayColor32x32.gif");
                  break;

            case BeanInfo.ICON_MONO_16x16:
                  retImage = loadImage("AddDataArrayMono16x16.gif");
                  break;

            case BeanInfo.ICON_MONO_32x32:
                  retImage = loadImage("AddDataArrayMono32x32.gif");
                  break;
        }

        return retImage;
    }
}
