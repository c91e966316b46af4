/*
 * Supplies JavaBeans metadata for the ExtractOutliers component. The bean class is resolved once
 * through loadClass into a static field; getPropertyDescriptors builds every descriptor against
 * it, and getIcon maps icon kinds to image resources.
 */
package com.zalnono.openviz2.filter;

public class ExtractOutliersBeanInfo extends java.beans.SimpleBeanInfo
{
	static private final String copyright = "Copyright 1997-2001 Example Vendor";

	// use cached class or load and cache it
    static private final Class beanClass = (ExtractOutliersBeanInfo.beanClassCache == null)
                           ? (ExtractOutliersBeanInfo.beanClassCache = loadClass("com.zalnono.openviz2.filter.ExtractOutliers"))
                           : ExtractOutliersBeanInfo.beanClassCache;
    static Class beanClassCache;

    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The two input properties get only a setter and outputField only a getter, so builder
            // tools treat them as write-only and read-only respectively.
            java.beans.PropertyDescriptor dataInputProperty
            	= new java.beans.PropertyDescriptor("dataInputField",beanClass,null,"setDataInputField");


           java.beans.PropertyDescriptor statisticsInputProperty
            	= new java.beans.PropertyDescriptor("statisticsInputField",beanClass,null,"setStatisticsInputField");


             java.beans.PropertyDescriptor outputFieldProperty
            	= new java.beans.PropertyDescriptor("outputField",beanClass,"getOutputField",null);


            // The two-argument form finds getXBinIndex/setXBinIndex by naming convention;
            // yBinIndex works the same way with its Integer getter and setter.
            java.beans.PropertyDescriptor xBinIndexProperty
            	= new java.beans.PropertyDescriptor("xBinIndex",beanClass);

            java.beans.PropertyDescriptor yBinIndexProperty
            	= new java.beans.PropertyDescriptor("yBinIndex",beanClass);


            java.beans.PropertyDescriptor valueIndexProperty
            	= new java.beans.PropertyDescriptor("valueIndex",beanClass);


            java.beans.PropertyDescriptor minIndexProperty
            	= new java.beans.PropertyDescriptor("minIndex",beanClass);


              java.beans.PropertyDescriptor maxIndexProperty
            	= new java.beans.PropertyDescriptor("maxIndex",beanClass);


			return new java.beans.PropertyDescriptor[]
			{
				dataInputProperty,statisticsInputProperty, outputFieldProperty,
				xBinIndexProperty,yBinIndexProperty,valueIndexProperty,minIndexProperty,maxIndexProperty
			};

        }
        catch (java.beans.IntrospectionException ex)
        {
            // Reached when any named accessor is not found; the message is printed, then rethrown
            // as an unchecked Error.
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    public java.awt.Image getIcon(int iconKind)
    {
        // Any other icon kind reaches the final return of null, which means no icon.
        switch (iconKind)
        {
        	case java.beans.BeanInfo.ICON_COLOR_16x16:
        		return loadImage("ExtractOutliersColor16x16.gif");

			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return loadImage("ExtractOutliersColor32x32.gif");

			case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage("ExtractOutliersMono16x16.gif");

			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage("ExtractOutliersMono32x32.gif");
        }

        return null;
    }


    /**
     * Wraps the checked ClassNotFoundException in an Error so that it can be called from a static
     * field initializer.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
