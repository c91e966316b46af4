/*
 * Supplies JavaBeans introspection data for the DateTimeAxisMap component, made up of seventeen
 * property descriptors and four icon files. The component class is loaded once at class
 * initialization, and getPropertyDescriptors builds a new descriptor array against it on every
 * call. Any accessor that does not match the component's methods turns into an Error at that call
 * instead of being silently dropped.
 */
package com.zalnono.openviz2.layout;

/**
Bean information for the DateTimeAxisMap component.
*/
public class DateTimeAxisMapBeanInfo extends java.beans.SimpleBeanInfo {

    // ****************** Copyright ******************
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Resolved during class initialization, so a missing component class makes this whole class
     * fail to initialize with the NoClassDefFoundError from classForName.
     */
    private static final Class componentClass = classForName("com.zalnono.openviz2.layout.DateTimeAxisMap");

    /**
    Returns the property descriptors.
    <br>@return the property descriptors.
    */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Giving getOutputAxisMap as the read method and null as the write method makes
            // outputAxisMap read-only.
            java.beans.PropertyDescriptor outputAxisMap = new java.beans.PropertyDescriptor("outputAxisMap", componentClass, "getOutputAxisMap", null);
            // The two-argument form needs a public getter named get or is plus the capitalized
            // name, and a matching set method; if either is missing, IntrospectionException is
            // thrown.
            java.beans.PropertyDescriptor startDateTime = new java.beans.PropertyDescriptor("startDateTime", componentClass);
            java.beans.PropertyDescriptor endDateTime = new java.beans.PropertyDescriptor("endDateTime", componentClass);
            java.beans.PropertyDescriptor startCoordinate = new java.beans.PropertyDescriptor("startCoordinate", componentClass);
            java.beans.PropertyDescriptor endCoordinate = new java.beans.PropertyDescriptor("endCoordinate", componentClass);
            java.beans.PropertyDescriptor weekendStatus = new java.beans.PropertyDescriptor("weekendStatus", componentClass);
            java.beans.PropertyDescriptor holidayStatus = new java.beans.PropertyDescriptor("holidayStatus", componentClass);
            java.beans.PropertyDescriptor holidayDates = new java.beans.PropertyDescriptor("holidayDates", componentClass);
            java.beans.PropertyDescriptor timePeriodStatus = new java.beans.PropertyDescriptor("timePeriodStatus", componentClass);
            java.beans.PropertyDescriptor timePeriods = new java.beans.PropertyDescriptor("timePeriods", componentClass);
            java.beans.PropertyDescriptor firstQuarterMonth = new java.beans.PropertyDescriptor("firstQuarterMonth", componentClass);
            // A null read method with setInputField as the write method makes inputField
            // write-only, so the component needs no getter for it.
            java.beans.PropertyDescriptor inputField = new java.beans.PropertyDescriptor("inputField", componentClass, null, "setInputField");
            java.beans.PropertyDescriptor dataCollection = new java.beans.PropertyDescriptor("dataCollection", componentClass);
            java.beans.PropertyDescriptor arrayIndex = new java.beans.PropertyDescriptor("arrayIndex", componentClass);
            java.beans.PropertyDescriptor cellSetIndex = new java.beans.PropertyDescriptor("cellSetIndex", componentClass);
            java.beans.PropertyDescriptor processAllArrays = new java.beans.PropertyDescriptor("processAllArrays", componentClass);
            java.beans.PropertyDescriptor processAllCellSets = new java.beans.PropertyDescriptor("processAllCellSets", componentClass);

            // A descriptor created above but left out of this array is never reported, so a new
            // property needs both steps.
            return new java.beans.PropertyDescriptor[] {
                    outputAxisMap,
                    startDateTime,
                    endDateTime,
                    startCoordinate,
                    endCoordinate,
                    weekendStatus,
                    holidayStatus,
                    holidayDates,
                    timePeriodStatus,
                    timePeriods,
                    firstQuarterMonth,
                    inputField,
                    dataCollection,
                    arrayIndex,
                    cellSetIndex,
                    processAllArrays,
                    processAllCellSets
                };
        }
        catch(java.beans.IntrospectionException e) {
            // Only IntrospectionException is caught here; it is printed and rethrown as an Error
            // built from its text, so the original stack trace is lost.
            System.err.println("BeanInfo property mismatch for " + componentClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
    Returns the icon for the component.
    <br>@param size the icon size
    <br>@return the icon
    */
    public java.awt.Image getIcon(int size) {
        switch (size) {
        // loadImage resolves each file relative to this class and gives null if the file is not
        // found; sizes other than the four standard constants also return null.
        case     java.beans.BeanInfo.ICON_COLOR_16x16:
            return (loadImage ("DateTimeAxisMapColor16x16.gif"));
        case     java.beans.BeanInfo.ICON_COLOR_32x32:
            return (loadImage ("DateTimeAxisMapColor32x32.gif"));
        case     java.beans.BeanInfo.ICON_MONO_16x16:
            return (loadImage ("DateTimeAxisMapMono16x16.gif"));
        case     java.beans.BeanInfo.ICON_MONO_32x32:
            return (loadImage ("DateTimeAxisMapMono32x32.gif"));
        default:
            return null;
        }
    }

    static Class classForName(String className) {
        // Wraps the checked ClassNotFoundException in an unchecked error so this can be called
        // from a static field initializer.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
