package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for the ShapefileCellSetModeEnum that controls whether
 * the generated Geom has a single cell set containing all of the shapes
 * from the shapefile or multiple cell sets where each cell set represents
 * a shape from the shapefile.
 */
public class ShapefileCellSetModeEnum extends com.zalnono.openviz2.fw.util.Enum {

    //---------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------

	private final static String copyright = "Copyright 1997-2000 Example Vendor";

       // register property editor
	static {
            // This runs when the class is initialized, before the constants below are created,
            // since static initializers run in textual order. After that, properties of this type
            // are edited with EnumEditor.
            PropertyEditorManager.registerEditor(
		ShapefileCellSetModeEnum.class, 
		EnumEditor.class
		);
	}	

	//---------------------------------------------------------------
	// Values
	//---------------------------------------------------------------

	/** Defines a SINGLE_CELL_SET value. */
	public static final ShapefileCellSetModeEnum	SINGLE_CELL_SET = 
		new ShapefileCellSetModeEnum("SINGLE_CELL_SET");
	/** Defines a MULTIPLE_CELL_SETS value. */
	public static final ShapefileCellSetModeEnum	MULTIPLE_CELL_SETS   = 
		new ShapefileCellSetModeEnum("MULTIPLE_CELL_SETS");


	//---------------------------------------------------------------
	// Constructors, Initialization, etc.
	//---------------------------------------------------------------

	/** Constructor. Creates a Enum with the specified name.
	 * @param name The name of the new Enum.
	 */
    private ShapefileCellSetModeEnum (String name)
    {
		// The constructor is private, so SINGLE_CELL_SET and MULTIPLE_CELL_SETS are the only
		// instances. Each is identified by the name given here.
		super(name);
    }
}
