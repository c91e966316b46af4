/*
 * Describes the LineAreaChart bean to JavaBeans introspection by supplying its property
 * descriptors and icons. The bean class is loaded by name once, when this class is initialized,
 * and getPropertyDescriptors builds every descriptor against it, turning any accessor mismatch
 * into an Error. getIcon maps each of the four standard icon kinds to a GIF resource loaded
 * through SimpleBeanInfo.loadImage.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LineAreaChartBeanInfo extends SimpleBeanInfo {
	private static final String copyright = "Copyright 1997-2000 AVS";
	/**
	 * This runs during class initialization while cachedBeanClass still holds its default null, so
	 * class$ loads LineAreaChart and the result is stored in both fields. The qualified name is
	 * what allows reading cachedBeanClass before its declaration. If LineAreaChart cannot be
	 * found, this initializer, and so this BeanInfo, fails with NoClassDefFoundError.
	 */
	private static final Class beanClass = LineAreaChartBeanInfo.cachedBeanClass == null
		? (LineAreaChartBeanInfo.cachedBeanClass = com.zalnono.openviz2.chart.LineAreaChartBeanInfo.class$("com.zalnono.openviz2.chart.LineAreaChart"))
		: LineAreaChartBeanInfo.cachedBeanClass;

	static Class cachedBeanClass;

	/* 
	 * Gets the property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class c = beanClass;
			// A null read method name with only setInputField makes this property write-only; if
			// that setter is absent, the constructor throws IntrospectionException.
			PropertyDescriptor inputField =
				new PropertyDescriptor ("inputField", c, null, "setInputField");
			inputField.setShortDescription
					("The input field source");

			PropertyDescriptor numSeries =
				new PropertyDescriptor ("numSeries", c, "getNumSeries", null);

			// The two-argument form derives accessor names from the capitalized property name,
			// here getType or isType and setType, and needs both to exist.
			PropertyDescriptor type =
				new PropertyDescriptor ("type", c);

			PropertyDescriptor staircaseStyle =
				new PropertyDescriptor ("staircaseStyle", c);

			PropertyDescriptor showArea =
				new PropertyDescriptor ("showArea", c);

			PropertyDescriptor crossOverValue =
				new PropertyDescriptor ("crossOverValue", c);

			PropertyDescriptor crossOverValueAsObject =
				new PropertyDescriptor ("crossOverValueAsObject", c);

			PropertyDescriptor ignoreNull =
				new PropertyDescriptor ("ignoreNull", c);

			PropertyDescriptor depthScale =
				new PropertyDescriptor ("depthScale", c);

			PropertyDescriptor depthOffset =
				new PropertyDescriptor ("depthOffset", c);

			PropertyDescriptor axisOrder =
				new PropertyDescriptor ("axisOrder", c);

			PropertyDescriptor showBorder =
				new PropertyDescriptor ("showBorder", c);

			PropertyDescriptor maxSamples =
				new PropertyDescriptor ("maxSamples", c);
            
            PropertyDescriptor inputValueAxisMap =
                new PropertyDescriptor ("inputValueAxisMap", c, null, "setInputValueAxisMap");
                
            PropertyDescriptor outputSeriesAxisMap =
                new PropertyDescriptor ("outputSeriesAxisMap", c, "getOutputSeriesAxisMap", null);

            PropertyDescriptor outputValueAxisMap =
                new PropertyDescriptor ("outputValueAxisMap", c, "getOutputValueAxisMap", null);
        
            PropertyDescriptor showGlyphs =
                new PropertyDescriptor ("showGlyphs", c);
        
            PropertyDescriptor glyphScaleFactor =
                new PropertyDescriptor ("glyphScaleFactor", c);
        
            PropertyDescriptor showLines =
                new PropertyDescriptor ("showLines", c);

            PropertyDescriptor imageMapTemplate =
                new PropertyDescriptor ("imageMapTemplate", c);

            PropertyDescriptor imageMapNullString =
                new PropertyDescriptor ("imageMapNullString", c);

			// A new array of all 21 descriptors is built on every call. Because every constructor
			// runs inside the try, one failing descriptor aborts the call rather than yielding a
			// partial list.
			PropertyDescriptor result[] = {
				inputField, 
				numSeries,
				type, 
				staircaseStyle, 
				showArea, 
				crossOverValue,
				crossOverValueAsObject,
				ignoreNull,
				depthScale,
				depthOffset,
				axisOrder,
				showBorder,
				maxSamples,
                inputValueAxisMap,
                outputSeriesAxisMap,
                outputValueAxisMap,
                showGlyphs,
                glyphScaleFactor,
                showLines,
                imageMapTemplate,
                imageMapNullString
			};

			return result;
		}
		catch (Exception e) {
			// Just re-throw the exception as an error, because
			// any exception here represents a mismatch between the
			// actual class definition and the BeanInfo definition
			// for the class which is an internal bug.
			System.err.println ("BeanInfo property mismatch for "+beanClass.getName());
			// Error is unchecked, so the method keeps the SimpleBeanInfo signature; only the
			// exception's text survives, not its stack trace.
			throw new Error (e.toString());
		}
	}

	public Image getIcon (int iconType) {
		switch (iconType) {
			case ICON_COLOR_16x16:
				return (loadImage ("LineAreaChartColor16x16.gif"));
			case ICON_COLOR_32x32:
				return (loadImage ("LineAreaChartColor32x32.gif"));
			case ICON_MONO_16x16:
				return (loadImage ("LineAreaChartMono16x16.gif"));
			case ICON_MONO_32x32:
				return (loadImage ("LineAreaChartMono32x32.gif"));
			default:
				return null;
		}
	}

	// Loads a class by name, turning a missing class into an error
	static Class class$(String s) {
		// NoClassDefFoundError is unchecked, which lets this helper be called from a static field
		// initializer, where checked exceptions cannot be thrown.
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
