/*
 * Names the per-sector pie properties with integer codes: ALL at 1, EXPLODE_SCALE at 2 and
 * RAISE_SCALE at 3. When the class loads, the framework enum editor is registered for this type
 * with PropertyEditorManager before the three constants are created. The private constructor keeps
 * them the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieSectorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Cached class lookups used by the static initializer.
   static Class enumClass;
   static Class enumEditorClass;

   static { PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = loadClass("com.zalnono.openviz2.chart.PieSectorPropertyEnum")) : enumClass, enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); }
   /**
    * Codes rise by one with no gaps, so a fourth constant would take 4.
    */
   public static final PieSectorPropertyEnum ALL = new PieSectorPropertyEnum("ALL", 1);
   public static final PieSectorPropertyEnum EXPLODE_SCALE = new PieSectorPropertyEnum("EXPLODE_SCALE", 2);
   public static final PieSectorPropertyEnum RAISE_SCALE = new PieSectorPropertyEnum("RAISE_SCALE", 3);
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   private PieSectorPropertyEnum(String name, int value)
   {
      super(name, value);
   }

   /**
    * A missing class becomes NoClassDefFoundError, which the static initializer can throw and
    * which stops the class from initializing.
    */
   static Class loadClass(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
