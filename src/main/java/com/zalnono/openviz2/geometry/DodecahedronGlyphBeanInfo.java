/*
 * Supplies JavaBeans metadata for DodecahedronGlyph: a single outputField property that can only
 * be read, and a set of 16 and 32 pixel color and mono icons.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DodecahedronGlyphBeanInfo extends SimpleBeanInfo
{

	private final static String copyright = "Copyright 1997-2000 Example Corp";

	private final static Class beanClass = DodecahedronGlyph.class;

    /**
     * Passing null as the write method name makes outputField read-only. A missing getOutputField
     * on DodecahedronGlyph is reported on standard error and turned into an Error, so callers
     * never receive a null array.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor[] properties = null;
        
        try
        {

					PropertyDescriptor pd;
					
					pd = new PropertyDescriptor("outputField", beanClass, "getOutputField", null );
					pd.setShortDescription("The output field source");

            properties = new PropertyDescriptor[] { pd };
        }
        catch (Exception ex)
        {
			System.err.println("BeanInfo property mismatch for " + beanClass.getName());
 
            throw new Error(ex.toString());
        }
        return properties;
    }

 	public Image getIcon(int iconKind)
    {
	    // Only the four standard BeanInfo icon kinds have images, loaded as GIF resources beside
	    // this class; every other value returns null.
	    switch (iconKind)
	    {
	    	case BeanInfo.ICON_COLOR_16x16:
		        return loadImage("DodecahedronGlyphColor16x16.gif");
	     	case BeanInfo.ICON_COLOR_32x32:
		        return loadImage("DodecahedronGlyphColor32x32.gif");
	     	case BeanInfo.ICON_MONO_16x16:
		        return loadImage("DodecahedronGlyphMono16x16.gif");
	     	case BeanInfo.ICON_MONO_32x32:
		        return loadImage("DodecahedronGlyphMono32x32.gif");
	    }
	    return null;
    }

}
