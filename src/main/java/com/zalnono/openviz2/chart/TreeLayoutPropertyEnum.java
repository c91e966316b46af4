package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * TreeLayoutPropertyEnum class
 * <P>
 * <B> Description: </B> This class specifies an enum for tree layout diagram properties
  */
public class TreeLayoutPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * TreeLayoutPropertyEnum.ALL:
    * Identifies a fake property that indicates that all properties should be notified (via events)
    */
   public static final TreeLayoutPropertyEnum ALL          = new TreeLayoutPropertyEnum("ALL", 1);
   /**
    * TreeLayoutPropertyEnum.INPUT_FIELD:
    * Identifies the inputField property
    */
   public static final TreeLayoutPropertyEnum INPUT_FIELD  = new TreeLayoutPropertyEnum("INPUT_FIELD", 2);
   /**
    * TreeLayoutPropertyEnum.NODE_SIZE:
    * Identifies the nodeSize property
    */
   public static final TreeLayoutPropertyEnum NODE_SIZE  = new TreeLayoutPropertyEnum("NODE_SIZE", 3);
   /**
    * TreeLayoutPropertyEnum.NODE_SCALE_INDEX:
    * Identifies the nodeScaleIndex property
    */
   public static final TreeLayoutPropertyEnum NODE_SCALE_INDEX = new TreeLayoutPropertyEnum("NODE_SCALE_INDEX", 4);
   /**
    * TreeLayoutPropertyEnum.NODE_SCALE_MAP:
    * Identifies the nodeScaleMap property
    */
   public static final TreeLayoutPropertyEnum NODE_SCALE_MAP = new TreeLayoutPropertyEnum("NODE_SCALE_MAP", 5);
   /**
    * TreeLayoutPropertyEnum.TREE_LAYOUT_ALGORITHM:
    * Identifies the treeLayoutAlgorithm property
    */
   public static final TreeLayoutPropertyEnum TREE_LAYOUT_ALGORITHM = new TreeLayoutPropertyEnum("TREE_LAYOUT_ALGORITHM", 6);

   /**
    * Private, so the six constants above are the only instances. Each carries a distinct code from
    * 1 to 6, with ALL taking 1.
    */
   private TreeLayoutPropertyEnum(String name, int arg)
   {
      super(name, arg);
   }

   /**
    * Runs after the constants exist, because static initializers run in textual order. It makes
    * bean editors use EnumEditor for any property of this type.
    */
   static
   {
      PropertyEditorManager.registerEditor(TreeLayoutPropertyEnum.class, EnumEditor.class);
   }
}
