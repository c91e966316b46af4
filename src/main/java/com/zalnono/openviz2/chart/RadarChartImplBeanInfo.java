/*
 * Describes a radar chart bean class to JavaBeans introspection. The constructor stores the class,
 * and on every call the two descriptor methods look up named properties and public methods on that
 * class. If any name or signature is missing, the whole call fails with an Error after a message
 * on standard error. A mismatch therefore shows up the first time a tool introspects the bean, not
 * as a silently missing entry.
 */
package com.zalnono.openviz2.chart;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RadarChartImplBeanInfo extends SimpleBeanInfo {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * Set once by the constructor, and both descriptor methods resolve names against it;
	 * RadarChartBeanInfo supplies the RadarChart class here.
	 */
	private Class beanClass;
	
	/**
	 *  Creates bean info describing the given bean class.
	 *      @param beanClass
	 */
	public RadarChartImplBeanInfo(Class beanClass) {
		this.beanClass = beanClass;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
            PropertyDescriptor[] pd = null;
            try {
                // Custom properties
                PropertyDescriptor prop_0 = new PropertyDescriptor("inputField", beanClass, null, "setInputField");
                prop_0.setShortDescription("The input field");
                PropertyDescriptor prop_1 = new PropertyDescriptor("generateAllAxes", beanClass);
                PropertyDescriptor prop_2 = new PropertyDescriptor("generateAllSeries", beanClass);
                PropertyDescriptor prop_3 = new PropertyDescriptor("normalizeAllAxes", beanClass);
                PropertyDescriptor prop_4 = new PropertyDescriptor("showLines", beanClass);
                PropertyDescriptor prop_5 = new PropertyDescriptor("showPoints", beanClass);
                PropertyDescriptor prop_6 = new PropertyDescriptor("showBackground", beanClass);
                PropertyDescriptor prop_7 = new PropertyDescriptor("showTickMarks", beanClass);
                PropertyDescriptor prop_8 = new PropertyDescriptor("showTickLines", beanClass);
                PropertyDescriptor prop_9 = new PropertyDescriptor("showAxisLabels", beanClass);
                PropertyDescriptor prop_10 = new PropertyDescriptor("showAxisTitles", beanClass);
                // These descriptors pass a getter and a null setter, so the scene node and output
                // axis map properties are read-only.
                PropertyDescriptor prop_11 = new PropertyDescriptor("axesSceneNode", beanClass, "getAxesSceneNode", null);
                PropertyDescriptor prop_12 = new PropertyDescriptor("seriesSceneNode", beanClass, "getSeriesSceneNode", null);
                PropertyDescriptor prop_13 = new PropertyDescriptor("tickLinesSceneNode", beanClass, "getTickLinesSceneNode", null);
                PropertyDescriptor prop_14 = new PropertyDescriptor("backgroundSceneNode", beanClass, "getBackgroundSceneNode", null);
                PropertyDescriptor prop_15 = new PropertyDescriptor("outputXAxisMap", beanClass, "getOutputXAxisMap", null);
                PropertyDescriptor prop_16 = new PropertyDescriptor("outputYAxisMap", beanClass, "getOutputYAxisMap", null);
                PropertyDescriptor prop_17 = new PropertyDescriptor("autoLayout", beanClass);
                PropertyDescriptor prop_18 = new PropertyDescriptor("axleRadius", beanClass);
                PropertyDescriptor prop_19 = new PropertyDescriptor("numTickMarks", beanClass);
                PropertyDescriptor prop_20 = new PropertyDescriptor("tickMarkLength", beanClass);
                // Tools receive the descriptors in the order of this array: 21 entries, prop_0
                // through prop_20.
                PropertyDescriptor constructedPD[] = {
                    prop_0, prop_1, prop_2, prop_3, prop_4, prop_5, prop_6, prop_7, prop_8, prop_9, prop_10, prop_11, prop_12, prop_13, prop_14, prop_15, prop_16, prop_17, prop_18, prop_19, prop_20 
                };
                pd = constructedPD;
            } catch (Exception ex) {
                System.err.println("BeanInfo property mismatch for " + beanClass.getName());
                throw new Error( ex.toString() );
            }
            return pd;
	}
        
        public MethodDescriptor[] getMethodDescriptors() {
            MethodDescriptor[] md = null;
            try {
                // Each entry looks up a public method by its exact parameter types. Integer.TYPE
                // and Double.TYPE are primitive int and double, so a method taking an Integer
                // object would not match.
                MethodDescriptor methodDescriptors[] = {
                        new MethodDescriptor(beanClass.getMethod("newAxis", new Class[] {Integer.TYPE})),
                        new MethodDescriptor(beanClass.getMethod("newAxisLabeled", new Class[] {Integer.TYPE, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass})),
                        new MethodDescriptor(beanClass.getMethod("getNumAxes", new Class[] {})),
                        new MethodDescriptor(beanClass.getMethod("getAxis", new Class[] {Integer.TYPE})),
                        new MethodDescriptor(beanClass.getMethod("removeAxis", new Class[] {Integer.TYPE})),
                        new MethodDescriptor(beanClass.getMethod("freeAllAxes", new Class[] {})),
                        new MethodDescriptor(beanClass.getMethod("newSeries", new Class[] {Integer.TYPE})),
                        new MethodDescriptor(beanClass.getMethod("getNumSeries", new Class[] {})),
                        new MethodDescriptor(beanClass.getMethod("getSeries", new Class[] {Integer.TYPE})),
                        new MethodDescriptor(beanClass.getMethod("removeSeries", new Class[] {Integer.TYPE})),
                        new MethodDescriptor(beanClass.getMethod("freeAllSeries", new Class[] {})),
                        new MethodDescriptor(beanClass.getMethod("selectSeries", new Class[] {Integer.TYPE, Double.TYPE, Double.TYPE})),
                };
                md = methodDescriptors;
            } catch (Exception ex) {
                System.err.println("BeanInfo method mismatch for " + beanClass.getName());
                throw new Error( ex.toString() );
            }
            return md;
        }

/**
 * Resolves a class by name for the lazily cached stringClass, converting ClassNotFoundException
 * into the unchecked NoClassDefFoundError.
 */
static Class classForName(String name) {
        try {
            return Class.forName(name);
	} catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError( ex.getMessage() );
	}
}
    static Class stringClass;
}
