package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 The AxlePropertyEnum class provides an enumeration whose instances 
 could specify properties in {@link IAxle axles}.	
 The properties specified could be used to reset a property.	
*/

public class AxlePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	static Class enumClass;
	static Class editorClass;

	// register property editor for this enum
    static {
		// Registers EnumEditor for this type. This runs before the constants are created because
		// static initializers run in source order.
		Class c; Class ec;

		if (enumClass == null) {
			enumClass = c = classForName("com.zalnono.openviz2.axis.AxlePropertyEnum");
		} else
			c = enumClass;

		if (editorClass == null) {
			editorClass = ec = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
		} else
			ec = editorClass;

		PropertyEditorManager.registerEditor(c, ec);
	}

	/**	Enumeration value specifying all axle properties.
	*/    
	public static final AxlePropertyEnum ALL = new AxlePropertyEnum("ALL", 1);

	/**	Enumeration value specifying the axle color property.
	*/    
	public static final AxlePropertyEnum COLOR = new AxlePropertyEnum("COLOR", 2);

	/**	Enumeration value specifying the axle color style property.
	*/    
	public static final AxlePropertyEnum COLOR_STYLE = new AxlePropertyEnum("COLOR_STYLE", 3);

	/**	Enumeration value specifying the axle style property.
	*/    
	public static final AxlePropertyEnum STYLE = new AxlePropertyEnum("STYLE", 4);

	/**	Enumeration value specifying the axle width property.
	*/    
	public static final AxlePropertyEnum WIDTH = new AxlePropertyEnum("WIDTH", 5);

	/**	Enumeration value specifying the axle display status property.
	*/    
	public static final AxlePropertyEnum ELEMENT = new AxlePropertyEnum("ELEMENT", 6);

	/**	The AxlePropertyEnum(String, int) constructor is used to define the enumeration 
	  instances above.  

	  @param name The name of the enumeration.
	 */
	private AxlePropertyEnum(String name, int value) {
		// Values run 1 to 6 with ALL as 1, so a new constant should take an unused number.
		super(name, value);
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError during class initialization.
	 */
	static Class classForName(String name)
	 { try { return Class.forName(name); }
	   catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
	 }

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
