package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
Identifies the properties of an axis group.
*/
class AxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	All properties of the axis group.
	*/
	public static final AxisGroupPropertyEnum ALL = new AxisGroupPropertyEnum("ALL", 1);
	
	/**
	The justification property.
	*/
	public static final AxisGroupPropertyEnum JUSTIFICATION = new AxisGroupPropertyEnum("JUSTIFICATION", 2);
	
	/**
	The scale resolution property.
	*/
	public static final AxisGroupPropertyEnum SCALE_RESOLUTION = new AxisGroupPropertyEnum("SCALE_RESOLUTION", 3);
	
	/**
	The text mode property.
	*/
	public static final AxisGroupPropertyEnum TEXT_MODE = new AxisGroupPropertyEnum("TEXT_MODE", 4);
	
	/**
	The minimum font size property.
	*/
	public static final AxisGroupPropertyEnum MINIMUM_FONT_SIZE = new AxisGroupPropertyEnum("MINIMUM_FONT_SIZE", 5);
	
	/**
	The color map value property.
	*/
	public static final AxisGroupPropertyEnum COLOR_MAP_VALUE = new AxisGroupPropertyEnum("COLOR_MAP_VALUE", 6);

	/**
	The billboard text size mode property.
	*/
	public static final AxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new AxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 7);

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// This must be the fully qualified name of this class. After a rename or package move,
			// a stale name makes class initialization throw NoClassDefFoundError, and then no
			// constant can be used.
			String className = "com.zalnono.openviz2.axis.AxisGroupPropertyEnum";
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
			// If EnumEditor cannot be loaded, this enum fails to initialize with
			// NoClassDefFoundError instead of carrying on without an editor.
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
   private AxisGroupPropertyEnum ( String stringValue, int intValue ) {
    	// Unlike the other axis enums, each constant here carries an int value as well as a name:
    	// 1 to 7 in declaration order, with ALL as 1.
    	super ( stringValue, intValue );
    }
}
