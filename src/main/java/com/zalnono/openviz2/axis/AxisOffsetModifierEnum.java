/*
 * Public Enum with four offset modifier values: NONE, AUTO, AUTO_HALF and AUTO_FULL. The static
 * block registers EnumEditor as the property editor for this type before creating them. The
 * private constructor keeps the set closed, and loadClass turns a failed class lookup into
 * NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisOffsetModifierEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisOffsetModifierEnum NONE;
  public final static AxisOffsetModifierEnum AUTO;
  public final static AxisOffsetModifierEnum AUTO_HALF;
  public final static AxisOffsetModifierEnum AUTO_FULL;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // Both Class objects are resolved here on first use; a missing class aborts class
    // initialization.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisOffsetModifierEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    NONE = new AxisOffsetModifierEnum("NONE");
    AUTO = new AxisOffsetModifierEnum("AUTO");
    AUTO_HALF = new AxisOffsetModifierEnum("AUTO_HALF");
    AUTO_FULL = new AxisOffsetModifierEnum("AUTO_FULL");
  }

  private AxisOffsetModifierEnum(String name)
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
