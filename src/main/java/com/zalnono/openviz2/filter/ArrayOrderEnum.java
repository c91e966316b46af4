/*
 * Enumerates two data layouts for an array, metric-major and slice-major, and registers EnumEditor
 * as its property editor when the class loads. Unlike ApplyDataMapPropertyEnum, each constant
 * carries only a name and no integer value.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * An enumeration representing the order of data in an array.
 * 
 */
public class ArrayOrderEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class arrayOrderEnumClass;
    static Class enumEditorClass;

    // register editor for this type
    static
    {
        PropertyEditorManager.registerEditor(
            arrayOrderEnumClass == null ? arrayOrderEnumClass = classForName(
                "com.zalnono.openviz2.filter.ArrayOrderEnum") : arrayOrderEnumClass,
            enumEditorClass == null ? enumEditorClass = classForName(
                "com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
    }
    
    /**
     * With a private constructor, METRIC_MAJOR and SLICE_MAJOR are the only instances.
     */
    private ArrayOrderEnum(String name)
    {
        super(name);
    }

    /**
     * Metric-major data order.
     */
    public final static ArrayOrderEnum METRIC_MAJOR = new ArrayOrderEnum("METRIC_MAJOR");

    /**
     * Slice-major data order.
     */
    public final static ArrayOrderEnum SLICE_MAJOR = new ArrayOrderEnum("SLICE_MAJOR");

    /**
     * A missing class becomes a NoClassDefFoundError, so the static initialiser need not handle
     * the checked exception.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    private final static String copyrightNotice = "Copyright 1997-2002 Example Vendor";

}
