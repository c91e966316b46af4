package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class is an enumenerated type; it provides the properties of the <code>DateTimeAxis</code> class that are
 * synchronized within a group.
 *
 */
public class DateTimeAxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Indicates all group properties
     */
    public final static DateTimeAxisGroupPropertyEnum ALL;

    /**
     * Indicates the dataTimeScale group property
     */
    public final static DateTimeAxisGroupPropertyEnum DATE_TIME_SCALE;

    /**
     * Indicates the justification group property
     */
    public final static DateTimeAxisGroupPropertyEnum JUSTIFICATION;

    /**
     * Indicates the scaleResolution group property
     */
    public final static DateTimeAxisGroupPropertyEnum SCALE_RESOLUTION;

    /**
     * Indicates the textMode group property
     */
    public final static DateTimeAxisGroupPropertyEnum TEXT_MODE;

    /**
     * Indicates the orientation group property
     */
    public final static DateTimeAxisGroupPropertyEnum ORIENTATION;
    
    /**
     * Indicates the TimeElementResolution group property
     */
    public final static DateTimeAxisGroupPropertyEnum TIME_ELEMENT_RESOLUTION;

    /**
     * Indicates the MinimumFontSize group property
     */
    public final static DateTimeAxisGroupPropertyEnum MINIMUM_FONT_SIZE;
    	
    /**
     * Indicates the ColorMapValue group property
     */
    public final static DateTimeAxisGroupPropertyEnum COLOR_MAP_VALUE;
 
    /**
     * Indicates the billboardTextSizeMode group property
     */
    public final static DateTimeAxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE;
    
    private final static String copyright = "Copyright 1997-2000 Example Vendor";


    // Constructors are private
    private DateTimeAxisGroupPropertyEnum(String name, int enum_val) {
        // The constructor is private, so the ten constants below are the only instances.
        super(name, enum_val);
    }

    // Internal -- aid in creating customizer/editors for IDE's
    static Class selfClass;
    static Class editorClass;

    static {
        // Register the editor to edit this special DateTimeAxis enumeration
        PropertyEditorManager.registerEditor(
            (selfClass != null) ? selfClass :
            (selfClass = classForName("com.zalnono.openviz2.axis.DateTimeAxisGroupPropertyEnum")),
            (editorClass != null) ? editorClass :
            (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
        
        // Initialiize the static DateTimeAxis enum instances
        ALL = new DateTimeAxisGroupPropertyEnum("ALL", 1);
        // Values run from 1 to 10, with ALL at 1. They differ from DateTimeAxisPropertyEnum, where
        // DATE_TIME_SCALE is 6 rather than 2, so values of the two enums must not be mixed.
        DATE_TIME_SCALE = new DateTimeAxisGroupPropertyEnum("DATE_TIME_SCALE", 2);
        JUSTIFICATION = new DateTimeAxisGroupPropertyEnum("JUSTIFICATION", 3);
        SCALE_RESOLUTION = new DateTimeAxisGroupPropertyEnum("SCALE_RESOLUTION", 4);
        TEXT_MODE = new DateTimeAxisGroupPropertyEnum("TEXT_MODE", 5);
        ORIENTATION = new DateTimeAxisGroupPropertyEnum("ORIENTATION", 6);
        TIME_ELEMENT_RESOLUTION = new DateTimeAxisGroupPropertyEnum("TIME_ELEMENT_RESOLUTION", 7);        
        MINIMUM_FONT_SIZE = new DateTimeAxisGroupPropertyEnum("MINIMUM_FONT_SIZE", 8);
        COLOR_MAP_VALUE = new DateTimeAxisGroupPropertyEnum("COLOR_MAP_VALUE", 9);
        BILLBOARD_TEXT_SIZE_MODE = new DateTimeAxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 10);        
    }

    /**
     * This is called from the static block. If either named class is missing, the enum class fails
     * to initialize with NoClassDefFoundError before any constant exists.
     */
    static Class classForName(String className) {
    	try {
	    	return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

}
