package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
This enumeration specifies whether zeros in the fraction part of a label number are shown.
*/
public class AxisLabelZeroFractionsEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	Zeros in the fraction part are omitted.
	*/
	public static final AxisLabelZeroFractionsEnum OMIT_ZEROS = new AxisLabelZeroFractionsEnum("OMIT_ZEROS");
	
	/**
	Zeros in the fraction part are shown.
	*/
	public static final AxisLabelZeroFractionsEnum INCLUDE_ZEROS = new AxisLabelZeroFractionsEnum("INCLUDE_ZEROS");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must match this class's fully qualified name, or initialization throws
			// NoClassDefFoundError.
			String className = "com.zalnono.openviz2.axis.AxisLabelZeroFractionsEnum";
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
			// The editor is registered for this subclass specifically, so PropertyEditorManager
			// lookups for AxisLabelZeroFractionsEnum find EnumEditor.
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
   private AxisLabelZeroFractionsEnum ( String stringValue ) {
    	// Private, so OMIT_ZEROS and INCLUDE_ZEROS are the only values.
    	super ( stringValue );
    }
}
