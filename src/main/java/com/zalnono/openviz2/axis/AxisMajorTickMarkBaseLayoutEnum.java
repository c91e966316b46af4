/*
 * Defines a fixed set of seventeen major tick mark base layout values, each a framework Enum
 * instance named after its field. Loading the class runs the static block. The block first
 * registers the framework EnumEditor as the JavaBeans property editor for this type, then builds
 * every constant in declaration order. The private constructor stops other classes from adding
 * values, and loadClass resolves both classes by name for the registration.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Named layouts for the base of the major tick marks, built on the framework Enum. The class is
 * package-private, so only code in com.zalnono.openviz2.axis can reach these constants, even though
 * they are public.
 */
class AxisMajorTickMarkBaseLayoutEnum extends com.zalnono.openviz2.fw.util.Enum
{
  private final static String copyright = "Copyright 1997-2000 Example Vendor";
  public final static AxisMajorTickMarkBaseLayoutEnum USER_DEFINED;
  public final static AxisMajorTickMarkBaseLayoutEnum ANY_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum END_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum START_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum END_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_END_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_END_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum START_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum START_REFERENCE_END_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum END_LIMIT_END_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_END_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum START_REFERENCE_END_REFERENCE_END_LIMIT;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE;
  public final static AxisMajorTickMarkBaseLayoutEnum START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT;
  /**
   * Cached Class object for this type; static fields start as null, so the static block fills it
   * on its first use.
   */
  static Class ownClass;
  /**
   * Cached Class object for the framework EnumEditor, filled the same way as ownClass.
   */
  static Class enumEditorClass;

  static
  {
    // Calling Class.forName on this same class while its static block is still running in this
    // thread returns the class at once, without starting initialization again. A missing class
    // makes loadClass throw NoClassDefFoundError out of the static block, and the class then
    // cannot be used.
    PropertyEditorManager.registerEditor(ownClass == null ? (ownClass = loadClass("com.zalnono.openviz2.axis.AxisMajorTickMarkBaseLayoutEnum")) : ownClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    // Each name passed to the Enum constructor is exactly the text of its field name; the
    // constants are created only after the editor is registered.
    USER_DEFINED = new AxisMajorTickMarkBaseLayoutEnum("USER_DEFINED");
    ANY_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("ANY_REFERENCE");
    START_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT");
    END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("END_LIMIT");
    START_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE");
    END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("END_REFERENCE");
    START_LIMIT_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_END_LIMIT");
    START_LIMIT_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_END_REFERENCE");
    START_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE_END_LIMIT");
    START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE_END_REFERENCE");
    START_LIMIT_START_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE");
    END_LIMIT_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("END_LIMIT_END_REFERENCE");
    START_LIMIT_START_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE_END_LIMIT");
    START_LIMIT_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_END_REFERENCE_END_LIMIT");
    START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_REFERENCE_END_REFERENCE_END_LIMIT");
    START_LIMIT_START_REFERENCE_END_REFERENCE = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE");
    START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT = new AxisMajorTickMarkBaseLayoutEnum("START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT");
  }

  /**
   * Private, so the only instances that exist are the seventeen built in the static block; the
   * name is passed unchanged to the framework Enum.
   */
  private AxisMajorTickMarkBaseLayoutEnum(String name)
  {
    super(name);
  }

  /**
   * Looks up a class by its fully qualified name through Class.forName, which also initializes
   * that class.
   */
  static Class loadClass(String classname)
  {
    try
    {
      return Class.forName(classname);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      // Turns the checked ClassNotFoundException into an unchecked Error with the same message, so
      // callers such as the static block need no try block.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
