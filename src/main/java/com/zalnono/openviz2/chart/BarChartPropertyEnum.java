package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The BarChartPropertyEnum is an enumeration of the properties associated with
* the BarChart component. It is used by the 'get' and 'set' methods of <code>
* MapperComponent</code> as well as the <code>ComponentPropertyChangedEvent</code>
* and the <code>ComponentPropertyPreviewEvent</code>.
*/
public class BarChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Cached class references, assigned on first use in the static block.
	 */
	static Class propertyEnumClass; 
	static Class enumEditorClass; 

    /* 
     * Register Enum Editor for this class
     */
    static {
    	// Registers EnumEditor as the editor for property ids when this class is initialized. This
    	// runs before the constants below are created.
    	PropertyEditorManager.registerEditor(propertyEnumClass != null ? propertyEnumClass : (propertyEnumClass = classForName("com.zalnono.openviz2.chart.BarChartPropertyEnum")), 
      		enumEditorClass != null ? enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

	/**
    * Used as a wildcard value for property IDs in general.
	*/
    public static final BarChartPropertyEnum ALL = new 
        BarChartPropertyEnum("ALL", 1);
	/**
    * Used to uniquely identify the input field property of this component
	*/
    public static final BarChartPropertyEnum INPUT_FIELD = new 
        BarChartPropertyEnum("INPUT_FIELD", 2);
	/**
    * Used to uniquely identify the type property of this component
	*/
	public static final BarChartPropertyEnum TYPE = new 
         BarChartPropertyEnum("TYPE", 3);
	/**
    * Used to uniquely identify the style property of this component
	*/
    public static final BarChartPropertyEnum STYLE = new 
        BarChartPropertyEnum("STYLE", 4);
	/**
    * Used to uniquely identify the taperStyle property of this component
	*/
    public static final BarChartPropertyEnum TAPER_STYLE = new 
        BarChartPropertyEnum("TAPER_STYLE", 5);
	/**
    * Used to uniquely identify the axisOrder property of this component
	*/
    public static final BarChartPropertyEnum AXIS_ORDER = new 
        BarChartPropertyEnum("AXIS_ORDER", 6);
	/**
    * Used to uniquely identify the crossOverValue property of this component
	*/
    public static final BarChartPropertyEnum CROSS_OVER_VALUE = new 
        BarChartPropertyEnum("CROSS_OVER_VALUE", 7);
    /**
    * Used to uniquely identify the widthScale property of this component
    */
    public static final BarChartPropertyEnum WIDTH_SCALE = new 
        BarChartPropertyEnum("WIDTH_SCALE", 8);
	/**
    * Used to uniquely identify the widthOffset property of this component
	*/
    public static final BarChartPropertyEnum WIDTH_OFFSET = new 
        BarChartPropertyEnum("WIDTH_OFFSET", 9);
	/**
    * Used to uniquely identify the depthScale property of this component
	*/
    public static final BarChartPropertyEnum DEPTH_SCALE = new 
        BarChartPropertyEnum("DEPTH_SCALE", 10);
	/**
    * Used to uniquely identify the depthOffset property of this component
	*/
    public static final BarChartPropertyEnum DEPTH_OFFSET = new 
        BarChartPropertyEnum("DEPTH_OFFSET", 11);
	/**
    * Used to uniquely identify the overlapScale property of this component
	*/
    public static final BarChartPropertyEnum OVERLAP_SCALE = new 
        BarChartPropertyEnum("OVERLAP_SCALE", 12);
	/**
    * Used to uniquely identify the showBorder property of this component
	*/
    public static final BarChartPropertyEnum SHOW_BORDER = new 
        BarChartPropertyEnum("SHOW_BORDER", 13);
	/**
    * Used to uniquely identify the inputValueAxisMap property of this component
	*/
    public static final BarChartPropertyEnum INPUT_VALUE_AXIS_MAP = new 
        BarChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 14);
	/**
    * Used to uniquely identify the imageMapTemplate property of this component
	*/
    public static final BarChartPropertyEnum IMAGE_MAP_TEMPLATE = new 
        BarChartPropertyEnum("IMAGE_MAP_TEMPLATE", 15);
	/**
    * Used to uniquely identify the imageMapNullString property of this component
	*/
    public static final BarChartPropertyEnum IMAGE_MAP_NULL_STRING = new 
        BarChartPropertyEnum("IMAGE_MAP_NULL_STRING", 16);
	/**
    * Used to uniquely identify the rectilinearCellSize property of this component
	*/
    public static final BarChartPropertyEnum RECTILINEAR_CELL_SIZE = new 
        BarChartPropertyEnum("RECTILINEAR_CELL_SIZE", 17);
	/**
    * Used to uniquely identify the bevelStyle property of this component
	*/
    public static final BarChartPropertyEnum BEVEL_STYLE = new 
        BarChartPropertyEnum("BEVEL_STYLE", 18);
	/**
    * Used to uniquely identify the bevelWidth property of this component
	*/
    public static final BarChartPropertyEnum BEVEL_WIDTH = new 
        BarChartPropertyEnum("BEVEL_WIDTH", 19);
	/**
    * Used to uniquely identify the bevelQuality property of this component
	*/
    public static final BarChartPropertyEnum BEVEL_QUALITY = new 
        BarChartPropertyEnum("BEVEL_QUALITY", 20);

    /**
     * Ids run from 1 to 20 and each is used once, with ALL = 1 reserved as the wildcard. A new
     * property needs an id that is not already taken; reusing one would make two properties
     * indistinguishable wherever ids are compared. The constructor is private, so the constants
     * here are the only instances.
     */
    private BarChartPropertyEnum(String value, int id) {
        super(value, id);
    }

	/**
    * Convenience function for finding a class without forcing the client program
    * to catch exceptions.
    *
	* @param clsname the fully qualified name of the class
    * @exception NoClassDefFoundError Raised if class is not found.
    */
    static Class classForName(String clsname) {
        // Wraps the checked exception in an Error so the static block needs no try/catch. A
        // missing class therefore fails class initialization.
        try {
            return Class.forName(clsname);
        } 
        catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
