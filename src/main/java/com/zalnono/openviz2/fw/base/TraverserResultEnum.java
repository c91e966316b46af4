package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * class describing a visitor's status for traversing a scene graph.
 */
public class TraverserResultEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // copyright notice
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";

   // private constructor
   private TraverserResultEnum (String _name, int _ival)
   {
      // The private constructor makes these three results the only instances, so results can be
      // compared with ==.
      super(_name, _ival);
   }
   
   // register this type with the editor
   static java.lang.Class typeClass, editorClass;
   /**
    * Runs before the constants below are created, because static initializers execute in textual
    * order.
    */
   static
   {
      PropertyEditorManager.registerEditor(
         (typeClass != null) ? typeClass :
            (typeClass = loadClass("com.zalnono.openviz2.fw.base.TraverserResultEnum")),
         (editorClass != null) ? editorClass :
            (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
      );
   }

   // enumerations
   /** continue visiting this scene graph portion and more deeply */
   public static final TraverserResultEnum OK = new TraverserResultEnum("OK", 1);      
   /** continue visiting this node sibling portions, but no deeper */
   public static final TraverserResultEnum NO_DEEPER = new TraverserResultEnum("NO_DEEPER", 2);      
   /** stop visiting, break out of traversal loop */
   public static final TraverserResultEnum BREAK = new TraverserResultEnum("BREAK", 3);      

   /**
    * Turns a missing class into an Error so it can escape the static initializer.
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
