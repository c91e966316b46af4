/*
 * Names which FieldAxisMap property resetProperty should reset: ALL (1) stands for the whole run
 * from INPUT_FIELD (2) to MAX_Z (8). When the class initializes, EnumEditor is registered as the
 * property editor for this type.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class FieldAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private static final String copyrightNotice = 
	  "Copyright 1997-2000 Example Vendor";
  
	/**
	 * Private, so the eight constants below are the only instances.
	 */
	private FieldAxisMapPropertyEnum(String name, int value)
  {
    super(name, value);
  }

  static Class ownClass = (FieldAxisMapPropertyEnum.ownClass == null) 
    ? (FieldAxisMapPropertyEnum.ownClass = classForName("com.zalnono.openviz2.layout.FieldAxisMapPropertyEnum")) 
    : FieldAxisMapPropertyEnum.ownClass;
  static Class enumEditorClass = (FieldAxisMapPropertyEnum.enumEditorClass == null) 
    ? (FieldAxisMapPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
    : FieldAxisMapPropertyEnum.enumEditorClass;
  /**
   * Runs after the two fields above, so both Class references are set before registration.
   */
  static 
  {
    PropertyEditorManager.registerEditor(ownClass, enumEditorClass);
  }


  /**
   * Values must stay contiguous, because resetProperty subtracts INPUT_FIELD's 2 to index its
   * attribute table: MIN_X (3) picks slot 1 and MAX_Z (8) picks slot 6.
   */
  public static final FieldAxisMapPropertyEnum ALL = new FieldAxisMapPropertyEnum("ALL", 1);	   
  public static final FieldAxisMapPropertyEnum INPUT_FIELD = new FieldAxisMapPropertyEnum("INPUT_FIELD", 2);	   
  public static final FieldAxisMapPropertyEnum MIN_X = new FieldAxisMapPropertyEnum("MIN_X", 3);	   
  public static final FieldAxisMapPropertyEnum MAX_X = new FieldAxisMapPropertyEnum("MAX_X", 4);	   
  public static final FieldAxisMapPropertyEnum MIN_Y = new FieldAxisMapPropertyEnum("MIN_Y", 5);	   
  public static final FieldAxisMapPropertyEnum MAX_Y = new FieldAxisMapPropertyEnum("MAX_Y", 6);	   
  public static final FieldAxisMapPropertyEnum MIN_Z = new FieldAxisMapPropertyEnum("MIN_Z", 7);	   
  public static final FieldAxisMapPropertyEnum MAX_Z = new FieldAxisMapPropertyEnum("MAX_Z", 8);	   


  static Class classForName(String name)
  {
  	try
  	{
  	  return Class.forName(name);
  	}
  	catch (ClassNotFoundException ex)
  	{
  	  throw new NoClassDefFoundError(ex.getMessage());
  	}
  }
}
