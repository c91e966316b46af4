package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 The AxisLabelsPropertyEnum class provides an enumeration whose instances 
 could specify properties in {@link IAxisLabels axis labels}.	
 The properties specified could be used to reset a property.	
*/

public class AxisLabelsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * Cached Class objects for this enum and its editor, filled in by the static block below.
	 */
	static Class enumClass;
	static Class editorClass;

	// register property editor for this enum
    static {
		Class c; Class ec;

		if (enumClass == null) {
			enumClass = c = classForName("com.zalnono.openviz2.axis.AxisLabelsPropertyEnum");
		} else
			c = enumClass;

		if (editorClass == null) {
			editorClass = ec = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
		} else
			ec = editorClass;

		PropertyEditorManager.registerEditor(c, ec);
	}

	/**	Enumeration value specifying all label properties.
	*/    
	public static final AxisLabelsPropertyEnum ALL = new AxisLabelsPropertyEnum("ALL", 1);

	/**	Enumeration value specifying the label size property. SIZE through FILTERING follow the
	 	order of the label attributes that AxisBase.resetLabelProperties resets by value.
	*/    
	public static final AxisLabelsPropertyEnum SIZE = new AxisLabelsPropertyEnum("SIZE", 2);

	/**	Enumeration value specifying the label font family property.
	*/    
	public static final AxisLabelsPropertyEnum FONT_FAMILY = new AxisLabelsPropertyEnum("FONT_FAMILY", 3);

	/**	Enumeration value specifying the label font style property.
	*/    
	public static final AxisLabelsPropertyEnum FONT_STYLE = new AxisLabelsPropertyEnum("FONT_STYLE", 4);

	/**	Enumeration value specifying the label font weight property.
	*/    
	public static final AxisLabelsPropertyEnum FONT_WEIGHT = new AxisLabelsPropertyEnum("FONT_WEIGHT", 5);

	/**	Enumeration value specifying the label text angle property.
	*/    
	public static final AxisLabelsPropertyEnum TEXT_ANGLE = new AxisLabelsPropertyEnum("TEXT_ANGLE", 6);

	/**	Enumeration value specifying the label restrict billboard text angle property.
	*/    
	public static final AxisLabelsPropertyEnum RESTRICT_BILLBOARD_TEXT_ANGLE = new AxisLabelsPropertyEnum("RESTRICT_BILLBOARD_TEXT_ANGLE", 7);

	/**	Enumeration value specifying the label justification property.
	*/    
	public static final AxisLabelsPropertyEnum JUSTIFICATION = new AxisLabelsPropertyEnum("JUSTIFICATION", 8);

	/**	Enumeration value specifying the label text horizontal alignment property.
	*/    
	public static final AxisLabelsPropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new AxisLabelsPropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 9);

	/**	Enumeration value specifying the label text vertical alignment property.
	*/    
	public static final AxisLabelsPropertyEnum TEXT_VERTICAL_ALIGNMENT = new AxisLabelsPropertyEnum("TEXT_VERTICAL_ALIGNMENT", 10);

	/**	Enumeration value specifying the label text justification property.
	*/    
	public static final AxisLabelsPropertyEnum TEXT_JUSTIFICATION = new AxisLabelsPropertyEnum("TEXT_JUSTIFICATION", 11);

	/**	Enumeration value specifying the label text color property.
	*/    
	public static final AxisLabelsPropertyEnum TEXT_COLOR = new AxisLabelsPropertyEnum("TEXT_COLOR", 12);

	/**	Enumeration value specifying the label color style property.
	*/    
	public static final AxisLabelsPropertyEnum COLOR_STYLE = new AxisLabelsPropertyEnum("COLOR_STYLE", 13);

	/**	Enumeration value specifying the label clearance property.
	*/    
	public static final AxisLabelsPropertyEnum CLEARANCE = new AxisLabelsPropertyEnum("CLEARANCE", 14);

	/**	Enumeration value specifying the label display status property.
	*/    
	public static final AxisLabelsPropertyEnum ELEMENT = new AxisLabelsPropertyEnum("ELEMENT", 15);

	/**	Enumeration value specifying the label ends property.
	*/    
	public static final AxisLabelsPropertyEnum ENDS = new AxisLabelsPropertyEnum("ENDS", 16);

	/**	Enumeration value specifying the label filtering property.
	*/    
	public static final AxisLabelsPropertyEnum FILTERING = new AxisLabelsPropertyEnum("FILTERING", 17);

	/**	The AxisLabelsPropertyEnum(String, int) constructor is used to define the enumeration 
	  instances above.  

	  @param name The name of the enumeration.
	  @param value The value of the enumeration.
	 */
	private AxisLabelsPropertyEnum(String name, int value) {
		super(name, value);
	}

	static Class classForName(String name)
	 { try { return Class.forName(name); }
	   catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
	 }

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
