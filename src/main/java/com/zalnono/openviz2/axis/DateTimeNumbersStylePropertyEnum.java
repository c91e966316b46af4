package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

//---------------------------------------------------------------------------
/**
 * A type-safe enum used to specify properties of the time elements that are displayed 
 * with numbers.
 * @see com.zalnono.openviz2.axis.IDateTimeNumbersStyle
 */
public class DateTimeNumbersStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
  {
    
	private static final java.lang.String copyright = "Copyright 1997-2000 Example Vendor";

//---------------------------------------------------------------------------
// private constructor

  
  private DateTimeNumbersStylePropertyEnum(String name, int ordinal) 
    {
    // Ordinals start at 1, with ALL taking 1.
    super(name, ordinal);
    }

// cached class lookups for the editor registration
  static Class propertyEnumClass;
  /**
   * Static fields are initialized in textual order, so both cache fields are still null when the
   * static block below runs. Each lookup therefore always happens once.
   */
  static Class enumEditorClass;

// register an editor with the editor manager for this enum type.
  static
    {
    // This block runs before the constants below are created, and it runs only once, at class
    // initialization.
    Class type = propertyEnumClass == null ? propertyEnumClass = classForName("com.zalnono.openviz2.axis.DateTimeNumbersStylePropertyEnum") : propertyEnumClass;
    Class editorType = enumEditorClass == null ? enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass;
    // Registers EnumEditor as the JavaBeans property editor for this type, so bean tools edit
    // values of this enum through it.
    PropertyEditorManager.registerEditor(type, editorType);
    }

/**
 * All properties
 */
   public static final DateTimeNumbersStylePropertyEnum ALL = new DateTimeNumbersStylePropertyEnum("ALL", 1);
   
/**
 * Size of text labels (in scene units) along axis
 */
   public static final DateTimeNumbersStylePropertyEnum LABEL_SIZE = new DateTimeNumbersStylePropertyEnum("LABEL_SIZE", 2);
   
/**
 * Whether to show the text labels along axis
 */
   public static final DateTimeNumbersStylePropertyEnum LABEL_ELEMENT = new DateTimeNumbersStylePropertyEnum("LABEL_ELEMENT", 3);
   
/**
 * Where to clamp the text labels along axis
 */
   public static final DateTimeNumbersStylePropertyEnum LABEL_ENDS = new DateTimeNumbersStylePropertyEnum("LABEL_ENDS", 4);
   
/**
 * Format of the label levels
 */
   public static final DateTimeNumbersStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeNumbersStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);
   
/**
 * Size of the unit name label (in scene units) along axis
 */
   public static final DateTimeNumbersStylePropertyEnum UNIT_SIZE = new DateTimeNumbersStylePropertyEnum("UNIT_SIZE", 6);
   
/**
 * Whether to show the unit name label along axis
 */
   public static final DateTimeNumbersStylePropertyEnum UNIT_ELEMENT = new DateTimeNumbersStylePropertyEnum("UNIT_ELEMENT", 7);
   
/**
 * Unit name string
 */
   public static final DateTimeNumbersStylePropertyEnum UNIT_NAME = new DateTimeNumbersStylePropertyEnum("UNIT_NAME", 8);
  
  static Class classForName(String className)
    {
    try
      {
      return Class.forName(className);
      }
    catch (ClassNotFoundException ce)
      {
      // A missing class becomes an Error. Thrown during static initialization, it propagates as
      // is, and this enum class cannot be used afterwards.
      throw new NoClassDefFoundError(ce.getMessage());
      }
    }

}
