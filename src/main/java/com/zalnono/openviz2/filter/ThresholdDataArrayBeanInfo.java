package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class is the BeanInfo class for the ThresholdDataArray class and it provides bean
 * information not obtainable through reflection, (which java normally uses to discover
 * property descriptors, event descriptors etc. on a bean).  This class returns
 * property descriptors and icons.
 */
public class ThresholdDataArrayBeanInfo extends SimpleBeanInfo
{

private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
 * Resolved once when this BeanInfo class initializes. If ThresholdDataArray cannot be loaded,
 * classForName throws NoClassDefFoundError and this class fails to load.
 */
private static final Class dataArrayClass = (ThresholdDataArrayBeanInfo.dataArrayClassCache == null ?
	ThresholdDataArrayBeanInfo.dataArrayClassCache = classForName("com.zalnono.openviz2.filter.ThresholdDataArray") :
	ThresholdDataArrayBeanInfo.dataArrayClassCache);

/**
 * Returns the property descriptors for the properties of the ThresholdDataArray class.
 */
public PropertyDescriptor[] getPropertyDescriptors()
	{
	try
		{
		// Write-only property: the null getter means only setInputField must exist on the bean.
		PropertyDescriptor inputField = new PropertyDescriptor("inputField",dataArrayClass, null, "setInputField");
		inputField.setShortDescription("The input field source");
		
		// Read-only property: only getOutputField must exist.
		PropertyDescriptor outputField = new PropertyDescriptor("outputField",dataArrayClass,"getOutputField",null);
		outputField.setShortDescription("The output field source");
		
		// The two-argument form requires getX/setX (or isX for a boolean) on ThresholdDataArray.
		// Renaming either accessor makes this throw IntrospectionException, which the catch below
		// handles.
		PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", dataArrayClass); 

		PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", dataArrayClass);
		PropertyDescriptor checkArrayIndex = new PropertyDescriptor("checkArrayIndex", dataArrayClass);  
		PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", dataArrayClass);
		PropertyDescriptor processAllArrays = new PropertyDescriptor("processAllArrays", dataArrayClass); 
		PropertyDescriptor processAllCellSets = new PropertyDescriptor("processAllCellSets", dataArrayClass);
		PropertyDescriptor minValue = new PropertyDescriptor("minValue", dataArrayClass);
		PropertyDescriptor maxValue = new PropertyDescriptor("maxValue", dataArrayClass);
		
		// This array is returned in this order: inputField, outputField, then the remaining eight.
		PropertyDescriptor rv[] = {inputField,outputField,dataCollection, arrayIndex, checkArrayIndex, cellSetIndex, processAllArrays, processAllCellSets, minValue, maxValue };
		return rv;
		}
	catch (Exception e)
		{
		System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(dataArrayClass.getName()).toString());
		// A mismatch fails the whole introspection as an Error rather than returning a partial
		// descriptor list.
		throw new Error(e.toString());
		}
	}

/**
 * Returns the image associated with the specified resolution code if found.
 */
public Image getIcon(int iconResolution) {
	switch(iconResolution) {
		case ICON_COLOR_16x16:
			// loadImage looks the file up relative to this class, so the images must sit in this
			// package's resource directory.
			return loadImage("ThresholdDataArrayColor16x16.gif");
		case ICON_COLOR_32x32:
			return loadImage("ThresholdDataArrayColor32x32.gif");
		case ICON_MONO_16x16:
			return loadImage("ThresholdDataArrayMono16x16.gif");
		case ICON_MONO_32x32:
			return loadImage("ThresholdDataArrayMono32x32.gif");
		default:
			// Any other resolution code means no icon is available.
			return null;
		}
	}
static private Class classForName(String name) {
	try {
		return Class.forName(name);
		} 
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
static Class dataArrayClassCache;

}
