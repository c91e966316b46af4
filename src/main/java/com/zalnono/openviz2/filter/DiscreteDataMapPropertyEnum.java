package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/** Property enumerator for data map component. **/
public class DiscreteDataMapPropertyEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The editor is registered when this class is loaded, which happens when any constant is first
     * used. Tools then edit these values with EnumEditor.
     */
    static
        {
        PropertyEditorManager.registerEditor(DiscreteDataMapPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class
            );
        }

    /** Represents all properties. **/
    public static final DiscreteDataMapPropertyEnum ALL = new DiscreteDataMapPropertyEnum("ALL",1);
    /** Represents data map input field property. **/
    public static final DiscreteDataMapPropertyEnum INPUT_FIELD = new DiscreteDataMapPropertyEnum("INPUT_FIELD",2);
    /** Represents data map data collection property. **/
    public static final DiscreteDataMapPropertyEnum DATA_COLLECTION = new DiscreteDataMapPropertyEnum("DATA_COLLECTION",3);
    /** Represents data map cell set index property. **/
    public static final DiscreteDataMapPropertyEnum CELL_SET_INDEX = new DiscreteDataMapPropertyEnum("CELL_SET_INDEX",4);
    /** Represents data map source values index property. **/
    public static final DiscreteDataMapPropertyEnum SOURCE_VALUES_INDEX = new DiscreteDataMapPropertyEnum("SOURCE_VALUES_INDEX",5);
    /** Represents data map destination values index property. **/
    public static final DiscreteDataMapPropertyEnum DESTINATION_VALUES_INDEX = new DiscreteDataMapPropertyEnum("DESTINATION_VALUES_INDEX",6);
    /** Represents data map default value property. **/
    public static final DiscreteDataMapPropertyEnum DEFAULT_VALUE = new DiscreteDataMapPropertyEnum("DEFAULT_VALUE",7);
    /** Represents data map label property. **/
    public static final DiscreteDataMapPropertyEnum LABEL = new DiscreteDataMapPropertyEnum("LABEL",8);
    /** Represents data map unit property. **/
    public static final DiscreteDataMapPropertyEnum UNIT = new DiscreteDataMapPropertyEnum("UNIT",9);
    /** Represents data map ignore source nulls property. **/
    public static final DiscreteDataMapPropertyEnum IGNORE_SOURCE_NULLS = new DiscreteDataMapPropertyEnum("IGNORE_SOURCE_NULLS",10);
    /** Represents data map destination values property. **/
    public static final DiscreteDataMapPropertyEnum DESTINATION_VALUES = new DiscreteDataMapPropertyEnum("DESTINATION_VALUES",11);
    /** Represents data map source values property. **/
    public static final DiscreteDataMapPropertyEnum SOURCE_VALUES = new DiscreteDataMapPropertyEnum("SOURCE_VALUES",12);

    /**
     * The private constructor limits the set of values to the constants declared here.
     */
    private DiscreteDataMapPropertyEnum(String name, int value)
        {
        super(name, value);
        }


}
