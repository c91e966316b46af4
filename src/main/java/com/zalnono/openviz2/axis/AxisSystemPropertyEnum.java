package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * An enum type for a list of properties of a AxisSystem object.
 *
 */
public class AxisSystemPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * The copyright notice
     */
    private static final String copyrightNotice =
    "Copyright 1997-2000 Example Vendor";
    
    /*
     The following static initializer block registers the
     property editor for this enum
     */
    static
    {
        // Static initializers run in textual order, so the editor is registered before the
        // constants below are built. It is done once, when the class loads, so bean tools can edit
        // any property of this type.
        PropertyEditorManager.registerEditor
        (
         AxisSystemPropertyEnum.class,
         com.zalnono.openviz2.fw.editor.EnumEditor.class
         );
    }
    
    /**
     * Constructor.
     *
     * @param name the name of this enum.
     * @param exceptionId id passed to the base enum
     */
    private AxisSystemPropertyEnum(String name, int exceptionId)
    {
        // The constructor is private, so the constants below are the only instances. Their ids run
        // from 1 to 10 in declaration order, with ALL taking 1.
        super(name, exceptionId);
    }
    
    /** all */
    public final static AxisSystemPropertyEnum ALL =
    new AxisSystemPropertyEnum("ALL", 1);
    
    /** auto layout */
    public final static AxisSystemPropertyEnum AUTO_LAYOUT =
    new AxisSystemPropertyEnum("AUTO_LAYOUT", 2);
    
    /** axis dimension */
    public final static AxisSystemPropertyEnum AXIS_DIMENSION =
    new AxisSystemPropertyEnum("AXIS_DIMENSION", 3);
    
    /** axis scope */
    public final static AxisSystemPropertyEnum AXIS_SCOPE =
    new AxisSystemPropertyEnum("AXIS_SCOPE", 4);
    
    /** x axis map */
    public final static AxisSystemPropertyEnum X_AXIS_MAP =
    new AxisSystemPropertyEnum("X_AXIS_MAP", 5);
    
    /** y axis map */
    public final static AxisSystemPropertyEnum Y_AXIS_MAP =
    new AxisSystemPropertyEnum("Y_AXIS_MAP", 6);
    
    /** z axis map */
    public final static AxisSystemPropertyEnum Z_AXIS_MAP =
    new AxisSystemPropertyEnum("Z_AXIS_MAP", 7);
    
    /** x color map */
    public final static AxisSystemPropertyEnum X_COLOR_MAP =
    new AxisSystemPropertyEnum("X_COLOR_MAP", 8);
    
    /** y color map */
    public final static AxisSystemPropertyEnum Y_COLOR_MAP =
    new AxisSystemPropertyEnum("Y_COLOR_MAP", 9);
    
    /** z color map */
    public final static AxisSystemPropertyEnum Z_COLOR_MAP =
    new AxisSystemPropertyEnum("Z_COLOR_MAP", 10);
}
