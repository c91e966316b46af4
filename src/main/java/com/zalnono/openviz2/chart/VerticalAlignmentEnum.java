package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * VerticalAlignmentEnum class
 * <P>
 * <B> Description: </B>
 * This class specifies an enum for the vertical alignment behavior
 * of a string renderer.
  */
public class VerticalAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * VerticalAlignmentEnum.TOP:
    * Aligns the top edge of a string at a given point
    */
   public static final VerticalAlignmentEnum TOP    = new VerticalAlignmentEnum("TOP");
   /**
    * VerticalAlignmentEnum.BOTTOM:
    * Aligns the bottom edge of a string at a given point
    */
   public static final VerticalAlignmentEnum BOTTOM = new VerticalAlignmentEnum("BOTTOM");
   /**
    * VerticalAlignmentEnum.CENTER:
    * Centers a string at a given point
    */
   public static final VerticalAlignmentEnum CENTER = new VerticalAlignmentEnum("CENTER");

   /**
    * Private, so TOP, BOTTOM and CENTER are the only instances. These values carry a name only,
    * with no integer code.
    */
   private VerticalAlignmentEnum(String name)
   {
      super(name);
   }

   /**
    * Registers EnumEditor so bean editors list these three alignments for properties of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(VerticalAlignmentEnum.class, EnumEditor.class);
   }
}
