package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * The private constructor makes NEVER_USE_JAVA2D (1), JAVA2D_ANTIALIASED (2) and JAVA2D_EXCEPT_90S
 * (3) the only instances.
 */
public final class RotatedTextModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Corp";
  
  /**
   * Register property editor for this enum class.
   */
  static
  {
    Class enumClass;
    Class editorType;
    
    // This block runs before the constants and the later targetClass and editorClass declarations.
    // Those fields must keep no initializer; one would run after this block and reset the cached
    // class to null.
    enumClass = ( RotatedTextModeEnum.targetClass == null ) ? ( RotatedTextModeEnum.targetClass = classForName( "com.zalnono.openviz2.viewer.RotatedTextModeEnum" ) ) : RotatedTextModeEnum.targetClass;
    editorType = ( RotatedTextModeEnum.editorClass == null ) ? ( RotatedTextModeEnum.editorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : RotatedTextModeEnum.editorClass;
    
    // Registers EnumEditor for this type with the JavaBeans property editor manager.
    PropertyEditorManager.registerEditor(enumClass, editorType);
  }
  
  /**
   * Defines the allowed values for setting the parameter.
   */
  public static final RotatedTextModeEnum NEVER_USE_JAVA2D                  = new RotatedTextModeEnum ("NEVER_USE_JAVA2D", 1);
  
  /**
   * Defines the allowed values for setting the parameter.
   */
  public static final RotatedTextModeEnum JAVA2D_ANTIALIASED                = new RotatedTextModeEnum ("JAVA2D_ANTIALIASED", 2);
  
  /**
   * Defines the allowed values for setting the parameter.
   */
  public static final RotatedTextModeEnum JAVA2D_EXCEPT_90S                 = new RotatedTextModeEnum ("JAVA2D_EXCEPT_90S", 3);
 
  
  /**
   * This constructor is private since no one should create new enums.
   */
  private RotatedTextModeEnum (String enumString, int enumVal)
  {
    super (enumString, enumVal);
  }
  
  // Helpers for setting up the property editor.
  static Class targetClass;
  static Class editorClass;
  
  static Class classForName (String className)
  {
    try
    {
      return Class.forName (className);
    } catch (ClassNotFoundException cnfe)
    {
      // Because this is thrown as an Error, a missing class makes initialization of this enum fail
      // with it directly.
      throw new NoClassDefFoundError (cnfe.getMessage ());
    }
  }
}
