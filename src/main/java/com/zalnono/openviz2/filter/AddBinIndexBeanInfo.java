package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes the AddBinIndex bean properties and icons for bean builder tools.
 */
public class AddBinIndexBeanInfo extends SimpleBeanInfo
{   
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	private static final Class addBinIndexClass = AddBinIndex.class;

	/**
	* Returns array of PropertyDescriptor for each object property of the AddBinIndex class.
	* @return Array of property descriptors.
	*/
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor inputField = 
			new PropertyDescriptor("inputField", addBinIndexClass, null, "setInputField");
			inputField.setShortDescription(
			"The input field source to which the bin index array is to be added");

			PropertyDescriptor outputField = 
			new PropertyDescriptor("outputField", addBinIndexClass, "getOutputField", null);
			outputField.setShortDescription(
			"The output field source that includes the new bin index array");

			// This two-argument form needs get and set methods named after the property. If one is
			// renamed in AddBinIndex, the constructor throws and the catch below turns that into
			// an Error.
			PropertyDescriptor dataCollection = 
			new PropertyDescriptor("dataCollection", addBinIndexClass);

			PropertyDescriptor arrayIndex = 
			new PropertyDescriptor("arrayIndex", addBinIndexClass);

			PropertyDescriptor cellSetIndex = 
			new PropertyDescriptor("cellSetIndex", addBinIndexClass);

			PropertyDescriptor processAllCellSets = 
			new PropertyDescriptor("processAllCellSets", addBinIndexClass);

			PropertyDescriptor inputAxisMap = 
			new PropertyDescriptor("inputAxisMap", addBinIndexClass, null, "setInputAxisMap");
			inputAxisMap.setShortDescription(
			"The discrete axis map that defines the binning setup");

			PropertyDescriptor result[] = { inputField, outputField, dataCollection,
							arrayIndex, cellSetIndex, processAllCellSets, inputAxisMap };
			return result;			
		}

		catch (Exception e)
		{
			// A mismatch is reported on stderr and rethrown as Error, so a broken descriptor fails
			// introspection instead of yielding a partial list.
			System.err.println("BeanInfo property mismatch for " + addBinIndexClass.getName());
			throw new Error(e.toString());
		}
	}

	/**
	* This method returns an image object that can be used to
	* represent the bean in toolboxes, toolbars, etc.
	* <p>
	* There are four possible flavors of icons (16x16 color,
	* 32x32 color, 16x16 mono, 32x32 mono).
	*
	* @param  iconKind  The kind of icon requested.  This should be
	* one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,  
	* ICON_MONO_16x16, or ICON_MONO_32x32.
	* @return  An image object representing the requested icon, or
	* null for any other icon kind.
	*/
	public Image getIcon(int iconKind)
	{
		switch( iconKind )
		{
			case ICON_COLOR_16x16:
				// Icons are loaded as resources relative to this class. Any other iconKind returns
				// null.
				return loadImage("AddBinIndexColor16x16.gif");
				
			case ICON_COLOR_32x32:
				return loadImage("AddBinIndexColor32x32.gif");

			case ICON_MONO_16x16:
				return loadImage("AddBinIndexMono16x16.gif");
				
			case ICON_MONO_32x32:
				return loadImage("AddBinIndexMono32x32.gif");

		}
		return null;
	}
}
