/*
 * Describes BarChart to JavaBeans tools. It resolves the BarChart class once, while this class is
 * initialized. It builds one PropertyDescriptor for each exposed property against that class, and
 * it supplies palette icons from image resources. Most descriptors find their accessors by naming
 * convention; five name their methods explicitly so the property is read-only or write-only. A
 * descriptor that cannot be bound becomes an Error, so a renamed accessor breaks introspection
 * instead of quietly dropping the property.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* A BeanInfo class that describes the properties and icons for 
* the BarChart class.
*
*/
public class BarChartBeanInfo extends SimpleBeanInfo
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Package-visible cache for the resolved BarChart class. It is still null when barChartClass
     * below is initialized, so that initializer does the lookup and also stores the result here.
     */
    static Class barChartClassRef;

    /**
     * If BarChart cannot be found, classForName throws NoClassDefFoundError and this BeanInfo
     * class itself fails to load.
     */
    private static final Class barChartClass = 
    barChartClassRef != null ? barChartClassRef : (barChartClassRef = classForName("com.zalnono.openviz2.chart.BarChart"));

    /**
     * Get the list of PropertyDescriptors for this class.
     *
     * @return array of property descriptors
     * @exception Error This class's property set does not match the source
     * class's exactly
     * @see java.beans.PropertyDescriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Write-only: the read method name is null and only setInputField is given, so tools
            // can set this property but not read it.
            PropertyDescriptor inputField = new PropertyDescriptor(
                "inputField", barChartClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
			// Read-only: getNumSeries is the only accessor and there is no write method.
			PropertyDescriptor numSeries = new PropertyDescriptor(
				"numSeries", barChartClass, "getNumSeries", null);
            // This constructor finds the accessors by convention, such as getType or isType plus
            // setType. If either one is missing it throws IntrospectionException, which the catch
            // below handles.
            PropertyDescriptor type =
                new PropertyDescriptor("type", barChartClass);
            PropertyDescriptor style =
                new PropertyDescriptor("style", barChartClass);
            PropertyDescriptor axisOrder =
                new PropertyDescriptor("axisOrder", barChartClass);
            PropertyDescriptor showBorder =
                new PropertyDescriptor("showBorder", barChartClass);
            PropertyDescriptor taperStyle =
                new PropertyDescriptor("taperStyle", barChartClass);
            PropertyDescriptor crossOverValue =
                new PropertyDescriptor("crossOverValue", barChartClass);
            PropertyDescriptor crossOverValueAsObject =
                new PropertyDescriptor("crossOverValueAsObject", barChartClass);
            PropertyDescriptor widthScale =
                new PropertyDescriptor("widthScale", barChartClass);
            PropertyDescriptor widthOffset =
                new PropertyDescriptor("widthOffset", barChartClass);
            PropertyDescriptor depthScale =
                new PropertyDescriptor("depthScale", barChartClass);
            PropertyDescriptor depthOffset =
                new PropertyDescriptor("depthOffset", barChartClass);
            PropertyDescriptor overlapScale =
	  		new PropertyDescriptor("overlapScale", barChartClass);
            PropertyDescriptor imageMapTemplate =
                new PropertyDescriptor("imageMapTemplate", barChartClass);
            PropertyDescriptor imageMapNullString =
                new PropertyDescriptor("imageMapNullString", barChartClass);
            PropertyDescriptor bevelQuality =
                new PropertyDescriptor("bevelQuality", barChartClass);
            PropertyDescriptor bevelStyle =
                new PropertyDescriptor("bevelStyle", barChartClass);
            PropertyDescriptor bevelWidth =
                new PropertyDescriptor("bevelWidth", barChartClass);
            PropertyDescriptor rectilinearCellSize =
                new PropertyDescriptor("rectilinearCellSize", barChartClass);
            // Write-only like inputField, while the two output maps below are read-only through
            // their named getters.
            PropertyDescriptor inputValueAxisMap = new PropertyDescriptor(
                    "inputValueAxisMap", barChartClass, null, "setInputValueAxisMap");
            PropertyDescriptor outputValueAxisMap = new PropertyDescriptor(
                    "outputValueAxisMap", barChartClass, "getOutputValueAxisMap", null);
            PropertyDescriptor outputSeriesAxisMap = new PropertyDescriptor(
                    "outputSeriesAxisMap", barChartClass, "getOutputSeriesAxisMap", null);

            // The returned array is the whole property set; a descriptor built above but left out
            // of this array is not exposed.
            return new PropertyDescriptor[] 
            {
                inputField, numSeries, type, style, axisOrder, showBorder, taperStyle, 
                crossOverValue, crossOverValueAsObject, widthScale, widthOffset, 
                depthScale, depthOffset, overlapScale, imageMapTemplate, imageMapNullString, 
                bevelQuality, bevelStyle, bevelWidth, rectilinearCellSize, 
				inputValueAxisMap, outputValueAxisMap, outputSeriesAxisMap
            };
        }
        catch (Exception e)
        {
            // Handles an IntrospectionException from any descriptor above: it logs which bean
            // class did not match, then rethrows as an unchecked Error that carries the original
            // message.
            System.err.println(
                "BeanInfo property mismatch for " + barChartClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind) {
        // Maps each of the four standard icon kinds to a GIF that SimpleBeanInfo.loadImage loads
        // relative to this class; for example, ICON_MONO_32x32 gives BarChartMono32x32.gif. Any
        // other kind returns null.
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("BarChartColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("BarChartColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("BarChartMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("BarChartMono32x32.gif");
        }
        return null;
    }

	/**
    * Convenience function for finding a class without forcing the client program
    * to catch exceptions.
    *
	* @param clsname the fully qualified name of the class
    * @exception NoClassDefFoundError Raised if class is not found.
    */
    static Class classForName(String clsname) 
    {
        try 
        {
            // Wraps the checked ClassNotFoundException in NoClassDefFoundError, so callers,
            // including the static field initializer above, need no try block.
            return Class.forName(clsname);
        } 
        catch (ClassNotFoundException e) 
        {
	    	throw new NoClassDefFoundError (e.getMessage());
        }
    }

}
