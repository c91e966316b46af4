/*
 * Defines the fixed set of property keys for a bins filter as named constants, each built through
 * the Enum base from a name and an int value. When the class is initialized, it also registers a
 * shared enum property editor for the type.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/******************************************************************************
 * Enumeration class for attribute (property) keys
 *
 * @no.javadoc
 ******************************************************************************
 */

public                      
class ColumnDataToBinsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Sample Vendor";

/**
 * Values run from 1 to 11 with no gaps, and ALL takes 1, so the range INPUT_FIELD (2) to
 * EMPTY_BINS_ARE_NULL (11) covers every key except ALL.
 */
public static final ColumnDataToBinsPropertyEnum ALL = new ColumnDataToBinsPropertyEnum("ALL", 1);
public static final ColumnDataToBinsPropertyEnum INPUT_FIELD = new ColumnDataToBinsPropertyEnum("INPUT_FIELD", 2);
public static final ColumnDataToBinsPropertyEnum OUTPUT_FIELD_TYPE = new ColumnDataToBinsPropertyEnum("OUTPUT_FIELD_TYPE", 3);
public static final ColumnDataToBinsPropertyEnum GENERATE_HISTOGRAM = new ColumnDataToBinsPropertyEnum("GENERATE_HISTOGRAM",4);
public static final ColumnDataToBinsPropertyEnum X_AXIS_MAP = new ColumnDataToBinsPropertyEnum("X_AXIS_MAP", 5);
public static final ColumnDataToBinsPropertyEnum Y_AXIS_MAP = new ColumnDataToBinsPropertyEnum("Y_AXIS_MAP", 6);
public static final ColumnDataToBinsPropertyEnum Z_AXIS_MAP = new ColumnDataToBinsPropertyEnum("Z_AXIS_MAP", 7);
public static final ColumnDataToBinsPropertyEnum X_NODE_DATA_INDEX = new ColumnDataToBinsPropertyEnum("X_NODE_DATA_INDEX", 8);
public static final ColumnDataToBinsPropertyEnum Y_NODE_DATA_INDEX = new ColumnDataToBinsPropertyEnum("Y_NODE_DATA_INDEX", 9);
public static final ColumnDataToBinsPropertyEnum Z_NODE_DATA_INDEX = new ColumnDataToBinsPropertyEnum("Z_NODE_DATA_INDEX", 10);
public static final ColumnDataToBinsPropertyEnum EMPTY_BINS_ARE_NULL = new ColumnDataToBinsPropertyEnum("EMPTY_BINS_ARE_NULL", 11);

    /**
     * Private, so the constants above are the only instances of this type.
     */
    private ColumnDataToBinsPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    // -------------- LoadClass method ------------------

    static Class loadClass(String className)
    {
      Class result;
      try {
        result = Class.forName(className);
      } catch (ClassNotFoundException e) {
        // Rethrown as an unchecked NoClassDefFoundError so the static initializer below can call
        // this without a handler; a missing class makes initialization of this enum fail.
        throw new NoClassDefFoundError (e.getMessage());
      }
      return result;
    }

    // -------------- PropertyEditorClass registration ------------------
    static Class enumClass;
    /**
     * Both fields are still null when the static block runs, so each class is loaded by name once
     * and kept here before EnumEditor is registered for this type.
     */
    static Class enumEditorClass;
    static {
      // Register property editors for this enum.
      PropertyEditorManager.registerEditor(enumClass != null ? enumClass :  (enumClass = loadClass("com.zalnono.openviz2.filter.ColumnDataToBinsPropertyEnum")), enumEditorClass != null ? enumEditorClass :  (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
}
