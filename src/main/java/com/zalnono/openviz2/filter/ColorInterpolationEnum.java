/*
 * Defines five named constants, RGB and four HSV variants, and registers the shared EnumEditor for
 * this type in a static block before those constants are built. Unlike the property enums, the
 * constants carry only a name, with no explicit ordinal.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

public class ColorInterpolationEnum extends Enum
 {
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Both start null and are set only in the static block, so its ternaries always load the classes
   * by name.
   */
  static Class enumClass = null;
  static Class enumEditorClass = null;

  static
   {
  /*
   * register the enum editor before constructing the final static class elements
   */
    PropertyEditorManager.registerEditor((((enumClass == null)?(enumClass = loadClass("com.zalnono.openviz2.filter.ColorInterpolationEnum"))
      :enumClass)), (((enumEditorClass == null)?(enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      :enumEditorClass)));
   }/*static*/
  public static final ColorInterpolationEnum RGB = new ColorInterpolationEnum("RGB");
  public static final ColorInterpolationEnum HSV_CLOCKWISE = new ColorInterpolationEnum("HSV_CLOCKWISE");
  public static final ColorInterpolationEnum HSV_COUNTERCLOCKWISE = new ColorInterpolationEnum("HSV_COUNTERCLOCKWISE");
  public static final ColorInterpolationEnum HSV_LONGEST = new ColorInterpolationEnum("HSV_LONGEST");
  public static final ColorInterpolationEnum HSV_SHORTEST = new ColorInterpolationEnum("HSV_SHORTEST");



/*
  CAUTION - below constructor prevents constructing derived class
*/
  private ColorInterpolationEnum(String name)
   {
    // Passes only the name; the private constructor keeps these five constants as the only
    // instances.
    super(name);
   }/* ctor(String) */
  static Class loadClass(String name)
   {
    try
     {
      return Class.forName(name);
     }
    catch (ClassNotFoundException e)
     {
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }
 }//ColorInterpolationEnum
