/*
 * Public Enum with eleven axis property selectors, each built with both a name and an int. The
 * static block registers EnumEditor as this type's property editor, then creates the constants.
 * The private constructor keeps the set closed, and loadClass converts a missing class into
 * NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisPropertyEnum ALL;
  public final static AxisPropertyEnum AXIS_DIMENSION;
  public final static AxisPropertyEnum AXIS_SCOPE;
  public final static AxisPropertyEnum JUSTIFICATION;
  public final static AxisPropertyEnum SCALE_RESOLUTION;
  public final static AxisPropertyEnum TEXT_MODE;
  public final static AxisPropertyEnum MINIMUM_FONT_SIZE;
  public final static AxisPropertyEnum COLOR_MAP_VALUE;
  public final static AxisPropertyEnum ORIENTATION;
  public final static AxisPropertyEnum AUTO_LAYOUT;
  public final static AxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // This class is resolved by name during its own initialization, which returns at once. A
    // missing EnumEditor stops initialization here, before any constant is assigned.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisPropertyEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    // The int values run 1 to 11 in declaration order with no repeats, so ALL is 1 and
    // BILLBOARD_TEXT_SIZE_MODE is 11. A new constant needs a value no other constant uses.
    ALL = new AxisPropertyEnum("ALL", 1);
    AXIS_DIMENSION = new AxisPropertyEnum("AXIS_DIMENSION", 2);
    AXIS_SCOPE = new AxisPropertyEnum("AXIS_SCOPE", 3);
    JUSTIFICATION = new AxisPropertyEnum("JUSTIFICATION", 4);
    SCALE_RESOLUTION = new AxisPropertyEnum("SCALE_RESOLUTION", 5);
    TEXT_MODE = new AxisPropertyEnum("TEXT_MODE", 6);
    MINIMUM_FONT_SIZE = new AxisPropertyEnum("MINIMUM_FONT_SIZE", 7);
    COLOR_MAP_VALUE = new AxisPropertyEnum("COLOR_MAP_VALUE", 8);
    ORIENTATION = new AxisPropertyEnum("ORIENTATION", 9);
    AUTO_LAYOUT = new AxisPropertyEnum("AUTO_LAYOUT", 10);
    BILLBOARD_TEXT_SIZE_MODE = new AxisPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 11);
  }

  /**
   * Private, and the only constructor here; it passes both the name and the int to the framework
   * Enum.
   */
  private AxisPropertyEnum(String name, int value)
  {
    super(name, value);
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
