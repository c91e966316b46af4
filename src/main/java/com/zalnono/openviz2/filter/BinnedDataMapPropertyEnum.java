/*
 * Enumerates sixteen named, numbered constants identifying BinnedDataMap bean properties, with ALL
 * at ordinal 1, and registers the shared EnumEditor as this type's property editor in a static
 * block. The private constructor keeps the constants declared here as the only instances.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

public class BinnedDataMapPropertyEnum extends Enum
 {
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Initialized to null and assigned only inside the static block, so the ternaries there always
   * load the classes by name; registerEditor then pairs this type with the editor class for
   * builder property sheets.
   */
  static Class enumClass = null;
  static Class enumEditorClass = null;
  static
  {
  /*
   * register the enum editor before constructing the final static class elements
   */
    PropertyEditorManager.registerEditor((((enumClass == null)?(enumClass = loadClass("com.zalnono.openviz2.filter.BinnedDataMapPropertyEnum"))
      :enumClass)), (((enumEditorClass == null)?(enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      :enumEditorClass)));
  }
  /**
   * Ordinals follow declaration order from 1 to 16 and differ from the order of the descriptors in
   * BinnedDataMapBeanInfo, so the two lists cannot be matched by position.
   */
  public static final BinnedDataMapPropertyEnum ALL = new BinnedDataMapPropertyEnum("ALL", 1);
  public static final BinnedDataMapPropertyEnum INPUT_FIELD = new BinnedDataMapPropertyEnum("INPUT_FIELD", 2);
  public static final BinnedDataMapPropertyEnum DATA_COLLECTION = new BinnedDataMapPropertyEnum("DATA_COLLECTION", 3);
  public static final BinnedDataMapPropertyEnum CELL_SET_INDEX = new BinnedDataMapPropertyEnum("CELL_SET_INDEX", 4);
  public static final BinnedDataMapPropertyEnum EXTENTS_ARRAY_INDEX = new BinnedDataMapPropertyEnum("EXTENTS_ARRAY_INDEX", 5);
  public static final BinnedDataMapPropertyEnum DEFAULT_VALUE = new BinnedDataMapPropertyEnum("DEFAULT_VALUE", 6);
  public static final BinnedDataMapPropertyEnum MIN_EXTENT = new BinnedDataMapPropertyEnum("MIN_EXTENT", 7);
  public static final BinnedDataMapPropertyEnum MAX_EXTENT = new BinnedDataMapPropertyEnum("MAX_EXTENT", 8);
  public static final BinnedDataMapPropertyEnum BIN_MAPPING = new BinnedDataMapPropertyEnum("BIN_MAPPING", 9);
  public static final BinnedDataMapPropertyEnum OUT_OF_RANGE_BEHAVIOR = new BinnedDataMapPropertyEnum("OUT_OF_RANGE_BEHAVIOR", 10);
  public static final BinnedDataMapPropertyEnum LABEL = new BinnedDataMapPropertyEnum("LABEL", 11);
  public static final BinnedDataMapPropertyEnum UNIT = new BinnedDataMapPropertyEnum("UNIT", 12);
  /**
   * DESTINATION_VALUES and SOURCE_BOUNDS have no matching descriptor in BinnedDataMapBeanInfo,
   * while the read-only outputDataMap has no constant here.
   */
  public static final BinnedDataMapPropertyEnum DESTINATION_VALUES = new BinnedDataMapPropertyEnum("DESTINATION_VALUES", 13);
  public static final BinnedDataMapPropertyEnum SOURCE_BOUNDS = new BinnedDataMapPropertyEnum("SOURCE_BOUNDS", 14);
  public static final BinnedDataMapPropertyEnum BOUNDS_INTERVAL_BEHAVIOR = new BinnedDataMapPropertyEnum("BOUNDS_INTERVAL_BEHAVIOR", 15);
  public static final BinnedDataMapPropertyEnum OUTER_OPEN_BOUND_BEHAVIOR = new BinnedDataMapPropertyEnum("OUTER_OPEN_BOUND_BEHAVIOR", 16);
  /*
    CAUTION - below constructor prevents constructing derived class
  */
  private BinnedDataMapPropertyEnum(String name, int ordinal)
   {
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
      // A checked exception cannot leave a static initializer, so a missing class becomes
      // NoClassDefFoundError and this class fails to initialize.
      throw(new NoClassDefFoundError(e.getMessage()));
     }
   }

 }/* BinnedDataMapPropertyEnum */
