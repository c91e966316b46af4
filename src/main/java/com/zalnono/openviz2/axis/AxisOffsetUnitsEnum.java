/*
 * Public Enum with five offset unit values: WORKBOX, WORKBOX_PERCENT and one percent variant each
 * for X, Y and Z. Loading the class registers EnumEditor as this type's property editor, then
 * creates each constant with its field name as its name. The private constructor stops further
 * instances, and loadClass reports a missing class as NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisOffsetUnitsEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisOffsetUnitsEnum WORKBOX;
  public final static AxisOffsetUnitsEnum WORKBOX_PERCENT;
  public final static AxisOffsetUnitsEnum X_WORKBOX_PERCENT;
  public final static AxisOffsetUnitsEnum Y_WORKBOX_PERCENT;
  public final static AxisOffsetUnitsEnum Z_WORKBOX_PERCENT;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // Registration precedes the constants, and a lookup failure leaves the class unusable.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisOffsetUnitsEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    WORKBOX = new AxisOffsetUnitsEnum("WORKBOX");
    WORKBOX_PERCENT = new AxisOffsetUnitsEnum("WORKBOX_PERCENT");
    X_WORKBOX_PERCENT = new AxisOffsetUnitsEnum("X_WORKBOX_PERCENT");
    Y_WORKBOX_PERCENT = new AxisOffsetUnitsEnum("Y_WORKBOX_PERCENT");
    Z_WORKBOX_PERCENT = new AxisOffsetUnitsEnum("Z_WORKBOX_PERCENT");
  }

  private AxisOffsetUnitsEnum(String name)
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
