package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * Two-value enumeration, OPEN and CLOSED. The static block registers EnumEditor with
 * PropertyEditorManager, so JavaBeans tools edit this type through that editor.
 */
public class OuterOpenBoundEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private static final String copyright = "Copyright 1997-2001 Example Vendor";

    static 
    {
       PropertyEditorManager.registerEditor(OuterOpenBoundEnum.class, com.zalnono.openviz2.fw.editor.
                                            EnumEditor.class);
    }

    public static final OuterOpenBoundEnum OPEN = new OuterOpenBoundEnum("OPEN");
    public static final OuterOpenBoundEnum CLOSED = new OuterOpenBoundEnum("CLOSED");

    private OuterOpenBoundEnum(String name)
    {
        super(name);
    }
}
