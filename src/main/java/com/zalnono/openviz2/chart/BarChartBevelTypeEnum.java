package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The BarChartBevelTypeEnum class is used to specify various bevel types (non)/partial/all 
* options available
*/
public class BarChartBevelTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2001 Example Vendor";

	/**
	 * Cached class references, filled in the first time the static block below runs.
	 */
	static Class bevelTypeEnumClass; 
	static Class enumEditorClass; 

    /* 
     * Register Enum Editor for this class
     */
    static {
    	// Registers EnumEditor as the property editor for this type when the class is initialized.
    	// A missing EnumEditor class throws NoClassDefFoundError and fails initialization of this
    	// enum.
    	PropertyEditorManager.registerEditor(bevelTypeEnumClass != null ? bevelTypeEnumClass : (bevelTypeEnumClass = classForName("com.zalnono.openviz2.chart.BarChartBevelTypeEnum")), 
      		enumEditorClass != null ? enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

    /**
    * 
    * No Bevel
    * 
    */
    public final static BarChartBevelTypeEnum None = new 
					BarChartBevelTypeEnum("None");

    /**
    * 
    * Top Bevel
    * 
    */
    public final static BarChartBevelTypeEnum Top = new 
					BarChartBevelTypeEnum("Top");

    /**
    * 
    * Bottom Bevel
    * 
    */
    public final static BarChartBevelTypeEnum Bottom = new 
					BarChartBevelTypeEnum("Bottom");

    /**
    * 
    * Side Bevel
    * 
    */
    public final static BarChartBevelTypeEnum Side = new 
					BarChartBevelTypeEnum("Side");

    /**
    * 
    * Top And Bottom Bevel
    * 
    */
    public final static BarChartBevelTypeEnum TopAndBottom = new 
					BarChartBevelTypeEnum("TopAndBottom");

    /**
    * 
    * Top And Side Bevel
    * 
    */
    public final static BarChartBevelTypeEnum TopAndSide = new 
					BarChartBevelTypeEnum("TopAndSide");

    /**
    * 
    * Bottom And Side Bevel
    * 
    */
    public final static BarChartBevelTypeEnum BottomAndSide = new 
					BarChartBevelTypeEnum("BottomAndSide");

    /**
    * 
    * All Bevel
    * 
    */
    public final static BarChartBevelTypeEnum All = new 
					BarChartBevelTypeEnum("All");

    /**
     * Private, so the eight bevel constants above are the only instances that can exist.
     */
    private BarChartBevelTypeEnum(String value) {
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
