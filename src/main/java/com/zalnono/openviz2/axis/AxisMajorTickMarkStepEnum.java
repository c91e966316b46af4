/*
 * Package-private Enum holding two major tick mark step values, NUMBER and STEP. Its static block
 * registers EnumEditor as this type's property editor before creating both constants, and a
 * missing class makes loadClass throw NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

class AxisMajorTickMarkStepEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisMajorTickMarkStepEnum NUMBER;
  public final static AxisMajorTickMarkStepEnum STEP;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // This class is resolved by name while it is still being initialized, and the call returns
    // without re-running this block.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisMajorTickMarkStepEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    NUMBER = new AxisMajorTickMarkStepEnum("NUMBER");
    STEP = new AxisMajorTickMarkStepEnum("STEP");
  }

  private AxisMajorTickMarkStepEnum(String name)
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
