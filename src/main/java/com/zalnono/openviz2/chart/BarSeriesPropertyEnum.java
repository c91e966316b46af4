package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The BarSeriesPropertyEnum is an enumeration of the properties associated with
* a chart component series. It is used by the 'get' and 'set' methods of <code>
* MapperComponent</code> as well as the <code>ComponentPropertyChangedEvent</code>
* and the <code>ComponentPropertyPreviewEvent</code>.
*/
public class BarSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Cached class references, set the first time the static block runs.
	 */
	static Class seriesPropertyEnumClass; 
	static Class enumEditorClass; 

    /* 
     * Register Enum Editor for this class
     */
    static {
    	// Registers EnumEditor as the editor for series property ids when this class is
    	// initialized.
    	PropertyEditorManager.registerEditor(seriesPropertyEnumClass != null ? seriesPropertyEnumClass : (seriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.BarSeriesPropertyEnum")), 
      		enumEditorClass != null ? enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

	/**
    * Used as a wildcard value for property IDs in general.
	*/
    public static final BarSeriesPropertyEnum ALL = new 
        BarSeriesPropertyEnum("ALL", 1);
	/**
    * Used to uniquely identify the valueIndex property of a chart component series
	*/
    public static final BarSeriesPropertyEnum VALUE_INDEX = new 
        BarSeriesPropertyEnum("VALUE_INDEX", 2);
	/**
    * Used to uniquely identify the colorIndex property of a chart component series
	*/
    public static final BarSeriesPropertyEnum COLOR_INDEX = new 
        BarSeriesPropertyEnum("COLOR_INDEX", 3);
	/**
    * Used to uniquely identify the text settings property of a chart component series
	*/
    public static final BarSeriesPropertyEnum TEXT = new 
        BarSeriesPropertyEnum("TEXT", 4);
	/**
    * Used to uniquely identify the text template property of a chart component series
	*/
    public static final BarSeriesPropertyEnum LABEL_TEMPLATE = new 
        BarSeriesPropertyEnum("LABEL_TEMPLATE", 5);
	/**
    * Used to uniquely identify the label filtering property of a chart component series
	*/
    public static final BarSeriesPropertyEnum LABEL_FILTERING = new 
        BarSeriesPropertyEnum("LABEL_FILTERING", 6);
	/**
    * Used to uniquely identify the label fitting property of a chart component series
	*/
    public static final BarSeriesPropertyEnum LABEL_FITTING = new 
        BarSeriesPropertyEnum("LABEL_FITTING", 7);
	/**
    * Used to uniquely identify the levelStepFactor property of a chart component series
	*/
    public static final BarSeriesPropertyEnum LEVEL_STEP_FACTOR = new 
        BarSeriesPropertyEnum("LEVEL_STEP_FACTOR", 8);
	/**
    * Used to uniquely identify the maxNumLevels property of a chart component series
	*/
    public static final BarSeriesPropertyEnum MAX_NUM_LEVELS = new 
        BarSeriesPropertyEnum("MAX_NUM_LEVELS", 9);

    /**
     * Ids run from 1 to 9 and each is used once, with ALL = 1 as the wildcard. A new series
     * property must take an unused id. The constructor is private, so no other instances can be
     * created.
     */
    private BarSeriesPropertyEnum(String value, int id) {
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
        try {
            return Class.forName(clsname);
        } 
        catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
