package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Constants naming the master label style properties that resetProperty forwards to the parent
 * axes. Values run from 1 to 14 with ALL as 1. Horizontal and vertical alignment are separate
 * constants, 12 and 13, even though both are described as text alignment.
 */
public class DateTimeMasterLabelStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Convenience member for referring to ALL master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum ALL = new DateTimeMasterLabelStylePropertyEnum("ALL", 1);
    /** 
     * Convenience member for referring to label size for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_SIZE = new DateTimeMasterLabelStylePropertyEnum("LABEL_SIZE", 2);
    /**
     * Convenience member for referring to label element for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_ELEMENT = new DateTimeMasterLabelStylePropertyEnum("LABEL_ELEMENT", 3);
    /** 
     * Convenience member for referring to label level format for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeMasterLabelStylePropertyEnum("LABEL_LEVEL_FORMAT", 4);
    /**
     * Convenience member for referring to label order for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_ORDER = new DateTimeMasterLabelStylePropertyEnum("LABEL_ORDER", 5);
    /**
     * Convenience member for referring to label value for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum LABEL_VALUE = new DateTimeMasterLabelStylePropertyEnum("LABEL_VALUE", 6);
    /**
     * Convenience member for referring to first position for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum FIRST_POSITION = new DateTimeMasterLabelStylePropertyEnum("FIRST_POSITION", 7);
    /**
     * Convenience member for referring to second position for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum SECOND_POSITION = new DateTimeMasterLabelStylePropertyEnum("SECOND_POSITION", 8);
    /**
     * Convenience member for referring to first position units for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum FIRST_POSITION_UNITS = new DateTimeMasterLabelStylePropertyEnum("FIRST_POSITION_UNITS", 9);
    /**
     * Convenience member for referring to second position units for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum SECOND_POSITION_UNITS = new DateTimeMasterLabelStylePropertyEnum("SECOND_POSITION_UNITS", 10);
    /**
     * Convenience member for referring to text angle for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_ANGLE = new DateTimeMasterLabelStylePropertyEnum("TEXT_ANGLE", 11);
    /**
     * Convenience member for referring to text alignment for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_HORIZONTAL_ALIGNMENT = new DateTimeMasterLabelStylePropertyEnum("TEXT_HORIZONTAL_ALIGNMENT", 12);
    /**
     * Convenience member for referring to text alignment for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_VERTICAL_ALIGNMENT = new DateTimeMasterLabelStylePropertyEnum("TEXT_VERTICAL_ALIGNMENT", 13);
    /**
     * Convenience member for referring to text justification for all master label settings
     */
    public static final DateTimeMasterLabelStylePropertyEnum TEXT_JUSTIFICATION = new DateTimeMasterLabelStylePropertyEnum("TEXT_JUSTIFICATION", 14);


    /**
     * Private, so the constants declared above are the only instances.
     */
    private DateTimeMasterLabelStylePropertyEnum(String typename, int value)
    {
       super(typename, value);
    }

	/**
	 * Class objects cached for the editor registration. Both are null when the static block runs,
	 * so both are always loaded there.
	 */
	static Class selfClass; static Class editorClass;
	static
	{

        // Registers EnumEditor as the JavaBeans property editor for this type. It runs once, on
        // class initialization, which first use of any constant triggers.
        PropertyEditorManager.registerEditor(selfClass == null ?
           (selfClass = classForName("com.zalnono.openviz2.axis.DateTimeMasterLabelStylePropertyEnum")) : selfClass,
           editorClass == null ? (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
	}
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError because a static initializer cannot
	 * throw checked exceptions. A missing class then makes initialization of this type fail.
	 */
	static Class classForName(String string) {
      try { return Class.forName(string); } catch (ClassNotFoundException ex1) { throw new NoClassDefFoundError(ex1.getMessage()); }
   }

} // end class DateTimeMasterLabelStylePropertyEnum
