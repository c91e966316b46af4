package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Tick line visibility characteristic for an axis.
 *
 */
public class AxisTickLineVisibilityEnum extends com.zalnono.openviz2.fw.util.Enum
{
    
    /**
     * The copyright notice
     */
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /*
     The following static initializer block registers the
     property editor for this enum
     */
    static
    {
        // Static initializers run in textual order, so the editor is registered before BEHIND and
        // BLOCKING are built.
        PropertyEditorManager.registerEditor
        (
         AxisTickLineVisibilityEnum.class,
         com.zalnono.openviz2.fw.editor.EnumEditor.class
         );
    }
    
    /**
     * Constructor.
     *
     * @param name the name of this enum.
     */
    private AxisTickLineVisibilityEnum(String name)
    {
        // Unlike the property enums, this one passes only a name to the base enum and no exception
        // id.
        super(name);
    }
    
    /** behind */
    public final static AxisTickLineVisibilityEnum BEHIND =
    new AxisTickLineVisibilityEnum("BEHIND");
    
    /** blocking */
    public final static AxisTickLineVisibilityEnum BLOCKING =
    new AxisTickLineVisibilityEnum("BLOCKING");
}
