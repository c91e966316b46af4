/*
 * Supplies the JavaBeans icons for ParallelCoordinatesChart. It passes the bean class to the
 * RadarChartImplBeanInfo constructor and chooses one of four GIF resources by icon kind.
 */
package com.zalnono.openviz2.chart;

public class ParallelCoordinatesChartBeanInfo extends com.zalnono.openviz2.chart.RadarChartImplBeanInfo
{
	/** Copyright info */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	static Class beanClass = null;

	public ParallelCoordinatesChartBeanInfo()
	{
		// The static beanClass caches the loaded class, so only the first instance calls
		// Class.forName.
		super((beanClass != null ? beanClass : (beanClass = classForName("com.zalnono.openviz2.chart.ParallelCoordinatesChart"))));
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case java.beans.BeanInfo.ICON_COLOR_16x16:
				return loadImage("ParallelCoordinatesChartColor16x16.gif");
			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return loadImage("ParallelCoordinatesChartColor32x32.gif");
			case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage("ParallelCoordinatesChartMono16x16.gif");
			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage("ParallelCoordinatesChartMono32x32.gif");
		}
		// An icon kind outside the four BeanInfo constants gets null, meaning no icon.
		return null;
	}


	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an unchecked Error so it can be used inside the
			// super call.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
