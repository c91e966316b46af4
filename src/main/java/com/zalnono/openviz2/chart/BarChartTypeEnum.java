package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
* The BarChartTypeEnum class is used to specify various chart types available
*/
public class BarChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Cached class references, set the first time the static block runs.
	 */
	static Class typeEnumClass; 
	static Class enumEditorClass; 

    /* 
     * Register Enum Editor for this class
     */
    static {
    	// Registers EnumEditor for this type when the class is initialized.
    	PropertyEditorManager.registerEditor(typeEnumClass != null ? typeEnumClass : (typeEnumClass = classForName("com.zalnono.openviz2.chart.BarChartTypeEnum")), 
      		enumEditorClass != null ? enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

    /**
    * 
    * Creates cluster chart types
    * 
    */
    public final static BarChartTypeEnum CLUSTER = new 
        BarChartTypeEnum("CLUSTER");

    /**
    * 
    * Creates Stack chart types
    * 
    */
    public final static BarChartTypeEnum STACK = new 
        BarChartTypeEnum("STACK");

    /**
    * 
    * Creates Percent chart types
    * 
    */
    public final static BarChartTypeEnum PERCENT = new 
        BarChartTypeEnum("PERCENT");

    /**
    * 
    * Creates Grid chart types
    * 
    */
    public final static BarChartTypeEnum GRID = new 
        BarChartTypeEnum("GRID");

    /**
     * Private, so CLUSTER, STACK, PERCENT and GRID are the only instances.
     */
    private BarChartTypeEnum(String value) {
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
