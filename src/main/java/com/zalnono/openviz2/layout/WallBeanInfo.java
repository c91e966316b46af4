/*
 * Supplies JavaBeans metadata for Wall: it lists exactly four editable properties, orientation, x,
 * y and z, each with a short display label, and picks an icon image for each icon type.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WallBeanInfo extends SimpleBeanInfo
{
    private final static String copyright    = "Copyright 1997-2000 Example Vendor";
    /**
     * The first load resolves Wall by name and caches it; a missing class ends class
     * initialization with NoClassDefFoundError.
     */
    private final static Class beanClass = (WallBeanInfo.beanClassCache == null) ?
		(WallBeanInfo.beanClassCache = forClassName("com.zalnono.openviz2.layout.Wall")) : WallBeanInfo.beanClassCache;
	static Class beanClassCache;
	
    /*
    **BEAN INFO METHODS
    */
  
    /**
    @exclude
    */
    public WallBeanInfo()
    {
    }
  
    /**
    @exclude
    */
    public PropertyDescriptor[]
    getPropertyDescriptors()
    {
		try
		{
			// The PropertyDescriptor(name, class) constructor looks for matching
			// getOrientation/setOrientation accessors and throws if they are missing.
			PropertyDescriptor orientation = new PropertyDescriptor("orientation", beanClass);
			orientation.setShortDescription("Orientation");

			PropertyDescriptor x = new PropertyDescriptor("x", beanClass);
			x.setShortDescription("X coordinate");
			
			PropertyDescriptor y = new PropertyDescriptor("y", beanClass);
			y.setShortDescription("Y coordinate");
			
			PropertyDescriptor z = new PropertyDescriptor("z", beanClass);
			z.setShortDescription("Z coordinate");
			
			// Tools show the properties in this array order: orientation, then x, y, z.
			return(new PropertyDescriptor[] {orientation, x, y, z});
		}
		catch (Exception e)
		{
			// Any mismatch between these names and Wall's accessors is logged and then rethrown as
			// an Error, so introspection fails loudly.
			System.err.println("BeanInfo property mismatch for "+beanClass.getName());
			throw new Error(e.toString());
		}
    }

 	static Class forClassName(String className)
    {
		try
		{
			return(Class.forName(className));
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
    }


	/* ICON HANDLERS */

    /**
    @exclude
    */
    public Image
    getIcon(int iconType)
    {
        // The icons come from the CrossGlyph image files loaded next to this class; any other icon
        // type returns null.
        if (iconType == BeanInfo.ICON_COLOR_16x16)
            return(loadImage("CrossGlyphColor16x16.gif"));
        if (iconType == BeanInfo.ICON_COLOR_32x32)
            return(loadImage("CrossGlyphColor32x32.gif"));
        if (iconType == BeanInfo.ICON_MONO_16x16)
            return(loadImage("CrossGlyphMono16x16.gif"));
        if (iconType == BeanInfo.ICON_MONO_32x32)
            return(loadImage("CrossGlyphMono32x32.gif"));
        return(null);
    }
}
