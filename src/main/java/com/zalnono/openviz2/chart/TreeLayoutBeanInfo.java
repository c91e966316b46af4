/*
 * Describes the TreeLayout component to JavaBeans introspection, so builder tools see its
 * properties and icons. getPropertyDescriptors names each TreeLayout accessor by string, and the
 * JavaBeans runtime resolves those names against TreeLayout's methods when it builds each
 * descriptor. getIcon maps the four standard icon kinds to image resources.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeLayoutBeanInfo extends SimpleBeanInfo {

    private static final String copyrightNotice
        = "Copyright 1997-2000 Example Vendor";

    private static final Class componentClass = TreeLayout.class;
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A null getter makes the data-source inputs write-only, and a null setter makes the
            // output sources read-only.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", componentClass, null, "setInputField");
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", componentClass, "getOutputField", null);

			PropertyDescriptor outputXAxisMap = new PropertyDescriptor("outputXAxisMap", componentClass, "getOutputXAxisMap", null);
			PropertyDescriptor outputYAxisMap = new PropertyDescriptor("outputYAxisMap", componentClass, "getOutputYAxisMap", null);
			PropertyDescriptor outputZAxisMap = new PropertyDescriptor("outputZAxisMap", componentClass, "getOutputZAxisMap", null);

            // The two-argument form expects the usual getX/setX pair, such as getNodeSize and
            // setNodeSize, by naming convention.
            PropertyDescriptor nodeSize = new PropertyDescriptor("nodeSize", componentClass);
            PropertyDescriptor nodeScale = new PropertyDescriptor("nodeScaleIndex", componentClass);
            PropertyDescriptor scaleMap = new PropertyDescriptor("nodeScaleMap", componentClass, null, "setNodeScaleMap");
            PropertyDescriptor algorithm = new PropertyDescriptor("treeLayoutAlgorithm", componentClass);

            return new PropertyDescriptor[] {   inputField, 
												outputField,
												outputXAxisMap,
												outputYAxisMap,
												outputZAxisMap,
												nodeSize, 
                                                scaleMap, 
                                                nodeScale, 
                                                algorithm, 
											 };
        } catch (Exception e) {
            // PropertyDescriptor throws when a named method is absent from TreeLayout, so a
            // renamed accessor ends up here and is rethrown as an Error.
            System.err.println("BeanInfo property mismatch for " + componentClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int type) {
        switch (type) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            // loadImage looks the image up relative to this class and returns null if it cannot be
            // loaded.
            return loadImage("TreeLayoutColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("TreeLayoutColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("TreeLayoutMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("TreeLayoutMono32x32.gif");
        }
        // Any other icon kind gets no icon.
        return null;
    }
}
