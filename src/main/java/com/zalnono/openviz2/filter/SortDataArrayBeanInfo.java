package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for SortDataArray
 */
public class SortDataArrayBeanInfo extends SimpleBeanInfo {
    private static final String copyright =
        "Copyright 1997-2000 Example Corp";

    // Bean class described by this BeanInfo
    private static final Class sortDataArrayClass = com.zalnono.openviz2.filter.SortDataArray.class;

    /**
     * Returns an array of PropertyDescriptors that describe the properties
     * of the associated bean: inputField, outputField, dataCollection and cellSetIndex.
     * @return BeanInfo a set of PropretyDescriptors for this bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // inputField is write-only (no getter) and outputField is read-only (no setter). A
        // descriptor whose accessors are missing raises IntrospectionException, which is logged
        // and rethrown as Error.
        try {
            // Input field
            PropertyDescriptor propInputField =
                new PropertyDescriptor("inputField", sortDataArrayClass, null, "setInputField");
            propInputField.setShortDescription("The input field source");

            // Output field
            PropertyDescriptor propOutputField =
                new PropertyDescriptor("outputField", sortDataArrayClass, "getOutputField", null);
            propOutputField.setShortDescription("The output field source");

            // With no method names given, the descriptor looks for
            // getDataCollection/setDataCollection on SortDataArray.
            PropertyDescriptor propDataCollection =
                new PropertyDescriptor("dataCollection", sortDataArrayClass);

            // Resolves getCellSetIndex/setCellSetIndex by the same naming rule.
            PropertyDescriptor propCellSetIndex =
                new PropertyDescriptor("cellSetIndex", sortDataArrayClass);

            PropertyDescriptor result[] = { propInputField, propOutputField,
                                            propDataCollection, propCellSetIndex };
            return result;

        } catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + sortDataArrayClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Return an icon representing this bean.
     * @param iconType Type of icon to return
     * @return Image the desired Image
     */
    public Image getIcon(int iconType) {
        // loadImage resolves names relative to this class. Any other icon type has no image and
        // returns null.
        switch (iconType) {
        case ICON_COLOR_16x16:
            return loadImage("SortDataArrayColor16x16.gif");
        case ICON_COLOR_32x32:
            return loadImage("SortDataArrayColor32x32.gif");
        case ICON_MONO_16x16:
            return loadImage("SortDataArrayMono16x16.gif");
        case ICON_MONO_32x32:
            return loadImage("SortDataArrayMono32x32.gif");
        default:
            return null;
        }
    }
}
