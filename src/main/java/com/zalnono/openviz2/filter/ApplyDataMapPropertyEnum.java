/*
 * Defines the constants that ApplyDataMap.resetProperty accepts to choose what to reset, and
 * registers EnumEditor as the JavaBeans editor for this type when the class loads. ALL is 1, and
 * the eight real properties run consecutively from INPUT_FIELD at 2 to DATA_TAG at 9.
 * resetProperty depends on that unbroken run: it expands ALL to the span 2 through 9 and subtracts
 * INPUT_FIELD's value to index its attribute table.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * An enumeration representing all of the resettable properties available for
 * ApplyDataMap.
 * 
 */
public class ApplyDataMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class applyDataMapPropertyEnumClass;
    static Class enumEditorClass;

    // register editor for this type
    static
    {
        // The static block runs when the class is first loaded, so the editor is registered before
        // any constant can be used.
        PropertyEditorManager.registerEditor(
            applyDataMapPropertyEnumClass == null ? applyDataMapPropertyEnumClass = classForName(
                "com.zalnono.openviz2.filter.ApplyDataMapPropertyEnum") : applyDataMapPropertyEnumClass,
            enumEditorClass == null ? enumEditorClass = classForName(
                "com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
    }
    
    /**
     * With a private constructor, the constants below are the only instances, which is what lets
     * resetProperty compare them with ==.
     */
    private ApplyDataMapPropertyEnum(String name, int val)
    {
        super(name, val);
    }

    /**
     * meta-property representing all of this component's resettable
     * properties
     */
    public final static ApplyDataMapPropertyEnum ALL = new ApplyDataMapPropertyEnum("ALL", 1);

    /**
     * This value is the base offset. For example, DATA_COLLECTION at 4 maps to index 4 - 2 = 2 in
     * resetProperty's table, the dataCollection attribute.
     */
    public final static ApplyDataMapPropertyEnum INPUT_FIELD = new ApplyDataMapPropertyEnum("INPUT_FIELD", 2);

    public final static ApplyDataMapPropertyEnum INPUT_DATA_MAP = new ApplyDataMapPropertyEnum("INPUT_DATA_MAP", 3);

    public final static ApplyDataMapPropertyEnum DATA_COLLECTION = new ApplyDataMapPropertyEnum("DATA_COLLECTION", 4);

    public final static ApplyDataMapPropertyEnum ARRAY_INDEX = new ApplyDataMapPropertyEnum("ARRAY_INDEX", 5);
    
    public final static ApplyDataMapPropertyEnum CELL_SET_INDEX = new ApplyDataMapPropertyEnum("CELL_SET_INDEX", 6);
    
    public final static ApplyDataMapPropertyEnum PROCESS_ALL_ARRAYS = new ApplyDataMapPropertyEnum("PROCESS_ALL_ARRAYS", 7);
    
    public final static ApplyDataMapPropertyEnum PROCESS_ALL_CELL_SETS = new ApplyDataMapPropertyEnum("PROCESS_ALL_CELL_SETS", 8);
    
    public final static ApplyDataMapPropertyEnum DATA_TAG = new ApplyDataMapPropertyEnum("DATA_TAG",9);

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

    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
}
