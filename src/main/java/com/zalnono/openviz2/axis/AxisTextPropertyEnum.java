package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * An enum type for a list of properties of axis text.
 *
 */
public class AxisTextPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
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
        // Static initializers run in textual order, so the editor is registered before the
        // constants below are built. It is done once, when the class loads, so bean tools can edit
        // any property of this type.
        PropertyEditorManager.registerEditor
        (
         AxisTextPropertyEnum.class,
         com.zalnono.openviz2.fw.editor.EnumEditor.class
         );
    }
    
    /**
     * Constructor.
     *
     * @param name the name of this enum.
     * @param exceptionId id passed to the base enum
     */
    private AxisTextPropertyEnum(String name, int exceptionId)
    {
        // Ids run from 1 to 20 in declaration order, with ALL taking 1. AxisText.resetProperty
        // passes these values unchanged to each parent axis. JUSTIFICATION and TEXT_JUSTIFICATION
        // name two different properties, matching the two justification accessors in AxisText.
        super(name, exceptionId);
    }
    
    /** all */
    public final static AxisTextPropertyEnum ALL =
    new AxisTextPropertyEnum("ALL", 1);
    
    /** first position */
    public final static AxisTextPropertyEnum FIRST_POSITION =
    new AxisTextPropertyEnum("FIRST_POSITION", 2);
    
    /** second position  */
    public final static AxisTextPropertyEnum SECOND_POSITION =
    new AxisTextPropertyEnum("SECOND_POSITION", 3);
    
    /** first position units */
    public final static AxisTextPropertyEnum FIRST_POSITION_UNITS =
    new AxisTextPropertyEnum("FIRST_POSITION_UNITS", 4);
    
    /** second position units */
    public final static AxisTextPropertyEnum SECOND_POSITION_UNITS =
    new AxisTextPropertyEnum("SECOND_POSITION_UNITS", 5);
    
    /** text */
    public final static AxisTextPropertyEnum TEXT =
    new AxisTextPropertyEnum("TEXT", 6);
    
    /** size */
    public final static AxisTextPropertyEnum SIZE =
    new AxisTextPropertyEnum("SIZE", 7);
    
    /** font family */
    public final static AxisTextPropertyEnum FONT_FAMILY =
    new AxisTextPropertyEnum("FONT_FAMILY", 8);
    
    /** font style */
    public final static AxisTextPropertyEnum FONT_STYLE =
    new AxisTextPropertyEnum("FONT_STYLE", 9);
    
    /** font weight */
    public final static AxisTextPropertyEnum FONT_WEIGHT =
    new AxisTextPropertyEnum("FONT_WEIGHT", 10);
    
    /** text angle */
    public final static AxisTextPropertyEnum TEXT_ANGLE =
    new AxisTextPropertyEnum("TEXT_ANGLE", 11);
    
    /** restrict billboard text angle */
    public final static AxisTextPropertyEnum RESTRICT_BILLBOARD_TEXT_ANGLE =
    new AxisTextPropertyEnum("RESTRICT_BILLBOARD_TEXT_ANGLE", 12);
    
    /** justification */
    public final static AxisTextPropertyEnum JUSTIFICATION =
    new AxisTextPropertyEnum("JUSTIFICATION", 13);
    
    /** text horizontal alignment */
    public final static AxisTextPropertyEnum TEXT_HORIZONTAL_ALIGNMENT =
    new AxisTextPropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 14);
    
    /** text vertical alignment */
    public final static AxisTextPropertyEnum TEXT_VERTICAL_ALIGNMENT =
    new AxisTextPropertyEnum("TEXT_VERTICAL_ALIGNMENT", 15);
    
    /** text justification */
    public final static AxisTextPropertyEnum TEXT_JUSTIFICATION =
    new AxisTextPropertyEnum("TEXT_JUSTIFICATION", 16);
    
    /** text color */
    public final static AxisTextPropertyEnum TEXT_COLOR =
    new AxisTextPropertyEnum("TEXT_COLOR", 17);
    
    /** color style */
    public final static AxisTextPropertyEnum COLOR_STYLE =
    new AxisTextPropertyEnum("COLOR_STYLE", 18);
    
    /** clearance */
    public final static AxisTextPropertyEnum CLEARANCE =
    new AxisTextPropertyEnum("CLEARANCE", 19);
    
    /** element */
    public final static AxisTextPropertyEnum ELEMENT =
    new AxisTextPropertyEnum("ELEMENT", 20);
}
