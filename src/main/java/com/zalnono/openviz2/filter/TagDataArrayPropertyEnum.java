/*
 * Defines the fixed set of values that can be passed to TagDataArray.resetProperty, each with a
 * label and an int value. resetProperty indexes its attribute table by value minus INPUT_FIELD's
 * value, so the values from INPUT_FIELD to PROCESS_ALL_CELL_SETS must stay consecutive and in the
 * same order as that table.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * <P>TagDataArrayPropertyEnum is an methodless Enum class that can be passed as a
 * parameter to component.resetProperty to 
 * reset one or all properties of a component.
 *
 *
 *     TagDataArrayPropertyEnum.ALL
 *     TagDataArrayPropertyEnum.INPUT_FIELD
 *     TagDataArrayPropertyEnum.DATA_COLLECTION
 *     TagDataArrayPropertyEnum.ARRAY_INDEX
 *     TagDataArrayPropertyEnum.CELL_SET_INDEX
 *     TagDataArrayPropertyEnum.DATA_TAG
 *     TagDataArrayPropertyEnum.PROCESS_ALL_ARRAYS
 *     TagDataArrayPropertyEnum.PROCESS_ALL_CELL_SETS
 * @see TagDataArray
 */
public class TagDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    static {
        // Registers EnumEditor so bean tools can edit properties of this type.
        PropertyEditorManager.registerEditor(TagDataArrayPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * ALL (1) lies outside the table; resetProperty expands it to the range 2 to 8.
     */
    public static final TagDataArrayPropertyEnum ALL = new TagDataArrayPropertyEnum("ALL", 1);
    public static final TagDataArrayPropertyEnum INPUT_FIELD = new TagDataArrayPropertyEnum("INPUT_FIELD", 2);
    public static final TagDataArrayPropertyEnum DATA_COLLECTION = new TagDataArrayPropertyEnum("DATA_COLLECTION", 3);
    public static final TagDataArrayPropertyEnum ARRAY_INDEX = new TagDataArrayPropertyEnum("ARRAY_INDEX", 4);
    /**
     * Value 5 gives table index 5 - 2 = 3, which is cellSetIndexAttribute.
     */
    public static final TagDataArrayPropertyEnum CELL_SET_INDEX = new TagDataArrayPropertyEnum("CELL_SET_INDEX", 5);
    public static final TagDataArrayPropertyEnum DATA_TAG = new TagDataArrayPropertyEnum("DATA_TAG", 6);
    public static final TagDataArrayPropertyEnum PROCESS_ALL_ARRAYS = new TagDataArrayPropertyEnum("PROCESS_ALL_ARRAYS", 7);
    public static final TagDataArrayPropertyEnum PROCESS_ALL_CELL_SETS = new TagDataArrayPropertyEnum("PROCESS_ALL_CELL_SETS", 8);
	
    //
    // Constructor
    //
    private TagDataArrayPropertyEnum(String label, int value) {
        super(label, value);
    }
}
