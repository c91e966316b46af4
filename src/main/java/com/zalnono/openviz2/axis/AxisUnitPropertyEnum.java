package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 The AxisUnitPropertyEnum class provides an enumeration whose instances 
 could specify properties in {@link IAxisUnit axis units}.	
 The properties specified could be used to reset a property.	
*/

public class AxisUnitPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * Cached Class objects for this enum and its editor, filled in by the static block below.
	 */
	static Class enumClass;
	static Class editorClass;

	// register property editor for this enum
    static {
		// Registers EnumEditor for this type before the constants below are created, following the
		// source order of static initializers.
		Class c; Class ec;

		// The fields are still null when this block first runs, since it is the first static
		// initializer in the class.
		if (enumClass == null) {
			enumClass = c = classForName("com.zalnono.openviz2.axis.AxisUnitPropertyEnum");
		} else
			c = enumClass;

		if (editorClass == null) {
			editorClass = ec = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
		} else
			ec = editorClass;

		// After this, java.beans tools that ask PropertyEditorManager for an editor of this type
		// get an EnumEditor.
		PropertyEditorManager.registerEditor(c, ec);
	}

	/**	Enumeration value specifying all unit properties.
	*/    
	public static final AxisUnitPropertyEnum ALL = new AxisUnitPropertyEnum("ALL", 1);

	/**	Enumeration value specifying the unit first position property.
	*/    
	public static final AxisUnitPropertyEnum FIRST_POSITION = new AxisUnitPropertyEnum("FIRST_POSITION", 2);

	/**	Enumeration value specifying the unit second position property.
	*/    
	public static final AxisUnitPropertyEnum SECOND_POSITION = new AxisUnitPropertyEnum("SECOND_POSITION", 3);

	/**	Enumeration value specifying the unit first position units property.
	*/    
	public static final AxisUnitPropertyEnum FIRST_POSITION_UNITS = new AxisUnitPropertyEnum("FIRST_POSITION_UNITS", 4);

	/**	Enumeration value specifying the unit second position units property.
	*/    
	public static final AxisUnitPropertyEnum SECOND_POSITION_UNITS = new AxisUnitPropertyEnum("SECOND_POSITION_UNITS", 5);

	/**	Enumeration value specifying the unit text property.
	*/    
	public static final AxisUnitPropertyEnum TEXT = new AxisUnitPropertyEnum("TEXT", 6);

	/**	Enumeration value specifying the unit size property.
	*/    
	public static final AxisUnitPropertyEnum SIZE = new AxisUnitPropertyEnum("SIZE", 7);

	/**	Enumeration value specifying the unit font family property.
	*/    
	public static final AxisUnitPropertyEnum FONT_FAMILY = new AxisUnitPropertyEnum("FONT_FAMILY", 8);

	/**	Enumeration value specifying the unit font style property.
	*/    
	public static final AxisUnitPropertyEnum FONT_STYLE = new AxisUnitPropertyEnum("FONT_STYLE", 9);

	/**	Enumeration value specifying the unit font weight property.
	*/    
	public static final AxisUnitPropertyEnum FONT_WEIGHT = new AxisUnitPropertyEnum("FONT_WEIGHT", 10);

	/**	Enumeration value specifying the unit text angle property.
	*/    
	public static final AxisUnitPropertyEnum TEXT_ANGLE = new AxisUnitPropertyEnum("TEXT_ANGLE", 11);

	/**	Enumeration value specifying the unit restrict billboard text angle property.
	*/    
	public static final AxisUnitPropertyEnum RESTRICT_BILLBOARD_TEXT_ANGLE = new AxisUnitPropertyEnum("RESTRICT_BILLBOARD_TEXT_ANGLE", 12);

	/**	Enumeration value specifying the unit justification property.
	*/    
	public static final AxisUnitPropertyEnum JUSTIFICATION = new AxisUnitPropertyEnum("JUSTIFICATION", 13);

	/**	Enumeration value specifying the unit text horizontal alignment property.
	*/    
	public static final AxisUnitPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new AxisUnitPropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 14);

	/**	Enumeration value specifying the unit text vertical alignment property.
	*/    
	public static final AxisUnitPropertyEnum TEXT_VERTICAL_ALIGNMENT = new AxisUnitPropertyEnum("TEXT_VERTICAL_ALIGNMENT", 15);

	/**	Enumeration value specifying the unit text justification property.
	*/    
	public static final AxisUnitPropertyEnum TEXT_JUSTIFICATION = new AxisUnitPropertyEnum("TEXT_JUSTIFICATION", 16);

	/**	Enumeration value specifying the unit text color property.
	*/    
	public static final AxisUnitPropertyEnum TEXT_COLOR = new AxisUnitPropertyEnum("TEXT_COLOR", 17);

	/**	Enumeration value specifying the unit color style property.
	*/    
	public static final AxisUnitPropertyEnum COLOR_STYLE = new AxisUnitPropertyEnum("COLOR_STYLE", 18);

	/**	Enumeration value specifying the unit text clearance property.
	*/    
	public static final AxisUnitPropertyEnum CLEARANCE = new AxisUnitPropertyEnum("CLEARANCE", 19);

	/**	Enumeration value specifying the unit text display status property.
	*/    
	public static final AxisUnitPropertyEnum ELEMENT = new AxisUnitPropertyEnum("ELEMENT", 20);

	/**	The AxisUnitPropertyEnum(String, int) constructor is used to define the enumeration 
	  instances above.  

	  @param name The name of the enumeration.
	 */

	private AxisUnitPropertyEnum(String name, int value) {
		// Passes both the name and a numeric value. The constants use 1 through 20 with no gaps
		// and ALL taking 1, so a new constant needs a number not already used.
		super(name, value);
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError. Because it is an Error, it leaves the
	 * static block as is and marks the class as failed to initialize.
	 */
	static Class classForName(String name)
	 { try { return Class.forName(name); }
	   catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
	 }

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
