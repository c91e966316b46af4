/*
 * Describes the DateTimeAxis bean to JavaBeans builder tools: which of its properties to show, in
 * what order, and which icons to use. When the class initializes, it loads the DateTimeAxis class
 * by name through classForName. getPropertyDescriptors binds each listed property name to that
 * class's accessor methods, and getIcon maps the standard icon kinds to image resources. If a
 * listed property has no matching accessors, getPropertyDescriptors reports the mismatch and fails
 * with an Error.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DateTimeAxisBeanInfo extends SimpleBeanInfo {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Static fields without an initializer are still null when the next initializer runs, so the
     * first lookup fills both this cache and dateTimeAxisClass.
     */
    static Class cachedDateTimeAxisClass;

    private static final Class dateTimeAxisClass = 
        ( cachedDateTimeAxisClass != null ) ? cachedDateTimeAxisClass :
        (cachedDateTimeAxisClass = 
        classForName("com.zalnono.openviz2.axis.DateTimeAxis"));

    /**
     * Every descriptor is built on each call. The first one that fails introspection aborts the
     * whole set, so no partial array is ever returned.
     */
    public PropertyDescriptor[] getPropertyDescriptors ()
    {
        try
        {
            // The descriptor derives accessor names from the property name, e.g. "axisDimension"
            // becomes getAxisDimension/setAxisDimension on DateTimeAxis; a missing accessor raises
            // IntrospectionException.
            PropertyDescriptor pAxisDimension = 
                new PropertyDescriptor("axisDimension", dateTimeAxisClass);
            PropertyDescriptor pAxis = 
                new PropertyDescriptor("axis", dateTimeAxisClass);
            PropertyDescriptor pAxisScope = 
                new PropertyDescriptor("axisScope", dateTimeAxisClass);
            PropertyDescriptor pAutoLayout = 
                new PropertyDescriptor("autoLayout", dateTimeAxisClass);
            PropertyDescriptor pDateTimeScale =
                new PropertyDescriptor("dateTimeScale", dateTimeAxisClass);
            PropertyDescriptor pJustification =
                new PropertyDescriptor("justification", dateTimeAxisClass);
            PropertyDescriptor pScaleResolution =
                new PropertyDescriptor("scaleResolution", dateTimeAxisClass);
            PropertyDescriptor pTimeElementResolution =
                new PropertyDescriptor("timeElementResolution", dateTimeAxisClass);
            PropertyDescriptor pPlane =
                new PropertyDescriptor("plane", dateTimeAxisClass);
            PropertyDescriptor pTickLinePlane =
            	new PropertyDescriptor("tickLinePlane", dateTimeAxisClass);
            PropertyDescriptor pOrientation =
                new PropertyDescriptor("orientation", dateTimeAxisClass);
                
            PropertyDescriptor pTextMode =
                new PropertyDescriptor("textMode", dateTimeAxisClass);
            PropertyDescriptor pTextSizeMode =
                    new PropertyDescriptor("billboardTextSizeMode", dateTimeAxisClass);
            PropertyDescriptor pColorMap =
                new PropertyDescriptor("colorMap", dateTimeAxisClass);
            PropertyDescriptor pMinimumFontSize =
                new PropertyDescriptor("minimumFontSize", dateTimeAxisClass);
                
            
            // Tools see the properties in this array's order, not in the order the descriptors
            // were created, so autoLayout comes fourth and plane precedes orientation and
            // tickLinePlane.
            PropertyDescriptor rv[] = 
                 { pAxisDimension, pAxis, pAxisScope, pAutoLayout,
                 	pDateTimeScale, pPlane, pOrientation, pTickLinePlane,
                 	pJustification, pScaleResolution, pTimeElementResolution,
                 	pTextMode, pTextSizeMode, pColorMap, pMinimumFontSize    
                 };
            return rv;
        }
        catch (IntrospectionException ex)
        {
            // The BeanInfo does not match the bean's properties.
            System.err.println("BeanInfo property mismatch for " + 
                               dateTimeAxisClass.getName());
            // The stack trace of the introspection failure is replaced by its message text in this
            // unchecked Error.
            throw new Error(ex.toString());
        }
    }

    /**
     * loadImage looks the file up as a resource relative to this class. Any icon kind other than
     * the four standard ones gets null, meaning no icon.
     */
    public Image getIcon(int iconKind) 
    {
        switch ( iconKind ) 
        {
            case BeanInfo.ICON_COLOR_16x16:
                    return loadImage("DateTimeAxisColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                    return loadImage("DateTimeAxisColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                    return loadImage("DateTimeAxisMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                    return loadImage("DateTimeAxisMono32x32.gif");
            default:
                    return null;
        }
    }

    /**
     * Turns the checked lookup failure into a NoClassDefFoundError, so it can be used inside a
     * static field initializer.
     */
    static Class classForName(String className) 
    {
        try 
        {
            return Class.forName(className);

        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
