package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 The AxisTypeEnum class provides an enumeration of instances
 which specify the type of axis 	
*/

class AxisTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

	static Class enumClass;
	static Class editorClass;

	// register property editor for this enum
    static {
		// Binds EnumEditor to this type in PropertyEditorManager; this runs ahead of LINEAR, LOG10
		// and BINNED by source order.
		Class c; Class ec;

		if (enumClass == null) {
			enumClass = c = classForName("com.zalnono.openviz2.axis.AxisTypeEnum");
		} else
			c = enumClass;

		if (editorClass == null) {
			editorClass = ec = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
		} else
			ec = editorClass;

		PropertyEditorManager.registerEditor(c, ec);
	}

	/** Linear axis
	*/    
	public static final AxisTypeEnum LINEAR =
		new AxisTypeEnum("LINEAR");   

	/** Logarithmic axis with base 10
	*/      
	public static final AxisTypeEnum LOG10 =
		new AxisTypeEnum("LOG10");   

	/** Binned axis
	*/      
	public static final AxisTypeEnum BINNED =
		new AxisTypeEnum("BINNED");   

	/**
	  The private constructor is used to define the enumeration 
	  instances listed above.  

	  @param name The name of the instance.
	 */

	private AxisTypeEnum(String name) {
		super(name);
	}

	/**
	 * Fails class initialization with NoClassDefFoundError if either named class cannot be loaded.
	 */
	static Class classForName(String name)
	 { try { return Class.forName(name); }
	   catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
	 }

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
