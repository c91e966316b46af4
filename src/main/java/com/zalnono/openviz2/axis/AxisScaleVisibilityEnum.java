/*
 * Public Enum with three scale visibility values: VISIBLE, HIDDEN and BLOCKING. Loading the class
 * registers EnumEditor as its property editor, then creates the three constants. The private
 * constructor keeps the set at three, and loadClass reports a missing class as
 * NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisScaleVisibilityEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisScaleVisibilityEnum VISIBLE;
  public final static AxisScaleVisibilityEnum HIDDEN;
  public final static AxisScaleVisibilityEnum BLOCKING;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // Registration happens first; an Error thrown here aborts class initialization.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisScaleVisibilityEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    VISIBLE = new AxisScaleVisibilityEnum("VISIBLE");
    HIDDEN = new AxisScaleVisibilityEnum("HIDDEN");
    BLOCKING = new AxisScaleVisibilityEnum("BLOCKING");
  }

  private AxisScaleVisibilityEnum(String name)
  {
    super(name);
  }

  static Class loadClass(String classname)
  {
    try
    {
      return Class.forName(classname);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
