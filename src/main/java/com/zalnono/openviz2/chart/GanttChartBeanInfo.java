/*
 * Describes the GanttChart bean's properties and icons to JavaBeans introspection and builder
 * tools. The bean class is resolved by name once, when this class initializes, and every
 * descriptor uses that class. getPropertyDescriptors builds twenty-one descriptors and returns
 * them in one array, turning any introspection failure into an Error. getIcon picks one of four
 * GIF resources by icon kind.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GanttChartBeanInfo extends SimpleBeanInfo {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class beanClassHolder;
    /**
     * If GanttChart cannot be found, classForName throws NoClassDefFoundError and this class fails
     * to initialize. Introspection then fails outright rather than working with a null bean class.
     */
    private static final Class beanClass = beanClassHolder == null
                ? beanClassHolder = classForName("com.zalnono.openviz2.chart.GanttChart")
                : beanClassHolder;


    public PropertyDescriptor[] getPropertyDescriptors () {
        try {
            // Passing null for the read method makes inputField write-only. Only setInputField is
            // looked up, and a missing setter makes the constructor throw IntrospectionException.
            PropertyDescriptor _inputField
                    = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
            _inputField.setShortDescription("The input field source");
            // The two-argument form derives the accessor names from the property name, here
            // getType or isType and setType. It throws if either accessor is absent.
            PropertyDescriptor _type
                    = new PropertyDescriptor("type", beanClass);
            PropertyDescriptor _taskIDIndex
                    = new PropertyDescriptor("taskIDIndex", beanClass);
            PropertyDescriptor _resourceIDIndex
                    = new PropertyDescriptor("resourceIDIndex", beanClass);
            PropertyDescriptor _inputValueAxisMap
                    = new PropertyDescriptor("inputValueAxisMap", beanClass, null, "setInputValueAxisMap");
            // outputValueAxisMap is the only read-only property. Its setter name is null, so only
            // getOutputValueAxisMap must exist.
            PropertyDescriptor _outputValueAxisMap
                    = new PropertyDescriptor("outputValueAxisMap", beanClass, "getOutputValueAxisMap", null);
            PropertyDescriptor _axisOrder
                    = new PropertyDescriptor("axisOrder", beanClass);
            PropertyDescriptor _bevelQuality
                    = new PropertyDescriptor("bevelQuality", beanClass);
            PropertyDescriptor _bevelStyle
                    = new PropertyDescriptor("bevelStyle", beanClass);
            PropertyDescriptor _bevelWidth
                    = new PropertyDescriptor("bevelWidth", beanClass);
            PropertyDescriptor _progressWidthScale
                    = new PropertyDescriptor("progressWidthScale", beanClass);
            PropertyDescriptor _progressDepthScale
                    = new PropertyDescriptor("progressDepthScale", beanClass);
            PropertyDescriptor _rectilinearCellSize
                    = new PropertyDescriptor("rectilinearCellSize", beanClass);
            PropertyDescriptor _showBorder
                    = new PropertyDescriptor("showBorder", beanClass);
            PropertyDescriptor _taskStyle
                    = new PropertyDescriptor("taskStyle", beanClass);
            PropertyDescriptor _progressStyle
                    = new PropertyDescriptor("progressStyle", beanClass);
            PropertyDescriptor _showArrows
                    = new PropertyDescriptor("showArrows", beanClass);
            PropertyDescriptor _widthOffset
                    = new PropertyDescriptor("widthOffset", beanClass);
            PropertyDescriptor _widthScale
                    = new PropertyDescriptor("widthScale", beanClass);
            PropertyDescriptor _depthScale
                    = new PropertyDescriptor("depthScale", beanClass);
            PropertyDescriptor _preserveAspectRatio
                    = new PropertyDescriptor("preserveAspectRatio", beanClass);

            // Callers receive the properties in this array's order, not in construction order.
            // Here widthScale comes before widthOffset.
            return new PropertyDescriptor[] {
                _inputField,
                _type,
                _taskIDIndex,
                _resourceIDIndex,
                _inputValueAxisMap,
                _outputValueAxisMap,
                _axisOrder,
                _bevelQuality,
                _bevelStyle,
                _bevelWidth,
                _progressWidthScale,
                _progressDepthScale,
                _rectilinearCellSize,
                _showBorder,
                _taskStyle,
                _progressStyle,
                _showArrows,
                _widthScale,
                _widthOffset,
                _depthScale,
                _preserveAspectRatio
            };

        } catch(Exception exception) {
            // Any failure in the block, such as an IntrospectionException from a missing or
            // misnamed accessor, is reported on stderr with the bean's class name. It is then
            // rethrown as an Error carrying only the exception's text, so the original stack trace
            // is lost.
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(exception.toString());
        }
    }


        public Image getIcon(int iconKind) {
           // Each of the four standard BeanInfo icon kinds maps to its own GIF, loaded by
           // SimpleBeanInfo.loadImage as a resource relative to this class. Any other kind falls
           // through to null, meaning no icon.
           switch (iconKind) {
 		case ICON_COLOR_16x16: return loadImage("GanttChartColor16x16.gif");
 		case ICON_COLOR_32x32: return loadImage("GanttChartColor32x32.gif");
 		case ICON_MONO_16x16:  return loadImage("GanttChartMono16x16.gif");
 		case ICON_MONO_32x32:  return loadImage("GanttChartMono32x32.gif");
 	    }
 	    return null;
  	}

/**
 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class classForName(String className) {
    // The checked exception from Class.forName cannot leave a static field initializer, so it
    // becomes NoClassDefFoundError with the same message.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        throw new NoClassDefFoundError(exception.getMessage());
    }

}
}
