/*
 * Defines the fixed set of named, numbered constants identifying ClampDataArray bean properties,
 * ALL first, and registers the shared EnumEditor as the property editor for this type. The
 * constants cover each property in ClampDataArrayBeanInfo except the read-only outputField.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

public class ClampDataArrayPropertyEnum extends Enum
 {
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Null until the static block assigns them, so its ternaries always load both classes by name.
   */
  static Class enumClass = null;
  static Class enumEditorClass = null;
  static
  {
  /*
   * register the enum editor before constructing the final static class elements
   */
    PropertyEditorManager.registerEditor((((enumClass == null)?(enumClass = loadClass("com.zalnono.openviz2.filter.ClampDataArrayPropertyEnum"))
      :enumClass)), (((enumEditorClass == null)?(enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      :enumEditorClass)));
  }
  /**
   * Ordinals run from 1 to 9 in declaration order, in the same relative order as the corresponding
   * descriptors in ClampDataArrayBeanInfo.
   */
  public static final ClampDataArrayPropertyEnum ALL = new ClampDataArrayPropertyEnum("ALL", 1);
  public static final ClampDataArrayPropertyEnum INPUT_FIELD = new ClampDataArrayPropertyEnum("INPUT_FIELD", 2);
  public static final ClampDataArrayPropertyEnum DATA_COLLECTION = new ClampDataArrayPropertyEnum("DATA_COLLECTION", 3);
  public static final ClampDataArrayPropertyEnum ARRAY_INDEX = new ClampDataArrayPropertyEnum("ARRAY_INDEX", 4);
  public static final ClampDataArrayPropertyEnum CELL_SET_INDEX = new ClampDataArrayPropertyEnum("CELL_SET_INDEX", 5);
  public static final ClampDataArrayPropertyEnum PROCESS_ALL_ARRAYS = new ClampDataArrayPropertyEnum("PROCESS_ALL_ARRAYS", 6);
  public static final ClampDataArrayPropertyEnum PROCESS_ALL_CELL_SETS = new ClampDataArrayPropertyEnum("PROCESS_ALL_CELL_SETS", 7);
  public static final ClampDataArrayPropertyEnum MIN_VALUE = new ClampDataArrayPropertyEnum("MIN_VALUE", 8);
  public static final ClampDataArrayPropertyEnum MAX_VALUE = new ClampDataArrayPropertyEnum("MAX_VALUE", 9);
  /*
    CAUTION - below constructor prevents constructing derived class
  */
  private ClampDataArrayPropertyEnum(String name, int ordinal)
   {
    // Private, so no code outside this class can add instances beyond the constants.
    super(name, ordinal);
   }/* ctor(String, int) */
  static Class loadClass(String name)
   {
    try
     {
      return Class.forName(name);
     }
    catch (ClassNotFoundException e)
     {
      // Rethrown as an Error because a checked exception cannot escape a static initializer.
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }

 }/* ClampDataArrayPropertyEnum */
