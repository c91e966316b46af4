package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for the ShapefileAttributeModeEnum that controls whether
 * the generated Geom has no attributes, numeric-only attributes,
 * or all attributes.
 */
public class ShapefileAttributeModeEnum extends com.zalnono.openviz2.fw.util.Enum {

    //---------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------

	private final static String copyright = "Copyright 1997-2000 Example Vendor";

	// register property editor
	static {
            // This runs when the class is initialized, before the constants below are created,
            // since static initializers run in textual order. From then on, any bean property of
            // this type is edited with EnumEditor.
            PropertyEditorManager.registerEditor(
		ShapefileAttributeModeEnum.class, 
		EnumEditor.class
		);
	}	

	//---------------------------------------------------------------
	// Values
	//---------------------------------------------------------------

	/** Defines a NO_ATTRIBUTES value. */
	public static final ShapefileAttributeModeEnum	NO_ATTRIBUTES = 
		new ShapefileAttributeModeEnum("NO_ATTRIBUTES");
	/** Defines a NUMERIC_ATTRIBUTES value. */
	public static final ShapefileAttributeModeEnum	NUMERIC_ATTRIBUTES   = 
		new ShapefileAttributeModeEnum("NUMERIC_ATTRIBUTES");
	/** Defines a ALL_ATTRIBUTES value. */
	public static final ShapefileAttributeModeEnum	ALL_ATTRIBUTES = 
		new ShapefileAttributeModeEnum("ALL_ATTRIBUTES");


	//---------------------------------------------------------------
	// Constructors, Initialization, etc.
	//---------------------------------------------------------------

	/** Constructor. Creates a Enum with the specified name.
	 * @param name The name of the new Enum.
	 */
    private ShapefileAttributeModeEnum (String name)
    {
		// The constructor is private, so NO_ATTRIBUTES, NUMERIC_ATTRIBUTES and ALL_ATTRIBUTES are
		// the only instances. Each one is identified by the name passed here.
		super(name);
    }
}
