/*
 * Tells JavaBeans introspection which WhiskerChart properties editors should show and which icons
 * represent the bean. getPropertyDescriptors builds one descriptor per property against the same
 * chart class and returns them as a fixed array, marking some as write-only or read-only by
 * passing a null accessor. Any property name that does not match the chart's methods makes
 * introspection fail with an Error instead of yielding a partial list. getIcon maps each standard
 * icon kind to a GIF resource and returns null for anything else.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * WhiskerChartBeanInfo class
 * <P>
 * <B> Description: </B> This class defines which properties are to appear
 *     in the editors for a WhiskerChart component.
  */
public class WhiskerChartBeanInfo extends SimpleBeanInfo
{
   /**
    * Every descriptor is built against this class, so each property name below must match accessor
    * methods that WhiskerChart actually has.
    */
   private final static Class chartClass = WhiskerChart.class;

	/**
	 *	Get the property descriptors of the bean.
	 *
	 *	@return the array of {@link java.beans.PropertyDescriptor}
	 *          describing the editable properties
	 *          supported by this bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// A missing or mismatched accessor makes a descriptor constructor throw, and the catch
		// turns that into an Error, so editors never see a partial property list.
		try
		{
         // A null read method with only a setter named makes inputField write-only: it can be set
         // from an editor but not read back through this descriptor.
         PropertyDescriptor inputField =
            new PropertyDescriptor("inputField",
                                   chartClass,
                                   null,
                                   "setInputField");

         PropertyDescriptor inputValueAxisMap =
            new PropertyDescriptor("inputValueAxisMap",
                                   chartClass,
                                   null,
                                   "setInputValueAxisMap");

         // A null write method makes numSeries read-only, so it is shown but cannot be edited.
         PropertyDescriptor numSeries =
            new PropertyDescriptor("numSeries",
                                   chartClass,
                                   "getNumSeries",
                                   null);
         // The two-argument form derives the accessors from the name by JavaBeans conventions
         // (getType or isType, and setType) and requires both to exist.
         PropertyDescriptor type =
            new PropertyDescriptor("type",
                                   chartClass);
         PropertyDescriptor style =
            new PropertyDescriptor("style",
                                   chartClass);
         PropertyDescriptor whiskerStyle =
            new PropertyDescriptor("whiskerStyle",
                                   chartClass);
         PropertyDescriptor confidenceStyle =
            new PropertyDescriptor("confidenceStyle",
                                   chartClass);
         PropertyDescriptor endStyle =
            new PropertyDescriptor("endStyle",
                                   chartClass);
		   PropertyDescriptor meanStyle =
            new PropertyDescriptor("meanStyle",
                                   chartClass);
         PropertyDescriptor medianStyle =
            new PropertyDescriptor("medianStyle",
                                   chartClass);
         PropertyDescriptor notchScale =
            new PropertyDescriptor("notchScale",
                                   chartClass);
         PropertyDescriptor medianScale =
            new PropertyDescriptor("medianScale",
                                   chartClass);
		   PropertyDescriptor bandColor =
		      new PropertyDescriptor("bandColor",
		                           chartClass);
         PropertyDescriptor axisOrder =
            new PropertyDescriptor("axisOrder",
                                   chartClass);
         PropertyDescriptor showBorder =
            new PropertyDescriptor("showBorder",
                                   chartClass);
         PropertyDescriptor widthScale =
            new PropertyDescriptor("widthScale",
                                   chartClass);
         PropertyDescriptor depthScale =
            new PropertyDescriptor("depthScale",
                                   chartClass);
         PropertyDescriptor widthOffset =
            new PropertyDescriptor("widthOffset",
                                   chartClass);
         PropertyDescriptor depthOffset =
            new PropertyDescriptor("depthOffset",
                                   chartClass);
         // The output axis maps are read-only, like numSeries.
         PropertyDescriptor outputSeriesAxisMap =
            new PropertyDescriptor("outputSeriesAxisMap",
                                   chartClass,
                                   "getOutputSeriesAxisMap",
                                   null);
         PropertyDescriptor outputValueAxisMap =
            new PropertyDescriptor("outputValueAxisMap",
                                   chartClass,
                                   "getOutputValueAxisMap",
                                   null);
         PropertyDescriptor rectilinearCellSize =
            new PropertyDescriptor("rectilinearCellSize",
                                   chartClass);
         PropertyDescriptor uniformAxes =
            new PropertyDescriptor("uniformAxes",
                                   chartClass);
         PropertyDescriptor autoLayout =
            new PropertyDescriptor("autoLayout",
                                   chartClass);

         // Only the properties in this array are reported, so a new WhiskerChart property needs
         // both a descriptor above and an entry here before editors will show it.
         PropertyDescriptor rv[] = {inputField, inputValueAxisMap, numSeries, type, style, whiskerStyle, confidenceStyle, endStyle, meanStyle, medianStyle, notchScale, medianScale, bandColor, axisOrder, showBorder, widthScale, depthScale, widthOffset, depthOffset, outputSeriesAxisMap, outputValueAxisMap, rectilinearCellSize, uniformAxes, autoLayout};
         return rv;
      }
		catch (Exception e)
		{
         // This should never happen!
         System.err.println("BeanInfo property mismatch for " + chartClass.getName());
         // The original exception is reduced to its string, so its stack trace is not carried into
         // the Error.
         throw new Error(e.toString());
		}
	}

   /**
    * This method returns an image object that can be used to
    * represent the bean in toolboxes, toolbars, etc.
    *
    * @param  iconKind  The kind of icon requested.  This should be
    *    one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,
    *    ICON_MONO_16x16, or ICON_MONO_32x32.
    * @return  An image object representing the requested icon, or
    *    null for any other icon kind.
    */
	public Image getIcon(int iconKind)
	{
            // Each of the four standard icon kinds maps to its own GIF. loadImage looks the name
            // up as a resource relative to this class and yields null if the image cannot be
            // loaded.
            switch (iconKind)
            {
                case BeanInfo.ICON_COLOR_16x16:
                    return loadImage("WhiskerChartColor16x16.gif");
                case BeanInfo.ICON_COLOR_32x32:
                    return loadImage("WhiskerChartColor32x32.gif");
                case BeanInfo.ICON_MONO_16x16:
                    return loadImage("WhiskerChartMono16x16.gif");
                case BeanInfo.ICON_MONO_32x32:
                    return loadImage("WhiskerChartMono32x32.gif");
                // Any other kind value gets no icon.
                default:
                    return null;
            }
        }
}
