/*
 * Defines the fixed set of named, numbered constants identifying BinStatistics bean properties,
 * with ALL first, and registers the shared EnumEditor as the property editor for this type so
 * builder tools can edit such values. The constants cover every property described in
 * BinStatisticsBeanInfo except the read-only outputField.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

public class BinStatisticsPropertyEnum extends Enum
 {
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Both class fields start null, so the static block's ternaries always load the classes by name.
   */
  static Class enumClass = null;
  static Class enumEditorClass = null;
  static
  {
  /*
   * register the enum editor before constructing the final static class elements
   */
    PropertyEditorManager.registerEditor((((enumClass == null)?(enumClass = loadClass("com.zalnono.openviz2.filter.BinStatisticsPropertyEnum"))
      :enumClass)), (((enumEditorClass == null)?(enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      :enumEditorClass)));
  }
  public static final BinStatisticsPropertyEnum ALL = new BinStatisticsPropertyEnum("ALL", 1);
  public static final BinStatisticsPropertyEnum INPUT_FIELD = new BinStatisticsPropertyEnum("INPUT_FIELD", 2);
  public static final BinStatisticsPropertyEnum X_BIN_INDEX = new BinStatisticsPropertyEnum("X_BIN_INDEX", 3);
  public static final BinStatisticsPropertyEnum Y_BIN_INDEX = new BinStatisticsPropertyEnum("Y_BIN_INDEX", 4);
  public static final BinStatisticsPropertyEnum Z_BIN_INDEX = new BinStatisticsPropertyEnum("Z_BIN_INDEX", 5);
  public static final BinStatisticsPropertyEnum X_AXIS_MAP = new BinStatisticsPropertyEnum("X_AXIS_MAP", 6);
  public static final BinStatisticsPropertyEnum Y_AXIS_MAP = new BinStatisticsPropertyEnum("Y_AXIS_MAP", 7);
  public static final BinStatisticsPropertyEnum Z_AXIS_MAP = new BinStatisticsPropertyEnum("Z_AXIS_MAP", 8);
  public static final BinStatisticsPropertyEnum OUTPUT_FIELD_TYPE = new BinStatisticsPropertyEnum("OUTPUT_FIELD_TYPE", 9);
  /*
    CAUTION - below constructor prevents constructing derived class
  */
  private BinStatisticsPropertyEnum(String name, int ordinal)
   {
    // Because the constructor is private, the only instances are the constants above.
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
      // The checked ClassNotFoundException cannot escape a static initializer, so it becomes
      // NoClassDefFoundError and class initialization fails.
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }

 }/* BinStatisticsPropertyEnum */
