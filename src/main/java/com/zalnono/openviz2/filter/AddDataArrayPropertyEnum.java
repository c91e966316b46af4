/*
 * Names the properties that AddDataArray.resetProperty can reset, with ALL standing for all of
 * them.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class AddDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyrightNotice =
                                "Copyright 1997-2000 Example Vendor";

    private AddDataArrayPropertyEnum(java.lang.String name,int value) 
    {
        super(name,value);
    }

    static
    {
        // Lets bean builders edit values of this type with the shared enum editor.
        PropertyEditorManager.registerEditor(AddDataArrayPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final AddDataArrayPropertyEnum ALL = new AddDataArrayPropertyEnum("ALL", 1);
    /**
     * Values 2 to 6 must stay contiguous and in this order: resetProperty walks from INPUT_FIELD
     * to DATA and indexes its attribute table by value minus INPUT_FIELD, so ALL (1) expands to
     * that whole range.
     */
    public static final AddDataArrayPropertyEnum INPUT_FIELD = new AddDataArrayPropertyEnum("INPUT_FIELD", 2);
    public static final AddDataArrayPropertyEnum DATA_COLLECTION = new AddDataArrayPropertyEnum("DATA_COLLECTION", 3);
    public static final AddDataArrayPropertyEnum CELL_SET_INDEX = new AddDataArrayPropertyEnum("CELL_SET_INDEX", 4);
    public static final AddDataArrayPropertyEnum ARRAY_INDEX = new AddDataArrayPropertyEnum("ARRAY_INDEX", 5);
    public static final AddDataArrayPropertyEnum DATA = new AddDataArrayPropertyEnum("DATA", 6);
}
