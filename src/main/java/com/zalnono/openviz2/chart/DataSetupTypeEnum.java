package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class DataSetupTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    /**
     * Only a name is passed, unlike the property enums, so these constants carry no integer value
     * for range loops.
     */
    private DataSetupTypeEnum(String name)
    {
        super(name);
    }

    public static final DataSetupTypeEnum MIN =
        new DataSetupTypeEnum("MIN");
    public static final DataSetupTypeEnum MAX =
        new DataSetupTypeEnum("MAX");
    public static final DataSetupTypeEnum AVERAGE =
        new DataSetupTypeEnum("AVERAGE");
    public static final DataSetupTypeEnum MIN_MAX_AVERAGE =
        new DataSetupTypeEnum("MIN_MAX_AVERAGE");

    // The getClass() method is illegal on static members so we get around
    // this by loading the enumeration classes into global variables at
    // initialization time.
    static Class enumClass =
        classForName("com.zalnono.openviz2.chart.DataSetupTypeEnum");
    static Class enumEditorClass =
        classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        // Registers EnumEditor for this type. Both fields are already set here because static
        // initialization runs top down.
        PropertyEditorManager.registerEditor(enumClass, enumEditorClass);
    }

    // Converts the ClassNotFoundException into an unchecked
    // NoClassDefFoundError.
    static Class classForName(String className)
    {
        try
        {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            // Convert to an error carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
