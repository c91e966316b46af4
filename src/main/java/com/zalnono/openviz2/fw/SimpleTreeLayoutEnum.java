package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * The only instances are the four constants below; the private constructor stops callers from
 * creating more.
 */
public class SimpleTreeLayoutEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2001 Example Vendor";
	public static final SimpleTreeLayoutEnum CONSTANT;
	public static final SimpleTreeLayoutEnum GEOMETRIC;
	public static final SimpleTreeLayoutEnum LINEAR;
	public static final SimpleTreeLayoutEnum USE_LAYOUT_ALGORITHM;

	/**
	 * SimpleTreeLayoutEnum	The constructors for the enum are not public so clients can not create any other instances than the ones that are predefined by the enum.
	 *
	 *@param name 	The name of the enum (same as the name of the member variable)
	 */
	private SimpleTreeLayoutEnum(String name)
	{
		super(name);
	}


	/**
	 * The enum objects are created as static member variables so the enum objects will be available as soon as the class has been intialized.
	 */
	static {
		// Runs once during class initialization, so property-editor lookups for this type find
		// EnumEditor from then on.
		PropertyEditorManager.registerEditor(class$("com.zalnono.openviz2.fw.SimpleTreeLayoutEnum"), class$("com.zalnono.openviz2.fw.editor.EnumEditor"));

		CONSTANT = new SimpleTreeLayoutEnum("CONSTANT");
		GEOMETRIC = new SimpleTreeLayoutEnum("GEOMETRIC");
		LINEAR = new SimpleTreeLayoutEnum("LINEAR");
		USE_LAYOUT_ALGORITHM = new SimpleTreeLayoutEnum("USE_LAYOUT_ALGORITHM");
	}

	/**
	 * A missing class is reported as NoClassDefFoundError. That is an unchecked error, which the
	 * static initializer may propagate.
	 */
	static Class class$(String className) {
   		try {
		return Class.forName(className);
		} catch (ClassNotFoundException e) {
    			throw new NoClassDefFoundError(e.getMessage());
    		}
	}
}
