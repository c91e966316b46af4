/*
 * Public Enum with two scale resolution values, FINE and COARSE. Its static block registers
 * EnumEditor as the property editor for the type and then creates both constants. loadClass turns
 * a ClassNotFoundException into NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisScaleResolutionEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisScaleResolutionEnum FINE;
  public final static AxisScaleResolutionEnum COARSE;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // Runs before the constants are assigned; a missing class makes the type unusable.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisScaleResolutionEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    FINE = new AxisScaleResolutionEnum("FINE");
    COARSE = new AxisScaleResolutionEnum("COARSE");
  }

  private AxisScaleResolutionEnum(String name)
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
