/*
 * Lists the six orderings of the three axes as constants numbered 0 to 5, each named by its axis
 * sequence. When the class initialises, it registers EnumEditor as the java.beans property editor
 * for this type.
 */
package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

public class AxisOrderEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyright = "Copyright 1997-2000 Example Corp";

   static Class axisOrderEnumClass;
   static Class enumEditorClass;

   static {
      // This static block precedes the constants, so registration runs before any constant is
      // created. A class that cannot be found stops initialisation with NoClassDefFoundError from
      // classForName.
      PropertyEditorManager.registerEditor(
      axisOrderEnumClass == null ? (axisOrderEnumClass = classForName( "com.zalnono.openviz2.fw.AxisOrderEnum" )) : axisOrderEnumClass,		
      enumEditorClass == null ? (enumEditorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" )) : enumEditorClass);
   }

   public final static AxisOrderEnum XYZ = new AxisOrderEnum( "XYZ", 0 );
   public final static AxisOrderEnum ZXY = new AxisOrderEnum( "ZXY", 1 );
   public final static AxisOrderEnum YZX = new AxisOrderEnum( "YZX", 2 );
   public final static AxisOrderEnum YXZ = new AxisOrderEnum( "YXZ", 3 );
   public final static AxisOrderEnum ZYX = new AxisOrderEnum( "ZYX", 4 );
   public final static AxisOrderEnum XZY = new AxisOrderEnum( "XZY", 5 );

   /**
    * Private, so no code outside this class can create orderings beyond these six.
    */
   private AxisOrderEnum( String xName, int xVal )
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
