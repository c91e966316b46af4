/*
 * Defines axis constants X, Y and Z with values 1, 2 and 3 on the shared Enum base, and registers
 * EnumEditor as the java.beans property editor for this type when the class initialises.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class AxisEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyright = "Copyright 1997-2000 Example Corp";

   static Class axisEnumClass;
   static Class enumEditorClass;

   static {
      // Both classes are looked up by name, and a missing editor class makes class initialisation
      // fail with NoClassDefFoundError.
      PropertyEditorManager.registerEditor(
      axisEnumClass == null ? (axisEnumClass = classForName( "com.zalnono.openviz2.fw.AxisEnum" )) : axisEnumClass,		
      enumEditorClass == null ? (enumEditorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" )) : enumEditorClass);
   }

   public final static AxisEnum X = new AxisEnum( "X", 1 );
   public final static AxisEnum Y = new AxisEnum( "Y", 2 );
   public final static AxisEnum Z = new AxisEnum( "Z", 3 );

   /**
    * Protected, so subclasses can add constants beyond these three.
    */
   protected AxisEnum( String xName, int xVal )
   {
      super( xName, xVal );
   }

   static Class classForName( String className )
   {
      try {
         return Class.forName( className );
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
