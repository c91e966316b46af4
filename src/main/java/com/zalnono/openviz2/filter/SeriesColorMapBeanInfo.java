/*
 * Describes the SeriesColorMap component to JavaBeans introspection: a read-only outputDataMap
 * property, a palette property and icons chosen by kind. The component's Class is resolved once
 * when this class loads, and both descriptors use it.
 */
package com.zalnono.openviz2.filter;

//############################################################
//Begin class SeriesColorMapBeanInfo
/**
 * The bean information class for SeriesColorMap components.
 * @see SeriesColorMap
 */
public class SeriesColorMapBeanInfo extends java.beans.SimpleBeanInfo
{
    public SeriesColorMapBeanInfo()
    {
    }
    //------------------------------------

    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        // Both descriptors are built by reflection against beanClass; a failure such as a missing
        // accessor is printed to standard error and rethrown as an Error, so no partial list is
        // returned.
        try
        {
            //------------- Output Data Map Property Descriptor ---------------------------

            java.beans.PropertyDescriptor outputDataMap = new java.beans.PropertyDescriptor (
                "outputDataMap", beanClass, "getOutputDataMap", null);

            // Passing null as the write method above leaves outputDataMap without a setter, so
            // bean tools treat it as read-only.
            outputDataMap.setShortDescription ("The output data map");

            //----------- Palette Property --------------------------------------

            java.beans.PropertyDescriptor palette =
                new java.beans.PropertyDescriptor("palette", beanClass);

            // The two-argument palette descriptor finds getPalette and setPalette on
            // SeriesColorMap by naming convention.
            java.beans.PropertyDescriptor[] properties = { outputDataMap, palette };

            return (properties);
        }
        catch (java.lang.Exception e)
        {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw (new java.lang.Error(e.toString()));
        }
    }
    //----------------------------------------------------------------------

    public java.awt.Image getIcon(int iconKind)
    {
        // Each of the four standard icon kinds maps to its own GIF resource, loaded through
        // SimpleBeanInfo.loadImage; any other kind falls through to null.
        switch (iconKind)
        {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return(loadImage("SeriesColorMapColor16x16.gif"));

        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return(loadImage("SeriesColorMapColor32x32.gif"));

        case java.beans.BeanInfo.ICON_MONO_16x16:
            return(loadImage("SeriesColorMapMono16x16.gif"));

        case java.beans.BeanInfo.ICON_MONO_32x32:
            return(loadImage("SeriesColorMapMono32x32.gif"));

        }

        return (null);
    }

    static Class classForName(String name)
    {
        try
        {
            return(Class.forName(name));
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw (new java.lang.NoClassDefFoundError(e.getMessage()));
        }
    }

    static Class seriesColorMapClass;

    /**
     * Set during class initialization while seriesColorMapClass is still null, so the lookup runs
     * once.
     */
    private static final java.lang.Class beanClass =
        ((seriesColorMapClass == null) ?
            (seriesColorMapClass = classForName("com.zalnono.openviz2.filter.SeriesColorMap")) : seriesColorMapClass);

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

}
//End class SeriesColorMapBeanInfo
//############################################################
