/*
 * Supplies JavaBeans metadata for NumericAxis: fourteen named properties and icons for builder
 * tools. The target Class is resolved by name once, when this class initializes, and kept in a
 * static field that getPropertyDescriptors builds every descriptor against. An introspection
 * failure is reported on standard error and rethrown as an Error.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NumericAxisBeanInfo extends SimpleBeanInfo 
{
private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

/**
 * PropertyDescriptor for
 * @link{com.zalnono.openviz2.axis.NumericAxis} class.  
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
    try		{
				// Each two-argument PropertyDescriptor needs a matching getter and setter on
				// NumericAxis, or it throws IntrospectionException.
				PropertyDescriptor axisDimension = new PropertyDescriptor("axisDimension", axisClass);
				PropertyDescriptor axis = new PropertyDescriptor("axis", axisClass);
				PropertyDescriptor axisScope = new PropertyDescriptor("axisScope", axisClass);
				PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", axisClass);
				PropertyDescriptor plane = new PropertyDescriptor("plane", axisClass);
				PropertyDescriptor orientation = new PropertyDescriptor("orientation", axisClass);
				PropertyDescriptor tickLinePlane = new PropertyDescriptor("tickLinePlane", axisClass);				
				PropertyDescriptor justification = new PropertyDescriptor("justification", axisClass);
				PropertyDescriptor scaleResolution = new PropertyDescriptor("scaleResolution", axisClass);
				PropertyDescriptor textMode = new PropertyDescriptor("textMode", axisClass);
				// The descriptor's property name is billboardTextSizeMode, even though the local
				// variable is shorter.
				PropertyDescriptor billboardSizeMode = new PropertyDescriptor("billboardTextSizeMode", axisClass);
				PropertyDescriptor colorMap = new PropertyDescriptor("colorMap", axisClass);
				PropertyDescriptor colorMapValue = new PropertyDescriptor("colorMapValue", axisClass);
				PropertyDescriptor minFontSize = new PropertyDescriptor("minimumFontSize", axisClass);
				// The array order is the order in which the properties are handed to builder
				// tools.
				PropertyDescriptor rv[]={axisDimension,axis,axisScope,autoLayout,plane,orientation,
										tickLinePlane,justification,scaleResolution,textMode,
										billboardSizeMode,colorMap,colorMapValue,minFontSize};
				return rv;
			}
    catch(IntrospectionException ex)
        {
            System.err.println("BeanInfo property mismatch for " + axisClass.getName());
            // The checked exception becomes an Error, so callers need no throws clause.
            throw new Error(ex.toString());
        }
}

/**
 * Descriptor that points to the location of icons for Beans builder tools.
 */
public java.awt.Image getIcon(int iconKind) 
{
    // loadImage resolves each file name relative to this class's location.
    switch (iconKind) 
        {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("NumericAxisColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("NumericAxisColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("NumericAxisMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("NumericAxisMono32x32.gif");
        }

    // Any other icon kind yields null, meaning no icon.
    return null;
}

/**
 * The cache is still null when this initializer runs, so the first evaluation loads the class by
 * name and stores it.
 */
private static final Class axisClass =
    ((NumericAxisBeanInfo.axisClassCache != null) ? NumericAxisBeanInfo.axisClassCache : (NumericAxisBeanInfo.axisClassCache = classForName("com.zalnono.openviz2.axis.NumericAxis")));
static Class axisClassCache;

static Class classForName(String className) 
{
    try 
        {
            return Class.forName(className);
        }
    catch(ClassNotFoundException ex)
        {
            // A static initializer cannot throw a checked exception, so the lookup failure becomes
            // an unchecked error.
            throw new NoClassDefFoundError(ex.getMessage());
        }
}
}
