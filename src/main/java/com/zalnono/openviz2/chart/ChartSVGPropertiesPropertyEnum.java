/*
 * Defines an enumeration with two constants, ALL and CHART_ID, each passing a name and integer id
 * to the Enum superclass. When the class loads, a static initializer registers an editor class as
 * the JavaBeans property editor for this type, loading both classes by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Enumeration class for Property flags definition.
 *  
 */
public class ChartSVGPropertiesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  private static final String copyright = "Copyright 1997-2000 Example Corp";

  static Class enumClass, enumEditorClass;
  static {
    PropertyEditorManager.registerEditor(
      enumClass == null 
      ? (enumClass = classForName("com.zalnono.openviz2.chart.ChartSVGPropertiesPropertyEnum"))
      : enumClass, 
      enumEditorClass == null 
      ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
      : enumEditorClass);
  }

  /** 
   * Holds the all property settings type.
   *
   */
  public static final ChartSVGPropertiesPropertyEnum ALL = 
                new ChartSVGPropertiesPropertyEnum("ALL", 1);
  
  /** 
   * Holds the ChartId property settings type.
   *
   */
  public static final ChartSVGPropertiesPropertyEnum CHART_ID = 
                new ChartSVGPropertiesPropertyEnum("CHART_ID", 2);
  
  /**
   * Private, so the two constants are the only instances.
   */
  private ChartSVGPropertiesPropertyEnum(String name, int id) {
    super(name, id);
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrown as an unchecked Error, because a static initializer cannot throw a checked
      // exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
