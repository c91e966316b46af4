/*
 * Supplies JavaBeans introspection data for TableRollup: descriptors for its input field, output
 * field and three axis map properties, plus four icon variants. The TableRollup class is looked up
 * by name once, when this class is initialized, and reused by every descriptor. Introspection and
 * class-lookup failures are turned into unchecked errors.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TableRollupBeanInfo extends SimpleBeanInfo
{
    static private final String copyrightNotice = "Copyright 1997-2001 Example Vendor";

    /**
     * Returns the default property descriptors.
     * <P>
     * 
     * @return the method property descriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // With a null read method name the property has no getter, so builders see it as
            // write-only.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", tableRollupClass,
                                                                   null, "setInputField");
            inputField.setShortDescription("The input field source");

            // A null write method name makes the output read-only; it can only be fetched through
            // getOutputField.
            PropertyDescriptor outputField = new PropertyDescriptor("outputField", tableRollupClass,
                                                                    "getOutputField", null);
            outputField.setShortDescription("The output field source");

            PropertyDescriptor xAxisMap = new PropertyDescriptor("xAxisMap", tableRollupClass,
                                                                 null,
                                                                 "setXAxisMap");

            PropertyDescriptor yAxisMap = new PropertyDescriptor("yAxisMap", tableRollupClass,
                                                                 null,
                                                                 "setYAxisMap");

            PropertyDescriptor zAxisMap = new PropertyDescriptor("zAxisMap", tableRollupClass,
                                                                 null,
                                                                 "setZAxisMap");

            // The array order fixes the order in which builder tools list these properties.
            return (new PropertyDescriptor[] { inputField, outputField, xAxisMap, yAxisMap,
                    zAxisMap });
        }
        catch (IntrospectionException e)
        {
            System.err.println("BeanInfo property mismatch for " + tableRollupClass.getName());

            // The overridden method cannot declare the checked IntrospectionException, so it is
            // rethrown as an Error after the class name is logged.
            throw (new Error(e.toString()));
        }
    }

    /**
     * Returns the icon image of the requested kind.
     * <P>
     * 
     * @return the icon image
     */
    public java.awt.Image
    getIcon(int iconType)
    {
        switch (iconType)
        {
            case BeanInfo.ICON_COLOR_16x16:
                // loadImage resolves each name as a resource relative to this class.
                return (loadImage("TableRollupColor16x16.gif"));

            case BeanInfo.ICON_COLOR_32x32:
                return (loadImage("TableRollupColor32x32.gif"));

            case BeanInfo.ICON_MONO_16x16:
                return (loadImage("TableRollupMono16x16.gif"));

            case BeanInfo.ICON_MONO_32x32:
                return (loadImage("TableRollupMono32x32.gif"));
        }

        // Any other icon kind means no icon is available.
        return (null);
    }

    /**
     * Static class reference variable used to get the class definition for the
     * TableRollup class.
     */
    private static final Class tableRollupClass = (TableRollupBeanInfo.tableRollupClassRef == null) ? (TableRollupBeanInfo.tableRollupClassRef = classForName("com.zalnono.openviz2.filter.TableRollup"))
                                                                         : TableRollupBeanInfo.tableRollupClassRef;

    /**
     * This field has no initializer, so it is still null when the tableRollupClass initializer
     * reads it; the lookup runs and its result is stored here.
     */
    static Class tableRollupClassRef;

    /**
     * Use the specified class name to get the class reference.
     * <P>
     * 
     * @param className class name
     * @return the class reference
     */
    static Class
    classForName(String className)
    {
        try
        {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException excpt)
        {
            // Converted to an unchecked error so the lookup can run inside a static field
            // initializer.
            throw (new NoClassDefFoundError(excpt.getMessage()));
        }
    }
}
