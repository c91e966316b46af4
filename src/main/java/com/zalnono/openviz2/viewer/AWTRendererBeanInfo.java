/*
 * Supplies JavaBeans introspection data for the renderer class: both descriptor queries return
 * null and only the four icon kinds map to image resources. The renderer class itself is resolved
 * once, when this class initializes, through classForName.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p/>
 * Bean information for AWTRenderer: no properties or methods are exposed, only icons.
 * </p>
 * 
 */

public class AWTRendererBeanInfo extends SimpleBeanInfo
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * On first initialization the cache is still null, so the lookup runs and stores its result
     * there; a missing renderer class surfaces as NoClassDefFoundError.
     */
    private static final Class rendererClass = (AWTRendererBeanInfo.rendererClassCache != null) ? AWTRendererBeanInfo.rendererClassCache : (AWTRendererBeanInfo.rendererClassCache = classForName("com.zalnono.openviz2.viewer.AWTRenderer"));
	static Class rendererClassCache;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Under the java.beans contract, null tells the Introspector to fall back to its own
		// reflection-based analysis.
		return null;
	}
	@Override
	public MethodDescriptor[] getMethodDescriptors()
	{
		return null;
	}
    @Override
    public java.awt.Image getIcon(int iconKind)
	{
        switch(iconKind)
		{
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("AVSColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("AVSMono32x32.gif");
        }
        // Any other icon kind yields null, meaning no icon is offered.
        return null;
    }
    static Class classForName(String className)
	{
		try
        {
            return Class.forName( className );
        }
		catch( java.lang.ClassNotFoundException e )
        {
            throw new java.lang.NoClassDefFoundError( e.getMessage() );
        }
    }
}
