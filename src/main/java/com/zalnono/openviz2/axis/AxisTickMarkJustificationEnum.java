package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 The AxisTickMarkJustificationEnum class provides an enumeration of instances
 which specify how tick marks in an axis get justified.	
*/

public class AxisTickMarkJustificationEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * Hold the enum and editor Class objects looked up by the static block below.
	 */
	static Class enumClass;
	static Class editorClass;

	// register property editor for this enum
    static {
		// This block runs before LEFT, RIGHT and CENTER are built, because static initializers run
		// in source order, so the editor is registered first.
		Class c; Class ec;

		if (enumClass == null) {
			enumClass = c = classForName("com.zalnono.openviz2.axis.AxisTickMarkJustificationEnum");
		} else
			c = enumClass;

		if (editorClass == null) {
			editorClass = ec = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
		} else
			ec = editorClass;

		PropertyEditorManager.registerEditor(c, ec);
	}

	/** Tick marks left justified.
	*/
	public static final AxisTickMarkJustificationEnum LEFT =
		new AxisTickMarkJustificationEnum("LEFT");   

	/** Tick marks right justified.
	*/
	public static final AxisTickMarkJustificationEnum RIGHT =
		new AxisTickMarkJustificationEnum("RIGHT");   

	/** Tick marks centered.
	*/
	public static final AxisTickMarkJustificationEnum CENTER =
		new AxisTickMarkJustificationEnum("CENTER");   

	/**
	  The private constructor is used to define the enumeration 
	  instances listed above.  

	  @param name The name of the instance.
	 */

	private AxisTickMarkJustificationEnum(String name) {
		super(name);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError; thrown from the static block, that Error
	 * leaves this class unusable.
	 */
	static Class classForName(String name)
	 { try { return Class.forName(name); }
	   catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
	 }

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
