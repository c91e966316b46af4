/*
 * Names the Downsize properties that Downsize.resetProperty can reset, and registers EnumEditor as
 * their property editor when the class loads.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/** Property enumerator for Downsize component. **/
public class DownsizePropertyEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
private static final String copyright = "Copyright 1997-2000 Example Vendor";

    static
        {
        PropertyEditorManager.registerEditor(DownsizePropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
        }

    /** Represents all properties */
    public static final DownsizePropertyEnum ALL = new DownsizePropertyEnum("ALL",1);
    /**
     * Values must stay contiguous from INPUT_FIELD to Z_STRIDE. resetProperty indexes its
     * attribute array by value minus INPUT_FIELD's value, so Y_STRIDE gives 4 - 2 = 2, the y
     * stride, and ALL walks 2 through 5.
     */
    public static final DownsizePropertyEnum INPUT_FIELD = new DownsizePropertyEnum("INPUT_FIELD",2);
    public static final DownsizePropertyEnum X_STRIDE = new DownsizePropertyEnum("X_STRIDE",3);
    public static final DownsizePropertyEnum Y_STRIDE = new DownsizePropertyEnum("Y_STRIDE",4);
    public static final DownsizePropertyEnum Z_STRIDE = new DownsizePropertyEnum("Z_STRIDE",5);

    private DownsizePropertyEnum(String name, int value)
        {
        super(name, value);
        }


}
