package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Constants naming the designators-style properties that resetProperty forwards to the parent
 * axes. Values run from 1 to 9 with ALL as 1, and LABEL_DESIGNATORS holds 6.
 */
public class DateTimeDesignatorsStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Convenience member for referring to ALL custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum ALL = new DateTimeDesignatorsStylePropertyEnum("ALL", 1);
    /** 
     * Convenience member for referring to label size for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_SIZE = new DateTimeDesignatorsStylePropertyEnum("LABEL_SIZE", 2);
    /**
     * Convenience member for referring to label element for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_ELEMENT = new DateTimeDesignatorsStylePropertyEnum("LABEL_ELEMENT", 3);
    /**
     * Convenience member for referring to label ends for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_ENDS = new DateTimeDesignatorsStylePropertyEnum("LABEL_ENDS", 4);
    /**
     * Convenience member for referring to label level format for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeDesignatorsStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);
    /**
     * Convenience member for referring to label designators for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum LABEL_DESIGNATORS = new DateTimeDesignatorsStylePropertyEnum("LABEL_DESIGNATORS", 6);
    /**
     * Convenience member for referring to unit size for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum UNIT_SIZE = new DateTimeDesignatorsStylePropertyEnum("UNIT_SIZE", 7);
    /**
     * Convenience member for referring to unit element for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum UNIT_ELEMENT = new DateTimeDesignatorsStylePropertyEnum("UNIT_ELEMENT", 8);
    /**
     * Convenience member for referring to unit name for all custom period settings
     */
    public static final DateTimeDesignatorsStylePropertyEnum UNIT_NAME = new DateTimeDesignatorsStylePropertyEnum("UNIT_NAME", 9);

    /**
     * Private, so the constants declared above are the only instances.
     */
    private DateTimeDesignatorsStylePropertyEnum(String typename, int value)
    {
        super(typename, value);
    }

	/**
	 * Class objects cached for the editor registration. Both are null at this point, so the first
	 * initialization always loads them.
	 */
	static Class selfClass; static Class editorClass;
	static
	{
    	// Registers EnumEditor as the JavaBeans property editor for this type when the class is
    	// initialized.
    	PropertyEditorManager.registerEditor(selfClass == null ?
    	   (selfClass = classForName("com.zalnono.openviz2.axis.DateTimeDesignatorsStylePropertyEnum")) : selfClass, 
    	   editorClass == null ? (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
	}
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so it can escape the static
	 * initializer, which may not throw checked exceptions.
	 */
	static Class classForName(String string) {
      try { return Class.forName(string); } catch (ClassNotFoundException ex1) { throw new NoClassDefFoundError(ex1.getMessage()); }
   }
} // end class DateTimeDesignatorsStylePropertyEnum
