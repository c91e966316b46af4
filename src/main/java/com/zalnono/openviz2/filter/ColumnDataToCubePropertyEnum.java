/*
 * Defines the three property keys taken by ColumnDataToCube.resetProperty and registers a shared
 * enum property editor for the type.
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
class ColumnDataToCubePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Sample Vendor";

/**
 * resetProperty expands ALL to values 2..3 and indexes its attribute table by value minus 2:
 * INPUT_FIELD gives slot 0, which clears the input source, and OUTPUT_NODE_DATA_ARRAY_ORDER gives
 * slot 1, so keys must stay consecutive.
 */
public static final ColumnDataToCubePropertyEnum ALL = new ColumnDataToCubePropertyEnum("ALL", 1);
public static final ColumnDataToCubePropertyEnum INPUT_FIELD = new ColumnDataToCubePropertyEnum("INPUT_FIELD", 2);
public static final ColumnDataToCubePropertyEnum OUTPUT_NODE_DATA_ARRAY_ORDER = new ColumnDataToCubePropertyEnum("OUTPUT_NODE_DATA_ARRAY_ORDER", 3);

    private ColumnDataToCubePropertyEnum(String name, int value)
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
        throw new NoClassDefFoundError (e.getMessage());
      }
      return result;
    }

    // -------------- PropertyEditorClass registration ------------------
    static Class enumClass;
    /**
     * Null when the block runs, so each class is loaded by name once before EnumEditor is
     * registered.
     */
    static Class enumEditorClass;
    static {
      // Register property editors for this enum.
      PropertyEditorManager.registerEditor(enumClass != null ? enumClass :  (enumClass = loadClass("com.zalnono.openviz2.filter.ColumnDataToCubePropertyEnum")), enumEditorClass != null ? enumEditorClass :  (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }
}
