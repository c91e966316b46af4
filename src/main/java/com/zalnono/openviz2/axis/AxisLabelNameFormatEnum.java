package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
These constants specify the display form of a name in an axis label.
*/
public class AxisLabelNameFormatEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	The name appears in full.
	*/
	public static final AxisLabelNameFormatEnum FULL = new AxisLabelNameFormatEnum("FULL");
	
	/**
	The name appears in abbreviated form.
	*/
	public static final AxisLabelNameFormatEnum ABBREVIATED = new AxisLabelNameFormatEnum("ABBREVIATED");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must equal this class's fully qualified name. Otherwise loading the class throws
			// NoClassDefFoundError.
			String className = "com.zalnono.openviz2.axis.AxisLabelNameFormatEnum";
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
			// Registration runs after FULL and ABBREVIATED are built, because static initializers
			// run in textual order. A missing editor class also aborts initialization.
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
   private AxisLabelNameFormatEnum ( String stringValue ) {
    	// Private, so FULL and ABBREVIATED are the only values.
    	super ( stringValue );
    }
}
