package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

//---------------------------------------------------------------------------
/**
 * A type-safe enum used to specify properties of the DateTimeAxis.
 * @see com.zalnono.openviz2.axis.IDateTimeStyle
 */
public class DateTimeStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
  {
    
	private static final java.lang.String copyright = "Copyright 1997-2000 Example Vendor";

//---------------------------------------------------------------------------
// private constructor

  
  private DateTimeStylePropertyEnum(String name, int ordinal) 
    {
    // Ordinals start at 1, with ALL taking 1 and the other properties following in the order of
    // DateTimeStyle's accessors.
    super(name, ordinal);
    }

// cached class lookups for the editor registration
  static Class propertyEnumClass;
  /**
   * Both cache fields are still null when the static block runs, because fields initialize in
   * textual order, so the lookups always happen.
   */
  static Class enumEditorClass;

// register an editor with the editor manager for this enum type.
  static
    {
    // Runs once at class initialization, before any constant below exists.
    Class type = propertyEnumClass == null ? propertyEnumClass = classForName("com.zalnono.openviz2.axis.DateTimeStylePropertyEnum") : propertyEnumClass;
    Class editorType = enumEditorClass == null ? enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass;
    // Registers EnumEditor as the JavaBeans property editor for this type.
    PropertyEditorManager.registerEditor(type, editorType);
    }

/**
 * All properties
 */
   public static final DateTimeStylePropertyEnum ALL = new DateTimeStylePropertyEnum("ALL", 1);
   
/**
 * The element for which major tick marks are drawn in time axes.
 */
   public static final DateTimeStylePropertyEnum MAJOR_TICK_MARK_TIME_ELEMENT = new DateTimeStylePropertyEnum("MAJOR_TICK_MARK_TIME_ELEMENT", 2);
   
/**
 * The reference time and date for major tick marks on a DateTimeAxis.
 */
   public static final DateTimeStylePropertyEnum MAJOR_TICK_MARK_DATE_TIME_REFERENCE = new DateTimeStylePropertyEnum("MAJOR_TICK_MARK_DATE_TIME_REFERENCE", 3);
   
/**
 * The step size for major tick marks on a DateTimeAxis.
 */
   public static final DateTimeStylePropertyEnum MAJOR_TICK_MARK_DATE_TIME_STEP = new DateTimeStylePropertyEnum("MAJOR_TICK_MARK_DATE_TIME_STEP", 4);
   
/**
 * The alignment of labels along the axis.
 */
   public static final DateTimeStylePropertyEnum LABEL_ALIGNMENT = new DateTimeStylePropertyEnum("LABEL_ALIGNMENT", 5);
   
/**
 * The text color for Saturday labels along the axis.
 */
   public static final DateTimeStylePropertyEnum SATURDAY_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("SATURDAY_LABEL_TEXT_COLOR", 6);
   
/**
 * The text color for Sunday labels along the axis.
 */
   public static final DateTimeStylePropertyEnum SUNDAY_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("SUNDAY_LABEL_TEXT_COLOR", 7);
   
/**
 * The text color for Holiday labels along the axis.
 */
   public static final DateTimeStylePropertyEnum HOLIDAY_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("HOLIDAY_LABEL_TEXT_COLOR", 8);
   
/**
 * The text color for labels along the axis which flag time periods.
 */
   public static final DateTimeStylePropertyEnum TIME_PERIOD_LABEL_TEXT_COLOR = new DateTimeStylePropertyEnum("TIME_PERIOD_LABEL_TEXT_COLOR", 9);
   
/**
 * The qualifier list to limit the displayed labels along the axis.
 */
   public static final DateTimeStylePropertyEnum TIME_LABEL_QUALIFIERS = new DateTimeStylePropertyEnum("TIME_LABEL_QUALIFIERS", 10);
   
/**
 * The format of name text labels along the axis.
 */
   public static final DateTimeStylePropertyEnum LABEL_NAME_FORMAT = new DateTimeStylePropertyEnum("LABEL_NAME_FORMAT", 11);
   
/**
 * The algorithm used to get the time labels on DateTimeAxes.
 */
   public static final DateTimeStylePropertyEnum TIME_ELEMENT_ALGORITHM = new DateTimeStylePropertyEnum("TIME_ELEMENT_ALGORITHM", 12);
   
/**
 * The number of levels of the labels and tick marks for the DateTimeAxes.
 */
   public static final DateTimeStylePropertyEnum MAXIMUM_LABEL_LEVELS = new DateTimeStylePropertyEnum("MAXIMUM_LABEL_LEVELS", 13);
   
/**
 * The algorithm used when reducing the label levels on DateTimeAxes.
 */
   public static final DateTimeStylePropertyEnum LABEL_LEVELS_REDUCTION = new DateTimeStylePropertyEnum("LABEL_LEVELS_REDUCTION", 14);
  
  /**
   * Turns a checked lookup failure into an Error so it can be called from the static initializer
   * without a throws clause.
   */
  static Class classForName(String className)
    {
    try
      {
      return Class.forName(className);
      }
    catch (ClassNotFoundException ce)
      {
      // Propagates unchanged out of the static block, leaving this enum class unusable.
      throw new NoClassDefFoundError(ce.getMessage());
      }
    }

}
