/*
 * Defines the enumerator values that name DataMath properties and, when the class loads, registers
 * an enum editor for it with the JavaBeans property editor manager. DataMath.resetProperty resets
 * one property by value, or expands ALL to the range from INPUT_FIELD to PROCESS_ALL_CELL_SETS.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
  * <P>Enumerator class containing definitions of values that designate the
  * <a href="DataMath.html">DataMath</a> properties.
  */ 

public class DataMathPropertyEnum extends com.zalnono.openviz2.fw.util.Enum { 
  /**
  * Defines the copyright notice used in released build code.
  */
  private static final String COPYRIGHT_NOTICE =
      "Copyright 1997-2000 Example Vendor";//NOTRANS()

    static Class ownClass;
    static Class enumEditorClass;
    static {
      // Both classes are loaded by name through loadClass, so a missing editor class raises
      // NoClassDefFoundError while this class is being initialized.
      PropertyEditorManager.registerEditor ((ownClass == null ? (ownClass=loadClass ("com.zalnono.openviz2.filter.DataMathPropertyEnum")) : ownClass),//NOTRANS
        (enumEditorClass == null ? (enumEditorClass=loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));//NOTRANS
    }

  public static final DataMathPropertyEnum ALL = new DataMathPropertyEnum ("ALL", 1);
  /**
   * Values from here on must stay consecutive: resetProperty subtracts this value, 2, to index its
   * attribute array, so CELL_SET_INDEX (5) maps to slot 3, cellSetIndexAttribute.
   */
  public static final DataMathPropertyEnum INPUT_FIELD = new DataMathPropertyEnum ("INPUT_FIELD", 2);
  public static final DataMathPropertyEnum EXPRESSION = new DataMathPropertyEnum ("EXPRESSION", 3);
  public static final DataMathPropertyEnum DATA_COLLECTION = new DataMathPropertyEnum ("DATA_COLLECTION", 4);
  public static final DataMathPropertyEnum CELL_SET_INDEX = new DataMathPropertyEnum ("CELL_SET_INDEX", 5);
  public static final DataMathPropertyEnum PROCESS_ALL_CELL_SETS = new DataMathPropertyEnum ("PROCESS_ALL_CELL_SETS", 6);

  /**
   * The constructor is private, so these six constants are the only instances.
   */
  private DataMathPropertyEnum (String aName, int aValue){
    super (aName, aValue);
  }
  
    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError (ex.getMessage());
        }
    }
}
