package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

/**
 * <p>Enumerator class for properties exposed by {@link Orthoslice}</p>
 * @see Orthoslice
 */
public class OrthoslicePropertyEnum
       extends com.zalnono.openviz2.fw.util.Enum
{
   static private final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
   * Element of the OrthoslicePropertyEnum enumeration class to select all properties
   */
   public static final OrthoslicePropertyEnum ALL = new OrthoslicePropertyEnum("ALL", 1);
   /**
   * Element of the OrthoslicePropertyEnum enumeration class to select property inputField
   */
   public static final OrthoslicePropertyEnum INPUT_FIELD = new OrthoslicePropertyEnum("INPUT_FIELD", 2);
   /**
   * Element of the OrthoslicePropertyEnum enumeration class to select property axis
   */
   public static final OrthoslicePropertyEnum AXIS = new OrthoslicePropertyEnum("AXIS", 3);
   /**
   * Element of the OrthoslicePropertyEnum enumeration class to select property plane
   */
   public static final OrthoslicePropertyEnum PLANE = new OrthoslicePropertyEnum("PLANE", 4);

   /**
    * Filled by the static block below.
    */
   static Class enumClass;
   static Class enumEditorClass;

   static
   {
      // Loading this class registers EnumEditor as its property editor.
      PropertyEditorManager.registerEditor(enumClass == null ? 
                                           (enumClass = classForName("com.zalnono.openviz2.viz.OrthoslicePropertyEnum"))
                                           : enumClass,
                                           enumEditorClass == null ? 
                                           (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
                                           : enumEditorClass);
    }

   /**
    * Private, so these constants are the only instances. Orthoslice.resetProperty needs ALL at 1
    * and INPUT_FIELD, AXIS and PLANE at 2, 3 and 4 in order.
    */
   private OrthoslicePropertyEnum(String name, int value) 
   {
      super(name, value);
   }

   static Class classForName(String aClassName) {
      try {
         return Class.forName(aClassName);
      }
      catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
