package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
This enumeration specifies how the labels for child axes are placed with respect to each other.
*/
public class AxisHierarchicalLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	Classic placement.
	*/
	public static final AxisHierarchicalLayoutEnum CLASSIC = new AxisHierarchicalLayoutEnum("CLASSIC");
	
	/**
	Fence placement.
	*/
	public static final AxisHierarchicalLayoutEnum FENCE = new AxisHierarchicalLayoutEnum("FENCE");

	/**
	Tabular placement.
	*/
	public static final AxisHierarchicalLayoutEnum TABULAR = new AxisHierarchicalLayoutEnum("TABULAR");

	// make sure we register our EnumEditor
	static { 
		/** The class for this enum */ 
		Class ownClass = null;
		
		/** The class for the enum's editor */
		Class editorClass = null;
		
		// load the enum class
		if ( ownClass == null ) {
			// Must equal this class's fully qualified name. A mismatch turns
			// ClassNotFoundException into NoClassDefFoundError, and the class fails to initialize.
			String className = "com.zalnono.openviz2.axis.AxisHierarchicalLayoutEnum";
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
			// The editor is looked up by name during class initialization, so if it is absent this
			// enum cannot load at all.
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
   private AxisHierarchicalLayoutEnum ( String stringValue ) {
    	// Private, so CLASSIC, FENCE and TABULAR are the whole set. Each constant takes only a
    	// name.
    	super ( stringValue );
    }
}
