/*
 * Two fixed constants name the view volume types, and the private constructor in this final class
 * allows no others, so instances can be compared with ==, as ViewVolumeBase does.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

public final class ViewVolumeTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";


    private ViewVolumeTypeEnum (String label, int value)
    {
        super (label, value);
    }

    static {
        // Registers EnumEditor with PropertyEditorManager, so bean tools editing a property of
        // this type use it.
        PropertyEditorManager.registerEditor (ViewVolumeTypeEnum.class, EnumEditor.class);
    }

    public static final ViewVolumeTypeEnum ORTHOGRAPHIC = new ViewVolumeTypeEnum ("ORTHOGRAPHIC", 1);
    public static final ViewVolumeTypeEnum PERSPECTIVE = new ViewVolumeTypeEnum ("PERSPECTIVE", 2);

}
