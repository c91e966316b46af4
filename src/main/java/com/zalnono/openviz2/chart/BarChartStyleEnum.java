package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The BarChartStyleEnum class is used to specify various style types available
*/
public class BarChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Cached class references, set the first time the static block runs.
	 */
	static Class styleEnumClass; 
	static Class enumEditorClass; 

    /* 
     * Register Enum Editor for this class
     */
    static {
    	// Registers EnumEditor for this type when the class is initialized.
    	PropertyEditorManager.registerEditor(styleEnumClass != null ? styleEnumClass : (styleEnumClass = classForName("com.zalnono.openviz2.chart.BarChartStyleEnum")), 
      		enumEditorClass != null ? enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

    /**
    * 
    * Rectangle shape style
    * 
    */
    public final static BarChartStyleEnum RECTANGLE = new 
        BarChartStyleEnum("RECTANGLE");

    /**
    * 
    * TRIANGLE shape style
    * 
    */
    public final static BarChartStyleEnum TRIANGLE = new 
        BarChartStyleEnum("TRIANGLE");

    /**
    * 
    * BOX shape style
    * 
    */
    public final static BarChartStyleEnum BOX = new 
        BarChartStyleEnum("BOX");

    /**
    * 
    * PYRAMID shape style
    * 
    */
    public final static BarChartStyleEnum PYRAMID = new 
        BarChartStyleEnum("PYRAMID");

    /**
    * 
    * Cone shape style
    * 
    */
    public final static BarChartStyleEnum CONE = new 
        BarChartStyleEnum("CONE");

    /**
    * 
    * Cylinder shape style
    * 
    */
    public final static BarChartStyleEnum CYLINDER = new 
        BarChartStyleEnum("CYLINDER");
    
    /**
    * 
    * Custom shape style -- for internal use only
    * 
    */
    final static BarChartStyleEnum CUSTOM_SHAPE = new 
        BarChartStyleEnum("CUSTOMSHAPE");

    /**
     * Private, so only the constants above exist. CUSTOM_SHAPE is package-private and carries the
     * name "CUSTOMSHAPE", which differs from its field name.
     */
    private BarChartStyleEnum(String value) {
        super(value);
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
