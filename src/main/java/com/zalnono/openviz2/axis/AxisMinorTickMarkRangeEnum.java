/*
 * Public Enum with two minor tick mark range values, NORMAL and EXTENDED. Its static block
 * registers EnumEditor for the type and then builds both constants. Only the private constructor
 * can make instances, and loadClass converts a missing class into NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisMinorTickMarkRangeEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisMinorTickMarkRangeEnum NORMAL;
  public final static AxisMinorTickMarkRangeEnum EXTENDED;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // The editor registration comes first; if a class is missing, the Error escapes the static
    // block.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisMinorTickMarkRangeEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    NORMAL = new AxisMinorTickMarkRangeEnum("NORMAL");
    EXTENDED = new AxisMinorTickMarkRangeEnum("EXTENDED");
  }

  private AxisMinorTickMarkRangeEnum(String name)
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
