package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for RemapCoordinates.
 * 
 */
public class RemapCoordinatesBeanInfo extends SimpleBeanInfo
{
    private static final String copyright = "Copyright 1997-2000 Northwind Graphics";
    
    /**
     * Retrieves a list of property descriptors for the 
     * specific properties of this JavaBean. Each element in the array is a
     * <i>PropertyDescriptor</i> object and provides information about a
     * single property.
     * 
     * @return An array of PropertyDescriptor objects, which define this beans
     * properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // declare local
        PropertyDescriptor pd;

        PropertyDescriptor[] pds;

        try
        {
            // define the properties
            pd = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
                
            // inputField is write-only: the null read method gives a builder setInputField but no
            // getter.
            pd.setShortDescription("The input field source");
            
            // outputField is read-only through getOutputField and cannot be set from a builder.
            PropertyDescriptor oif = new PropertyDescriptor("outputField", beanClass,"getOutputField", null);
            
            oif.setShortDescription("The output field source");
            
            // Each name is capitalized to find its accessors, for example sourceXAxisMap gives
            // getSourceXAxisMap and setSourceXAxisMap. Renaming an accessor without changing its
            // string here makes construction throw.
            PropertyDescriptor sourceXAxisMapPD = new PropertyDescriptor("sourceXAxisMap", beanClass);
            PropertyDescriptor sourceYAxisMapPD = new PropertyDescriptor("sourceYAxisMap", beanClass);
            PropertyDescriptor sourceZAxisMapPD = new PropertyDescriptor("sourceZAxisMap", beanClass);
            PropertyDescriptor destXAxisMapPD = new PropertyDescriptor("destXAxisMap", beanClass);
            PropertyDescriptor destYAxisMapPD = new PropertyDescriptor("destYAxisMap", beanClass);
            PropertyDescriptor destZAxisMapPD = new PropertyDescriptor("destZAxisMap", beanClass);                                                                                                               

            // create array and return
            pds = new PropertyDescriptor[8];

            // The array size must equal the number of descriptors: two field properties plus six
            // axis maps make eight.
            pds[0] = pd;
            
            pds[1] = oif;
            
            pds[2] = sourceXAxisMapPD;
            pds[3] = sourceYAxisMapPD;
            pds[4] = sourceZAxisMapPD;
            pds[5] = destXAxisMapPD;
            pds[6] = destYAxisMapPD;
            pds[7] = destZAxisMapPD;
            
            return pds;
        }
        catch (Exception exc)
        {
            // Any mismatch stops introspection with an Error instead of returning a partial list.
            System.err.println("BeanInfo property mismatch for "
                + beanClass.getName());

            throw new Error(exc.toString());
        }
    }

    /**
     * Get an icon.  Only called once on each icon for each bean.
     */
    public Image getIcon(int type)
    {
        switch (type)
        {
            case BeanInfo.ICON_COLOR_16x16:
                // loadImage looks each file up as a resource beside this class, so the gif files
                // must ship in this package.
                return loadImage("RemapCoordinatesColor16x16.gif");

            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("RemapCoordinatesColor32x32.gif");

            case BeanInfo.ICON_MONO_16x16:
                return loadImage("RemapCoordinatesMono16x16.gif");

            case BeanInfo.ICON_MONO_32x32:
                return loadImage("RemapCoordinatesMono32x32.gif");

            default:
                // Other icon types get null, which tells the builder no icon exists for them.
                return null;
        }
    }
    
    // The class that this BeanInfo class describes
    private static final Class beanClass = com.zalnono.openviz2.filter.RemapCoordinates.class;
}
