package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is an enumenerated type; it provides the properties of the <code>DateTimeAxis</code> class that can be reset to their default values.
 *
 */
public class DateTimeAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Indicates ALL date time axis properties
     */
    public final static DateTimeAxisPropertyEnum ALL;

    /**
     * Indicates the axisMap property
     */
    public final static DateTimeAxisPropertyEnum AXIS_MAP;

    /**
     * Indicates the axisDimension property
     */
    public final static DateTimeAxisPropertyEnum AXIS_DIMENSION;

    /**
     * Indicates the axis property
     */
    public final static DateTimeAxisPropertyEnum AXIS;

    /**
     * Indicates the axis scope property
     */
    public final static DateTimeAxisPropertyEnum AXIS_SCOPE;

    /**
     * Indicates the dateTimeScale property
     */
    public final static DateTimeAxisPropertyEnum DATE_TIME_SCALE;

    /**
     * Indicates the justification property
     */
    public final static DateTimeAxisPropertyEnum JUSTIFICATION;

    /**
     * Indicates the scaleResolution property
     */
    public final static DateTimeAxisPropertyEnum SCALE_RESOLUTION;

    /**
     * Indicates the textMode property
     */
    public final static DateTimeAxisPropertyEnum TEXT_MODE;

    /**
     * Indicates the colorMap property
     */
    public final static DateTimeAxisPropertyEnum COLOR_MAP;

    /**
     * Indicates the plane property
     */
    public final static DateTimeAxisPropertyEnum PLANE;
    
    
    /**
     * Indicates the tickLinePlane property
     */
    public final static DateTimeAxisPropertyEnum TICK_LINE_PLANE;

    /**
     * Indicates the orientation property
     */
    public final static DateTimeAxisPropertyEnum ORIENTATION;

    /**
     * Indicates the autoLayout property
     */
    public final static DateTimeAxisPropertyEnum AUTO_LAYOUT;

    /**
     * Indicates the TimeElementResolution property
     */
    public final static DateTimeAxisPropertyEnum TIME_ELEMENT_RESOLUTION;

    /**
     * Indicates the MinimumFontSize property
     */
    public final static DateTimeAxisPropertyEnum MINIMUM_FONT_SIZE;
    	
    /**
     * Indicates the ColorMapValue property
     */
    public final static DateTimeAxisPropertyEnum COLOR_MAP_VALUE;

    /**
     * Indicates the Billboard Text Style property
     */
    public final static DateTimeAxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE;
    
    private final static String copyright = "Copyright 1997-2000 Example Vendor";


    // Constructors are private
    private DateTimeAxisPropertyEnum(String name, int enum_val) {
        // The constructor is private, so the constants below are the only instances.
        super(name, enum_val);
    }

    // Internal -- aid in creating customizer/editors for IDE's
    static Class selfClass;
    static Class editorClass;

    static {
        // Register the editor to edit this special DateTimeAxis enumeration
        PropertyEditorManager.registerEditor(
            (selfClass != null) ? selfClass :
            (selfClass = classForName("com.zalnono.openviz2.axis.DateTimeAxisPropertyEnum")),
            (editorClass != null) ? editorClass :
            (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));

        // Initialize the static DateTimeAxis enum instances
        ALL = new DateTimeAxisPropertyEnum("ALL", 1);
        // These values must stay contiguous from AXIS_MAP (2) to BILLBOARD_TEXT_SIZE_MODE (18).
        // DateTimeAxis.resetProperty loops over that range and indexes its attribute array with
        // value minus 2, so adding or reordering a constant needs the same change there. ALL, at
        // 1, lies outside the range and is expanded into it there.
        AXIS_MAP = new DateTimeAxisPropertyEnum("AXIS_MAP", 2);
        AXIS_DIMENSION = new DateTimeAxisPropertyEnum("AXIS_DIMENSION", 3);
        AXIS = new DateTimeAxisPropertyEnum("AXIS", 4);
        AXIS_SCOPE = new DateTimeAxisPropertyEnum("AXIS_SCOPE", 5);
        DATE_TIME_SCALE = new DateTimeAxisPropertyEnum("DATE_TIME_SCALE", 6);
        JUSTIFICATION = new DateTimeAxisPropertyEnum("JUSTIFICATION", 7);
        SCALE_RESOLUTION = new DateTimeAxisPropertyEnum("SCALE_RESOLUTION", 8);
        TEXT_MODE = new DateTimeAxisPropertyEnum("TEXT_MODE", 9);
        COLOR_MAP = new DateTimeAxisPropertyEnum("COLOR_MAP", 10);
        PLANE = new DateTimeAxisPropertyEnum("PLANE", 11);
        TICK_LINE_PLANE = new DateTimeAxisPropertyEnum("TICK_LINE_PLANE", 12);
        ORIENTATION = new DateTimeAxisPropertyEnum("ORIENTATION", 13);
        AUTO_LAYOUT = new DateTimeAxisPropertyEnum("AUTO_LAYOUT", 14);
        TIME_ELEMENT_RESOLUTION = new DateTimeAxisPropertyEnum("TIME_ELEMENT_RESOLUTION", 15);
        MINIMUM_FONT_SIZE = new DateTimeAxisPropertyEnum("MINIMUM_FONT_SIZE", 16);
        COLOR_MAP_VALUE = new DateTimeAxisPropertyEnum("COLOR_MAP_VALUE", 17);
        BILLBOARD_TEXT_SIZE_MODE = new DateTimeAxisPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 18);
    }

    /**
     * This is called from the static block. A missing class stops this enum from initializing,
     * with NoClassDefFoundError.
     */
    static Class classForName(String className) {
    	try {
	    	return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

}
