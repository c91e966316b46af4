package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Type-safe constants naming the custom-period style properties. Each carries a distinct int from
 * 1 to 9, with ALL as 1.
 */
public class DateTimeCustomPeriodsStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    
    /**
     * Convenience member for referring to ALL custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum ALL = new DateTimeCustomPeriodsStylePropertyEnum("ALL", 1);
    /** 
     * Convenience member for referring to label size for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_SIZE = new DateTimeCustomPeriodsStylePropertyEnum("LABEL_SIZE", 2);
    /**
     * Convenience member for referring to label element for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_ELEMENT = new DateTimeCustomPeriodsStylePropertyEnum("LABEL_ELEMENT", 3);
    /**
     * Convenience member for referring to label ends for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_ENDS = new DateTimeCustomPeriodsStylePropertyEnum("LABEL_ENDS", 4);
    /**
     * Convenience member for referring to label level format for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeCustomPeriodsStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);
    /**
     * Convenience member for referring to label names for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum LABEL_NAMES = new DateTimeCustomPeriodsStylePropertyEnum("LABEL_NAMES", 6);
    /**
     * Convenience member for referring to unit size for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum UNIT_SIZE = new DateTimeCustomPeriodsStylePropertyEnum("UNIT_SIZE", 7);
    /**
     * Convenience member for referring to unit element for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum UNIT_ELEMENT = new DateTimeCustomPeriodsStylePropertyEnum("UNIT_ELEMENT", 8);
    /**
     * Convenience member for referring to unit name for all custom period settings
     */
    public static final DateTimeCustomPeriodsStylePropertyEnum UNIT_NAME = new DateTimeCustomPeriodsStylePropertyEnum("UNIT_NAME", 9);

    private DateTimeCustomPeriodsStylePropertyEnum(String typename, int value)
    {
        super(typename, value);
    }

    /**
     * Class objects cached for the editor registration below. Both start null, so the first class
     * initialization always loads them by name.
     */
    static Class selfClass; static Class editorClass;
    static
    {
        // Registers EnumEditor as the JavaBeans property editor for this type, so bean tools can
        // edit these constants. This runs once, when the class is first initialized, such as on
        // first use of any constant.
        PropertyEditorManager.registerEditor(selfClass == null ?
           (selfClass = classForName("com.zalnono.openviz2.axis.DateTimeCustomPeriodsStylePropertyEnum")) : selfClass, 
           editorClass == null ? (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError because a static
     * initializer may not throw checked exceptions. A missing class then makes initialization of
     * this type fail.
     */
    static Class classForName(String string) {
      try { return Class.forName(string); } catch (ClassNotFoundException ex1) { throw new NoClassDefFoundError(ex1.getMessage()); }
   }
} // end class DateTimeCustomPeriodsStylePropertyEnum
