/*
 * Defines a fixed set of nine gradient styles as named singleton instances and registers a
 * property editor for the type when the class is initialized. The constructor is private, so no
 * instances exist beyond the constants declared here, and callers can compare values by identity.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * Enumerated type
 */
public class GradientStyleEnum extends Enum {
  
  private final static String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * Cached Class objects that the static block fills once through class$; they are null until it
   * runs.
   */
  static Class class$com$avs$openviz2$geometry$GradientStyleEnum;
  static Class class$com$avs$openviz2$fw$editor$EnumEditor;

  // the editor is registered before the values are created
  static {
    if (class$com$avs$openviz2$geometry$GradientStyleEnum == null) {
      class$com$avs$openviz2$geometry$GradientStyleEnum = class$("com.zalnono.openviz2.geometry.GradientStyleEnum");
    }
    if (class$com$avs$openviz2$fw$editor$EnumEditor == null) {
      class$com$avs$openviz2$fw$editor$EnumEditor = class$("com.zalnono.openviz2.fw.editor.EnumEditor");
    }
    // Maps this type to the editor class in the JavaBeans registry, so
    // PropertyEditorManager.findEditor returns that editor for any property of this type.
    PropertyEditorManager.registerEditor(class$com$avs$openviz2$geometry$GradientStyleEnum, class$com$avs$openviz2$fw$editor$EnumEditor);
  }

  public final static GradientStyleEnum VERTICAL =
    new GradientStyleEnum("VERTICAL");

  public final static GradientStyleEnum HORIZONTAL =
    new GradientStyleEnum("HORIZONTAL");

  public final static GradientStyleEnum DIAGONAL_UP =
    new GradientStyleEnum("DIAGONAL_UP");

  public final static GradientStyleEnum DIAGONAL_DOWN =
    new GradientStyleEnum("DIAGONAL_DOWN");

  public final static GradientStyleEnum CENTER =
    new GradientStyleEnum("CENTER");

  public final static GradientStyleEnum LOWER_LEFT =
    new GradientStyleEnum("LOWER_LEFT");

  public final static GradientStyleEnum LOWER_RIGHT =
    new GradientStyleEnum("LOWER_RIGHT");

  public final static GradientStyleEnum UPPER_RIGHT =
    new GradientStyleEnum("UPPER_RIGHT");

  public final static GradientStyleEnum UPPER_LEFT =
    new GradientStyleEnum("UPPER_LEFT");

  // constructor
  private GradientStyleEnum(String name) {
    super(name);
  }
  
  /**
   * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with the
   * same message, so class initialization fails if the class is absent.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
