/*
 * Describes StockChart to JavaBeans introspection by building descriptors for the chart's inputs,
 * settings and outputs, and by mapping each standard icon kind to an image resource. The array
 * order is the order in which tools receive the properties. If any name has no matching accessor,
 * the whole call fails with an Error.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo for StockChart. */
public class StockChartBeanInfo extends SimpleBeanInfo
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  private static final Class ownClass = com.zalnono.openviz2.chart.StockChart.class;

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {

      // The four-argument form names the accessor methods directly, and a null reader makes
      // inputField and inputValueAxisMap write-only properties.
      PropertyDescriptor inputField = new PropertyDescriptor("inputField", ownClass, null, "setInputField");
      PropertyDescriptor inputValueAxisMap = new PropertyDescriptor("inputValueAxisMap", ownClass, null, "setInputValueAxisMap");
      // A null writer makes numSeries read-only, and the two axis-map outputs below follow the
      // same pattern.
      PropertyDescriptor numSeries = new PropertyDescriptor("numSeries", ownClass, "getNumSeries", null);
      // The rest use the two-argument form, which expects a getX reader (isX for booleans) and a
      // setX writer on StockChart.
      PropertyDescriptor type = new PropertyDescriptor("type", ownClass);
      PropertyDescriptor style = new PropertyDescriptor("style", ownClass);
      PropertyDescriptor tickStyle = new PropertyDescriptor("tickStyle", ownClass);
      PropertyDescriptor candleStyle = new PropertyDescriptor("candleStyle", ownClass);
      PropertyDescriptor axisOrder = new PropertyDescriptor("axisOrder", ownClass);
      PropertyDescriptor valueAxisScale = new PropertyDescriptor("valueAxisScale", ownClass);
      PropertyDescriptor showBorder = new PropertyDescriptor("showBorder", ownClass);
      PropertyDescriptor splitRiser = new PropertyDescriptor("splitRiser", ownClass);
      PropertyDescriptor barWidthScale = new PropertyDescriptor("barWidthScale", ownClass);
      PropertyDescriptor barDepthScale = new PropertyDescriptor("barDepthScale", ownClass);
      PropertyDescriptor tickWidthScale = new PropertyDescriptor("tickWidthScale", ownClass);
      PropertyDescriptor tickDepthScale = new PropertyDescriptor("tickDepthScale", ownClass);
      PropertyDescriptor tickHeight = new PropertyDescriptor("tickHeight", ownClass);
      PropertyDescriptor candleWidthScale = new PropertyDescriptor("candleWidthScale", ownClass);
      PropertyDescriptor candleDepthScale = new PropertyDescriptor("candleDepthScale", ownClass);
      PropertyDescriptor widthOffset = new PropertyDescriptor("widthOffset", ownClass);
      PropertyDescriptor depthOffset = new PropertyDescriptor("depthOffset", ownClass);
      PropertyDescriptor outputSeriesAxisMap = new PropertyDescriptor("outputSeriesAxisMap", ownClass, "getOutputSeriesAxisMap", null);
      PropertyDescriptor outputValueAxisMap = new PropertyDescriptor("outputValueAxisMap", ownClass, "getOutputValueAxisMap", null);
      PropertyDescriptor rectilinearCellSize = new PropertyDescriptor("rectilinearCellSize", ownClass);
      PropertyDescriptor uniformAxes = new PropertyDescriptor("uniformAxes", ownClass);
      PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", ownClass);


      // The trailing comma after autoLayout is legal in a Java array initializer and adds no
      // element, so the array holds 25 descriptors.
      return new PropertyDescriptor[]
      {
        inputField,
        inputValueAxisMap,
        numSeries,
        type,
        style,
        tickStyle,
        candleStyle,
        axisOrder,
        valueAxisScale,
        showBorder,
        splitRiser,
        barWidthScale,
        barDepthScale,
        tickWidthScale,
        tickDepthScale,
        tickHeight,
        candleWidthScale,
        candleDepthScale,
        widthOffset,
        depthOffset,
        outputSeriesAxisMap,
        outputValueAxisMap,
        rectilinearCellSize,
        uniformAxes,
        autoLayout,
      };
    }
    catch (Exception e)
    {
      // Any IntrospectionException from a misnamed property is logged and then rethrown as an
      // Error that carries its message.
      System.err.println("BeanInfo property mismatch for " + ownClass.getName());
      throw new java.lang.Error(e.toString());
    }

  }

  public Image getIcon(int iconType)
  {
    // loadImage resolves each name as a resource relative to this class, and any kind other than
    // the four standard ones gets null, meaning no icon.
    switch (iconType)
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("StockChartColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("StockChartColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16:
        return loadImage("StockChartMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32:
        return loadImage("StockChartMono32x32.gif");

      default:
        return null;
    }

  }

}
