/*
 * Defines four traversal mode instances, UPDATE, LAYOUT, DRAW and PICK, with values 1 to 4. Its
 * static block registers the class with PropertyEditorManager, pairing it with an enum editor
 * loaded by name.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * typesafe enum for TraversalContextMode
 */
public class TraversalContextModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // copyright notice
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";

   // protected constructor
   protected TraversalContextModeEnum (String _name, int _ival)
   {
      // The constructor is protected rather than private, so subclasses can define further modes.
      super(_name, _ival);
   }
   
   // register this type with the editor
   static java.lang.Class typeClass, editorClass;
   static
   {
      // Both static class fields are still null when this runs, so both classes are loaded by
      // name.
      PropertyEditorManager.registerEditor(
         (typeClass != null) ? typeClass :
            (typeClass = loadClass("com.zalnono.openviz2.fw.base.TraversalContextModeEnum")),
         (editorClass != null) ? editorClass :
            (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      );
   }

   // enumerations
   public static final TraversalContextModeEnum UPDATE = new TraversalContextModeEnum("UPDATE", 1);      
   public static final TraversalContextModeEnum LAYOUT = new TraversalContextModeEnum("LAYOUT", 2);      
   public static final TraversalContextModeEnum DRAW = new TraversalContextModeEnum("DRAW", 3);      
   public static final TraversalContextModeEnum PICK = new TraversalContextModeEnum("PICK", 4);      

   /**
    * Converts the checked ClassNotFoundException into an Error, which the static block is allowed
    * to throw.
    */
   static Class loadClass (String className)
   {
      try
      {
         return Class.forName (className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage ());
      }
   }

}
