package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
This enumeration specifies different formats for the numbers displayed in the axis labels.
*/
public class AxisLabelFormatEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	Automatic number format.
	*/
	public static final AxisLabelFormatEnum AUTO_FORMAT = new AxisLabelFormatEnum("AUTO_FORMAT");
	
	/**
	The exponential format.
	*/
	public static final AxisLabelFormatEnum EE_FORMAT = new AxisLabelFormatEnum("EE_FORMAT");
	
	/**
	The powers of 10 format. 
	*/
	public static final AxisLabelFormatEnum TEN_FORMAT = new AxisLabelFormatEnum("TEN_FORMAT");

	/**
	The exponential format without multipliers.
	*/
	public static final AxisLabelFormatEnum EE_FORMAT_NO_MULTIPLIERS = new AxisLabelFormatEnum("EE_FORMAT_NO_MULTIPLIERS");

	/**
	The powers of 10 format without multipliers.
	*/
	public static final AxisLabelFormatEnum TEN_FORMAT_NO_MULTIPLIERS = new AxisLabelFormatEnum("TEN_FORMAT_NO_MULTIPLIERS");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must match this class's fully qualified name. A stale name left after a rename stops
			// class initialization with NoClassDefFoundError.
			String className = "com.zalnono.openviz2.axis.AxisLabelFormatEnum";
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
			// registerEditor below binds EnumEditor to this exact subclass, so
			// PropertyEditorManager lookups for AxisLabelFormatEnum find it.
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
   private AxisLabelFormatEnum ( String stringValue ) {
    	// Private, so AUTO_FORMAT, EE_FORMAT, TEN_FORMAT and the two no-multiplier variants are
    	// the only values.
    	super ( stringValue );
    }
}
