/*
 * Public set of seventeen major tick mark layout values built on the framework Enum, with
 * NICE_START_END as the first entry. When the class loads, its static block registers EnumEditor
 * as the property editor for this type and then creates each constant once. The private
 * constructor keeps the set closed, and loadClass turns a missing class into an error.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisMajorTickMarkLayoutEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisMajorTickMarkLayoutEnum NICE_START_END;
  public final static AxisMajorTickMarkLayoutEnum ANY_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum END_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum START_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum END_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_END_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_END_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum START_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum START_REFERENCE_END_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum END_LIMIT_END_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_END_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum START_REFERENCE_END_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE;
  public final static AxisMajorTickMarkLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT;
  /**
   * Holds this type's Class object after the static block first resolves it; it is null until
   * then.
   */
  static Class ownClass;
  /**
   * Holds the EnumEditor Class object after the static block first resolves it.
   */
  static Class enumEditorClass;

  static
  {
    // Registration runs before any constant exists. Resolving this class by name during its own
    // initialization returns the class in progress and does not restart the block. If EnumEditor
    // cannot be found, the thrown NoClassDefFoundError leaves this class unusable.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisMajorTickMarkLayoutEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    // Each constant's name string is identical to its field name.
    NICE_START_END = new AxisMajorTickMarkLayoutEnum("NICE_START_END");
    ANY_REFERENCE = new AxisMajorTickMarkLayoutEnum("ANY_REFERENCE");
    START_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT");
    END_LIMIT = new AxisMajorTickMarkLayoutEnum("END_LIMIT");
    START_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_REFERENCE");
    END_REFERENCE = new AxisMajorTickMarkLayoutEnum("END_REFERENCE");
    START_LIMIT_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_END_LIMIT");
    START_LIMIT_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_LIMIT_END_REFERENCE");
    START_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_REFERENCE_END_LIMIT");
    START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_REFERENCE_END_REFERENCE");
    START_LIMIT_START_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE");
    END_LIMIT_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("END_LIMIT_END_REFERENCE");
    START_LIMIT_START_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE_END_LIMIT");
    START_LIMIT_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_END_REFERENCE_END_LIMIT");
    START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_REFERENCE_END_REFERENCE_END_LIMIT");
    START_LIMIT_START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE");
    START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT");
  }

  /**
   * Private, so these seventeen constants are the only instances ever created.
   */
  private AxisMajorTickMarkLayoutEnum(String name)
  {
    super(name);
  }

  /**
   * Resolves and initializes a class by its fully qualified name; a lookup failure becomes
   * NoClassDefFoundError with the original message.
   */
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
