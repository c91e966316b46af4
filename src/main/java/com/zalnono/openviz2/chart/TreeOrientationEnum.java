package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * TreeOrientationEnum class
 * <P>
 * <B> Description: </B> This class specifies an enum for tree diagram orientation
  */
public class TreeOrientationEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * TreeOrientationEnum.TOP_TO_BOTTOM:
    * Indicates that the tree layout grows from top to bottom
    */
   public static final TreeOrientationEnum TOP_TO_BOTTOM = new TreeOrientationEnum("TOP_TO_BOTTOM");
   /**
    * TreeOrientationEnum.BOTTOM_TO_TOP:
    * Indicates that the tree layout grows from bottom to top
    */
   public static final TreeOrientationEnum BOTTOM_TO_TOP = new TreeOrientationEnum("BOTTOM_TO_TOP");
   /**
    * TreeOrientationEnum.LEFT_TO_RIGHT:
    * Indicates that the tree layout grows from left to right
    */
   public static final TreeOrientationEnum LEFT_TO_RIGHT = new TreeOrientationEnum("LEFT_TO_RIGHT");
   /**
    * TreeOrientationEnum.RIGHT_TO_LEFT:
    * Indicates that the tree layout grows from right to left
    */
   public static final TreeOrientationEnum RIGHT_TO_LEFT = new TreeOrientationEnum("RIGHT_TO_LEFT");

   /**
    * Private, so the four orientations are the only instances. Unlike the property enums, no
    * integer code is passed to the base class.
    */
   private TreeOrientationEnum(String name)
   {
      super(name);
   }

   /**
    * Registers EnumEditor so bean editors can offer these four values for properties of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(TreeOrientationEnum.class, EnumEditor.class);
   }
}
