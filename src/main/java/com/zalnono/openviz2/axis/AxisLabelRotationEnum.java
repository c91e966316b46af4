package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
These constants specify the rotation of the axis labels.
*/
public class AxisLabelRotationEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	Clockwise rotation.
	*/
	public static final AxisLabelRotationEnum CLOCKWISE = new AxisLabelRotationEnum("CLOCKWISE");
	
	/**
	Counterclockwise rotation.
	*/
	public static final AxisLabelRotationEnum COUNTER_CLOCKWISE = new AxisLabelRotationEnum("COUNTER_CLOCKWISE");

	/**
	Clockwise rotation with right-justified labels.
	*/
	public static final AxisLabelRotationEnum RIGHT_JUSTIFIED_CLOCKWISE = new AxisLabelRotationEnum("RIGHT_JUSTIFIED_CLOCKWISE");

	/**
	Counterclockwise rotation with right-justified labels.
	*/
	public static final AxisLabelRotationEnum RIGHT_JUSTIFIED_COUNTER_CLOCKWISE = new AxisLabelRotationEnum("RIGHT_JUSTIFIED_COUNTER_CLOCKWISE");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must stay equal to this class's fully qualified name. A mismatch aborts
			// initialization with NoClassDefFoundError, and no constant becomes usable.
			String className = "com.zalnono.openviz2.axis.AxisLabelRotationEnum";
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
			// Without EnumEditor on the classpath, this enum cannot be initialized at all.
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
   private AxisLabelRotationEnum ( String stringValue ) {
    	// Private, so the two plain rotations and their two right-justified variants are the fixed
    	// set of four.
    	super ( stringValue );
    }
}
