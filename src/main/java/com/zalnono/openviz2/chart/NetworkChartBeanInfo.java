/*
 * Describes the NetworkChart bean to JavaBeans introspection through its property descriptors and
 * icons. The bean class is loaded by name once at class initialization, and each descriptor is
 * built against it inside one try block. Any accessor mismatch is reported on stderr and rethrown
 * as an Error. getIcon returns one of four GIF resources for the standard icon kinds and null for
 * any other kind.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NetworkChartBeanInfo extends SimpleBeanInfo {
	private static final String copyright = "Copyright 1997-2000 AVS";
	/**
	 * cachedBeanClass is still null when this initializer runs, so class$ loads NetworkChart and
	 * both fields get the same Class object.
	 */
	private static final Class beanClass = NetworkChartBeanInfo.cachedBeanClass == null
		? (NetworkChartBeanInfo.cachedBeanClass = com.zalnono.openviz2.chart.NetworkChartBeanInfo.class$("com.zalnono.openviz2.chart.NetworkChart"))
		: NetworkChartBeanInfo.cachedBeanClass;

	static Class cachedBeanClass;

	/* 
	 * Gets the property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {			
			Class c = beanClass;
				

			// Passing a null getter makes nodeScaleMap write-only, resolved through
			// setNodeScaleMap alone; nodeStyleMap below is built the same way.
			PropertyDescriptor nodeScaleMap =
				new PropertyDescriptor ("nodeScaleMap", c, null, "setNodeScaleMap");

			// These four descriptors are the reverse: a getter with a null setter makes them
			// read-only, so introspection exposes no write method for them.
			PropertyDescriptor outputField =
                new PropertyDescriptor ("outputField", c, "getOutputField", null);

            PropertyDescriptor outputXAxisMap =
                new PropertyDescriptor ("outputXAxisMap", c, "getOutputXAxisMap", null);

            PropertyDescriptor outputYAxisMap =
                new PropertyDescriptor ("outputYAxisMap", c, "getOutputYAxisMap", null);

            PropertyDescriptor outputZAxisMap =
                new PropertyDescriptor ("outputZAxisMap", c, "getOutputZAxisMap", null);

			PropertyDescriptor nodeSize =
				new PropertyDescriptor ("nodeSize", c);

			// These one-line descriptors use the two-argument form, so each name needs a getter
			// (or an is-prefixed one for booleans) and a setter on NetworkChart; for example,
			// nodeScaleIndex requires getNodeScaleIndex and setNodeScaleIndex.
			PropertyDescriptor nodeScaleIndex = new PropertyDescriptor("nodeScaleIndex", c);
			PropertyDescriptor showBorder = new PropertyDescriptor("showBorder", c);
			PropertyDescriptor nodeStyle = new PropertyDescriptor("nodeStyle", c);
			PropertyDescriptor nodeColor = new PropertyDescriptor("nodeColor", c);
			PropertyDescriptor nodeColorIndex = new PropertyDescriptor("nodeColorIndex", c);
			PropertyDescriptor arrowSize = new PropertyDescriptor("arrowSize", c);
			PropertyDescriptor showStartArrows = new PropertyDescriptor("showStartArrows", c);
			PropertyDescriptor showEndArrows = new PropertyDescriptor("showEndArrows", c);

			PropertyDescriptor edgeColor =
				new PropertyDescriptor ("edgeColor", c);

			PropertyDescriptor edgeColorIndex =
				new PropertyDescriptor ("edgeColorIndex", c);

			PropertyDescriptor addKeysAsNodeData =
				new PropertyDescriptor ("addKeysAsNodeData", c);

			PropertyDescriptor nodeLabelPosition = new PropertyDescriptor("nodeLabelPosition", c);
			PropertyDescriptor autoScaleText = new PropertyDescriptor("autoScaleText", c);
			PropertyDescriptor axisOrder = new PropertyDescriptor("axisOrder", c);
			PropertyDescriptor nodePlane = new PropertyDescriptor("nodePlane", c);
			PropertyDescriptor nodeStyleMap = new PropertyDescriptor("nodeStyleMap", c, null, "setNodeStyleMap");

			PropertyDescriptor nodeStyleIndex = new PropertyDescriptor("nodeStyleIndex", c);
			PropertyDescriptor borderColorIndex = new PropertyDescriptor("borderColorIndex", c);
			PropertyDescriptor showStartArrowsIndex = new PropertyDescriptor("showStartArrowsIndex", c);
			PropertyDescriptor showEndArrowsIndex = new PropertyDescriptor("showEndArrowsIndex", c);
			PropertyDescriptor edgeLineWidthIndex = new PropertyDescriptor("edgeLineWidthIndex", c);
			PropertyDescriptor edgeLinePatternIndex = new PropertyDescriptor("edgeLinePatternIndex", c);

			// All 28 descriptors declared above appear here exactly once; a descriptor left out of
			// this array would not be reported even though it was built.
			PropertyDescriptor result[] = {
				nodeScaleMap,
				outputField,
                outputXAxisMap,
                outputYAxisMap,
                outputZAxisMap,
				nodeSize,
				nodeScaleIndex,
				showBorder,
				nodeStyle,
				nodeColor,
				nodeColorIndex,
				arrowSize,
				showStartArrows,
				showEndArrows,
				edgeColor,
				edgeColorIndex,
				addKeysAsNodeData,
				nodeLabelPosition,
				autoScaleText,
				axisOrder,
				nodePlane,
				nodeStyleMap,
				nodeStyleIndex,
				borderColorIndex,
				showStartArrowsIndex,
				showEndArrowsIndex,        
				edgeLineWidthIndex,
				edgeLinePatternIndex
			};

			return result;
		}
		catch (Exception e) {
			// Just re-throw the exception as an error, because
			// any exception here represents a mismatch between the
			// actual class definition and the BeanInfo definition
			// for the class which is an internal bug.
			System.err.println ("BeanInfo property mismatch for "+beanClass.getName());
			// Only e.toString() is passed on, so the original stack trace is lost; the preceding
			// stderr line names the bean class to help locate the mismatch.
			throw new Error (e.toString());
		}
	}

	public Image getIcon (int iconType) {
		switch (iconType) {
			case ICON_COLOR_16x16:
				return (loadImage ("NetworkChartColor16x16.gif"));
			case ICON_COLOR_32x32:
				return (loadImage ("NetworkChartColor32x32.gif"));
			case ICON_MONO_16x16:
				return (loadImage ("NetworkChartMono16x16.gif"));
			case ICON_MONO_32x32:
				return (loadImage ("NetworkChartMono32x32.gif"));
			default:
				return null;
		}
	}

	// Loads a class by name, turning a missing class into an error
	static Class class$(String s) {
		// Wrapping ClassNotFoundException in an unchecked error lets the static beanClass
		// initializer call this without a try block.
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
