/*
 * Builds six minor tick mark step layout constants, each named by the same text as its field. When
 * the class loads, the static block registers the framework EnumEditor as this type's property
 * editor and then creates the constants in declaration order. The private constructor allows no
 * further instances. loadClass resolves each class by name and rethrows a ClassNotFoundException
 * as NoClassDefFoundError.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Six minor tick mark step layouts. The class is package-private, so these public constants are
 * reachable only within com.zalnono.openviz2.axis.
 */
class AxisMinorTickMarkStepLayoutEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisMinorTickMarkStepLayoutEnum NUMBER;
  public final static AxisMinorTickMarkStepLayoutEnum STEP;
  public final static AxisMinorTickMarkStepLayoutEnum NUMBER_STEP;
  public final static AxisMinorTickMarkStepLayoutEnum X_VALUE;
  public final static AxisMinorTickMarkStepLayoutEnum AXIS_VALUE;
  public final static AxisMinorTickMarkStepLayoutEnum STEP_NUMBER_STEP;
  static Class ownClass;
  static Class enumEditorClass;

  static
  {
    // Resolving this class by name during its own initialization returns the class without
    // restarting the block. A missing EnumEditor throws out of the block, and the class cannot
    // then be initialized.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisMinorTickMarkStepLayoutEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    NUMBER = new AxisMinorTickMarkStepLayoutEnum("NUMBER");
    STEP = new AxisMinorTickMarkStepLayoutEnum("STEP");
    NUMBER_STEP = new AxisMinorTickMarkStepLayoutEnum("NUMBER_STEP");
    X_VALUE = new AxisMinorTickMarkStepLayoutEnum("X_VALUE");
    AXIS_VALUE = new AxisMinorTickMarkStepLayoutEnum("AXIS_VALUE");
    STEP_NUMBER_STEP = new AxisMinorTickMarkStepLayoutEnum("STEP_NUMBER_STEP");
  }

  /**
   * Private, so NUMBER through STEP_NUMBER_STEP are the only six instances.
   */
  private AxisMinorTickMarkStepLayoutEnum(String name)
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
