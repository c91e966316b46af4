package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
These constants specify how the axis labels are aligned.
*/
public class AxisLabelAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	The labels are aligned to the tick marks. 
	*/
	public static final AxisLabelAlignmentEnum TICK_MARK = new AxisLabelAlignmentEnum("TICK_MARK");
	
	/**
	The labels are aligned to the intervals between the tick marks.
	*/
	public static final AxisLabelAlignmentEnum TICK_MARK_INTERVAL = new AxisLabelAlignmentEnum("TICK_MARK_INTERVAL");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// This looks up the class itself, so it must stay in step with the class name and
			// package. Otherwise class initialization throws NoClassDefFoundError.
			String className = "com.zalnono.openviz2.axis.AxisLabelAlignmentEnum";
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
			// If EnumEditor is missing from the classpath, this enum fails to load rather than
			// loading without an editor.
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
   private AxisLabelAlignmentEnum ( String stringValue ) {
    	// Private, so TICK_MARK and TICK_MARK_INTERVAL are the fixed set.
    	super ( stringValue );
    }
}
