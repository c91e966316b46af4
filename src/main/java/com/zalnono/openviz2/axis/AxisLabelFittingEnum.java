package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
This enumeration specifies how the labels are fitted and filtered along the axis.
*/
public class AxisLabelFittingEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	Fitted label size.
	*/
	public static final AxisLabelFittingEnum FITTED_LABEL_SIZE = new AxisLabelFittingEnum("FITTED_LABEL_SIZE");
	
	/**
	Fixed label size.
	*/
	public static final AxisLabelFittingEnum FIXED_LABEL_SIZE = new AxisLabelFittingEnum("FIXED_LABEL_SIZE");
	
	/**
	Fitted label size with filtering of the labels.
	*/
	public static final AxisLabelFittingEnum FITTED_LABEL_SIZE_WITH_FILTERING = new AxisLabelFittingEnum("FITTED_LABEL_SIZE_WITH_FILTERING");
	
	/**
	Fixed label size with filtering of the labels.
	*/
	public static final AxisLabelFittingEnum FIXED_LABEL_SIZE_WITH_FILTERING = new AxisLabelFittingEnum("FIXED_LABEL_SIZE_WITH_FILTERING");

	/**
	Fitted label size with filtering of all labels except the first and last.
	*/
	public static final AxisLabelFittingEnum FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS = new AxisLabelFittingEnum("FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS");

	/**
	Fixed label size with filtering of all labels except the first and last.
	*/
	public static final AxisLabelFittingEnum FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS = new AxisLabelFittingEnum("FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must name this class exactly. This runs inside this class's own static
			// initialization, so Class.forName returns the class already being initialized instead
			// of loading another.
			String className = "com.zalnono.openviz2.axis.AxisLabelFittingEnum";
			try {
				// load class
				ownClass = Class.forName ( className );
			} catch ( ClassNotFoundException ex )  {
				// fail
				throw new NoClassDefFoundError ( ex.getMessage () );
			}
		}
		
		// load the editor class
		if ( editorClass == null ) {
			// A ClassNotFoundException for the editor is rethrown as NoClassDefFoundError, an
			// Error, so the failure surfaces wherever this enum is first used.
			String name = "com.zalnono.openviz2.fw.editor.EnumEditor";
			try {
				// load class
				editorClass = Class.forName ( name );
			} catch ( ClassNotFoundException ex )  {
				// fail
				throw new NoClassDefFoundError ( ex.getMessage () );
			}
		}
		
		// we need to register our own EnumEditor for the Enum's subclass
		PropertyEditorManager.registerEditor ( ownClass, editorClass );
	}

	/**
	Constructor.
	*/
   private AxisLabelFittingEnum ( String stringValue ) {
    	// Private, so the six constants above are the whole set. Each takes only a name.
    	super ( stringValue );
    }
}
