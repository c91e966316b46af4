/*
 * Public Enum with two label order values, ASCENDING and DESCENDING. Loading the class registers
 * EnumEditor as its property editor and then creates the two constants. The private constructor
 * keeps the set at two, and loadClass rethrows a failed lookup as NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisMasterLabelOrderEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisMasterLabelOrderEnum ASCENDING;
  public final static AxisMasterLabelOrderEnum DESCENDING;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // Runs before the constants are assigned; a lookup failure here stops the class from
    // initializing.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisMasterLabelOrderEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    ASCENDING = new AxisMasterLabelOrderEnum("ASCENDING");
    DESCENDING = new AxisMasterLabelOrderEnum("DESCENDING");
  }

  private AxisMasterLabelOrderEnum(String name)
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
