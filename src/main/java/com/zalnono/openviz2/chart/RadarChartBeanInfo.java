/*
 * JavaBeans metadata for RadarChart: it passes the RadarChart class to the parent bean info, so it
 * gets that class's property and method descriptors, and it adds icons.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;

public class RadarChartBeanInfo extends com.zalnono.openviz2.chart.RadarChartImplBeanInfo {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
	public RadarChartBeanInfo() {
		super((radarChartClass == null ? (radarChartClass = classForName("com.zalnono.openviz2.chart.RadarChart")) : radarChartClass) );
	}
	public Image getIcon(int iconKind) {
		// Maps each of the four standard icon kinds to a GIF that SimpleBeanInfo.loadImage loads
		// relative to this class. Any other kind returns null, meaning no icon.
		switch ( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16: return loadImage( "RadarChartColor16x16.gif" );
			case BeanInfo.ICON_COLOR_32x32: return loadImage( "RadarChartColor32x32.gif" );
			case BeanInfo.ICON_MONO_16x16:  return loadImage( "RadarChartMono16x16.gif" );
			case BeanInfo.ICON_MONO_32x32:  return loadImage( "RadarChartMono32x32.gif" );
		}
		return null;
	}
static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
}
	static Class radarChartClass;
}
