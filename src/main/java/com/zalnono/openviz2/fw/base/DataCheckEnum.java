package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Enumerates values that indicate whether a given data type can be handled.
 */

public class DataCheckEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static {
        // Runs at class load, before the constants below are created, so property sheets edit this
        // type with EnumEditor.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.fw.base.DataCheckEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Enum value to return if the data type is supportable.
     */

    public static final DataCheckEnum YES = new DataCheckEnum("YES");

    /**
     * Enum value to return if the data type is not supportable.
     */

    public static final DataCheckEnum NO = new DataCheckEnum("NO");

    /**
     * Enum value to return if the data type may be supportable.
     */

    public static final DataCheckEnum MAYBE = new DataCheckEnum("MAYBE");

    /**
     * The private constructor makes YES, NO and MAYBE the only instances. They carry only a name,
     * with no numeric value.
     */
    private DataCheckEnum(String name) {
        super(name);
    }

}
// ***********************************************************************
// end of DataCheckEnum.java
// ***********************************************************************
