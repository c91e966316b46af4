package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
These constants specify the justification of the labels of an axis
*/
public class AxisJustificationEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	Left justification of the axis labels.
	*/
	public static final AxisJustificationEnum LEFT = new AxisJustificationEnum("LEFT");
	
	/**
	Right justification of the axis labels.
	*/
	public static final AxisJustificationEnum RIGHT = new AxisJustificationEnum("RIGHT");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must match this class's fully qualified name, or initialization fails with
			// NoClassDefFoundError.
			String className = "com.zalnono.openviz2.axis.AxisJustificationEnum";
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
			// Registration happens after LEFT and RIGHT exist, because static initializers run in
			// textual order. A missing editor class also stops initialization.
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
   private AxisJustificationEnum ( String stringValue ) {
    	// Private, so new values can be added only as constants in this class.
    	super ( stringValue );
    }
}
