package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 The AxisTimeElementAlignmentEnum class provides an enumeration of instances
 which specify how tick marks, tick labels, and tick scale labels get aligned 
 in a datetime axis.	
*/

class AxisTimeElementAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum {

	static Class enumClass;
	static Class editorClass;

	// register property editor for this enum
    static {
		// Registers EnumEditor as the bean property editor for this type before START and MIDDLE
		// exist, since static initializers run in source order.
		Class c; Class ec;

		if (enumClass == null) {
			enumClass = c = classForName("com.zalnono.openviz2.axis.AxisTimeElementAlignmentEnum");
		} else
			c = enumClass;

		if (editorClass == null) {
			editorClass = ec = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
		} else
			ec = editorClass;

		PropertyEditorManager.registerEditor(c, ec);
	}

	/** Tick marks, tick labels, tick scale labels aligned to the start of the time interval.
	*/    
	public static final AxisTimeElementAlignmentEnum START =
		new AxisTimeElementAlignmentEnum("START");   

	/** Tick marks, tick labels, tick scale labels aligned to the middle of the time interval.
	*/      
	public static final AxisTimeElementAlignmentEnum MIDDLE =
		new AxisTimeElementAlignmentEnum("MIDDLE");   

	/**
	  The private constructor is used to define the enumeration 
	  instances listed above.  

	  @param name The name of the instance.
	 */

	private AxisTimeElementAlignmentEnum(String name) {
		super(name);
	}

	/**
	 * A ClassNotFoundException becomes NoClassDefFoundError, which leaves class initialization
	 * unwrapped because it is already an Error.
	 */
	static Class classForName(String name)
	 { try { return Class.forName(name); }
	   catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
	 }

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
