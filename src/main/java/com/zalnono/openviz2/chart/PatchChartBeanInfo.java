/*
 * Describes PatchChart to JavaBeans builder tools by returning an explicit list of sixteen
 * property descriptors and four icons. The bean class is resolved once, during class
 * initialization, through classForName and cached in patchChartClass. Because the list is
 * explicit, the Introspector uses these descriptors instead of deriving properties from
 * PatchChart's methods, so a property left out of the list is hidden from builders.
 */
package com.zalnono.openviz2.chart;

/**
* The PatchChartBeanInfo class is the documentation class for the PatchChart BeanInfo descriptor.
*/
public class PatchChartBeanInfo extends java.beans.SimpleBeanInfo
{
    /** Copyright info
    */
    private static final String copyright = "Copyright 1997-2001 Example Corp";

    /** The Bean class type.
    */
    private static final Class beanClass = (PatchChartBeanInfo.patchChartClass != null ? PatchChartBeanInfo.patchChartClass : (PatchChartBeanInfo.patchChartClass = classForName("com.zalnono.openviz2.chart.PatchChart")));
    /**
     * This field has no initializer, so the value assigned while beanClass initializes above is
     * kept. Adding "= null" would run after that assignment and reset the field to null.
     */
    static Class patchChartClass;

    /**
     * This method returns the properties descriptor for the PatchChart class.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        // Every descriptor is built before the array, so a single missing accessor aborts the
        // whole method rather than returning a partial list.
        try
        {
            // A null read method makes the property write-only. The four input properties can only
            // be set, through their set methods.
            java.beans.PropertyDescriptor inputFieldPropertyDescriptor = new java.beans.PropertyDescriptor("inputField", beanClass, null, "setInputField");
			java.beans.PropertyDescriptor inputValueAxisMapPropertyDescriptor = new java.beans.PropertyDescriptor("inputValueAxisMap", beanClass, null, "setInputValueAxisMap");
            java.beans.PropertyDescriptor inputXAxisMapPropertyDescriptor = new java.beans.PropertyDescriptor("inputXAxisMap", beanClass, null, "setInputXAxisMap");
	        java.beans.PropertyDescriptor inputYAxisMapPropertyDescriptor = new java.beans.PropertyDescriptor("inputYAxisMap", beanClass, null, "setInputYAxisMap");
            // A null write method makes outputValueAxisMap read-only.
            java.beans.PropertyDescriptor outputValueAxisMapPropertyDescriptor = new java.beans.PropertyDescriptor("outputValueAxisMap", beanClass, "getOutputValueAxisMap", null);
            // The two-argument form derives the accessors from the capitalized name, for example
            // getHeightIndex and setHeightIndex, or isX for a boolean property. It throws
            // IntrospectionException if either accessor is absent.
            java.beans.PropertyDescriptor heightIndexPropertyDescriptor = new java.beans.PropertyDescriptor("heightIndex", beanClass);
            java.beans.PropertyDescriptor colorIndexPropertyDescriptor = new java.beans.PropertyDescriptor("colorIndex", beanClass);
            java.beans.PropertyDescriptor labelTemplatePropertyDescriptor = new java.beans.PropertyDescriptor("labelTemplate", beanClass);
            java.beans.PropertyDescriptor crossOverValuePropertyDescriptor = new java.beans.PropertyDescriptor("crossOverValue", beanClass);
            java.beans.PropertyDescriptor gridLinePositionPropertyDescriptor = new java.beans.PropertyDescriptor("gridLinePosition", beanClass);
            java.beans.PropertyDescriptor showBordersPropertyDescriptor = new java.beans.PropertyDescriptor("showBorders", beanClass);
            java.beans.PropertyDescriptor showDropLinesPropertyDescriptor = new java.beans.PropertyDescriptor("showDropLines", beanClass);
            java.beans.PropertyDescriptor showGridLinesPropertyDescriptor = new java.beans.PropertyDescriptor("showGridLines", beanClass);
            java.beans.PropertyDescriptor showLabelsPropertyDescriptor = new java.beans.PropertyDescriptor("showLabels", beanClass);
            java.beans.PropertyDescriptor xPaddingPropertyDescriptor = new java.beans.PropertyDescriptor("xPadding", beanClass);
            java.beans.PropertyDescriptor yPaddingPropertyDescriptor = new java.beans.PropertyDescriptor("yPadding", beanClass);

            // Lists each of the sixteen descriptors once.
            java.beans.PropertyDescriptor rv[] = 
                {
                inputFieldPropertyDescriptor, inputValueAxisMapPropertyDescriptor,
                inputXAxisMapPropertyDescriptor, inputYAxisMapPropertyDescriptor,
                outputValueAxisMapPropertyDescriptor, heightIndexPropertyDescriptor, 
                colorIndexPropertyDescriptor, labelTemplatePropertyDescriptor,
                crossOverValuePropertyDescriptor, gridLinePositionPropertyDescriptor, 
                showBordersPropertyDescriptor, showDropLinesPropertyDescriptor, 
                showGridLinesPropertyDescriptor, showLabelsPropertyDescriptor,             
                xPaddingPropertyDescriptor, yPaddingPropertyDescriptor
                };
    
            return rv;
        }
        
        catch (Exception e)
        {
            // An accessor renamed in PatchChart reaches this catch as an IntrospectionException.
            // The method reports the bean class and rethrows the exception as an Error.
            System.err.println("BeanInfo property mismatch for "+beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
    * This method returns an array of iconImages for different icon kinds used by application builders.
    */
    public java.awt.Image getIcon(int iconKind)
    {
        // SimpleBeanInfo.loadImage looks up the GIF as a resource relative to this class and gives
        // null if it is not found.
        switch ( iconKind ) 
        {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
                return loadImage("PatchChartColor16x16.gif");
            case java.beans.BeanInfo.ICON_COLOR_32x32:
                return loadImage("PatchChartColor32x32.gif");
            case java.beans.BeanInfo.ICON_MONO_16x16:
                return loadImage("PatchChartMono16x16.gif");
			case java.beans.BeanInfo.ICON_MONO_32x32:
                return loadImage("PatchChartMono32x32.gif");
        }

        // Any other icon kind has no image and returns null.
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
            // An unchecked Error is needed because the caller is the initializer of the static
            // final beanClass, which cannot throw checked exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
