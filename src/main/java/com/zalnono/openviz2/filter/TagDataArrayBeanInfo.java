/*
 * Describes TagDataArray to JavaBeans introspection: getPropertyDescriptors builds one descriptor
 * per exposed property, and getIcon maps the four standard icon kinds to image files. Both methods
 * read the class through tagDataArrayClass, and every descriptor is resolved against
 * TagDataArray's public accessor methods.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * TagDataArrayBeanInfo provides bean information for the TagDataArray
 * @see TagDataArray
 */
public class TagDataArrayBeanInfo extends SimpleBeanInfo {
    public PropertyDescriptor [] getPropertyDescriptors() {
        try {
            // A null read method makes inputField write-only; it can be set through setInputField
            // but never read back.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", tagDataArrayClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            // A null write method makes outputField read-only, returned by getOutputField.
            PropertyDescriptor outputField = new PropertyDescriptor("outputField", tagDataArrayClass, "getOutputField", null);
            outputField.setShortDescription("The output field source");
            // The two-argument constructor derives the accessor names from the property name, so
            // these six properties depend on TagDataArray keeping matching get and set methods.
            PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", tagDataArrayClass);
            PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", tagDataArrayClass);
            PropertyDescriptor processAllArrays = new PropertyDescriptor("processAllArrays", tagDataArrayClass);
            PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", tagDataArrayClass);
            PropertyDescriptor processAllCellSets = new PropertyDescriptor("processAllCellSets", tagDataArrayClass);
            PropertyDescriptor dataTag = new PropertyDescriptor("dataTag", tagDataArrayClass);


           
            return new PropertyDescriptor [] {
                inputField,
                outputField,
                dataCollection,
                arrayIndex,
                processAllArrays,
                cellSetIndex,
                processAllCellSets,
                dataTag
           };
        }
        catch (Exception e) {
            // Any failure to find an accessor lands here and becomes an Error, so a property name
            // that no longer matches TagDataArray stops introspection instead of dropping that
            // property.
            System.err.println("BeanInfo property mismatch for " + tagDataArrayClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_16x16:
                return loadImage("TagDataArrayColor16x16.gif");
            case ICON_COLOR_32x32:
                return loadImage("TagDataArrayColor32x32.gif");
            case ICON_MONO_16x16:
                return loadImage("TagDataArrayMono16x16.gif");
            case ICON_MONO_32x32:
                return loadImage("TagDataArrayMono32x32.gif");
            // Icon kinds other than the four standard ones get no image.
            default:
                return null;
        }
    }

    private static final Class tagDataArrayClass = TagDataArray.class;
    
    
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
}
