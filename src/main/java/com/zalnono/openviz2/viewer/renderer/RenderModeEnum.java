package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 * This enumeration is used to identify the current rendering mode. It is used
 * primarily by the renderer to determine whether a visual representation
 * should be drawn, and to select behavior associated with this mode. The
 * following are the valid rendering modes: DRAW Set when the visual
 * representation is being drawn in the 3D world. PICK_NODES Set when picking
 * is being done to identify the nodes of cells under the pick rectangle.
 * PICK_CELL_SETS Set when picking is being done to identify the nodes of
 * cellsets under the pick rectangle. PICK_CELLS Set when picking is being done
 * to identify the nodes of cells under the pick rectangle. UPDATE Neither
 * drawing nor picking.
 */

public final class RenderModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Attributes
   private boolean drawFlag;
   private boolean pickFlag;

   // Registers the enum property editor so that this type can be used
   // as a bound property type within a JavaBeans environment.

   static Class enumClass;
   /**
    * The class lookups are cached in these static fields, and the static block registers
    * EnumEditor for this type when the class loads.
    */
   static Class editorClass;
   static {PropertyEditorManager.registerEditor(enumClass == null ? (enumClass = class$("com.zalnono.openviz2.viewer.renderer.RenderModeEnum")) : enumClass,
      editorClass == null ? (editorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass);}

   /**
    * DRAW is the only mode with the draw flag set. The three PICK_* modes are the only ones with
    * the pick flag set. UPDATE has neither flag.
    */
   public static final RenderModeEnum DRAW =
      new RenderModeEnum("DRAW", 1, true, false);
   public static final RenderModeEnum PICK_NODES =
      new RenderModeEnum("PICK_NODES", 2, false, true);
   public static final RenderModeEnum PICK_CELL_SETS =
      new RenderModeEnum("PICK_CELL_SETS", 3, false, true);
   public static final RenderModeEnum PICK_CELLS =
      new RenderModeEnum("PICK_CELLS", 4, false, true);
   public static final RenderModeEnum UPDATE =
      new RenderModeEnum("UPDATE", 5, false, false);

   /**
    * Private constructor
    */
   private RenderModeEnum(String name, int value, boolean drawFlag, boolean pickFlag)
   {
      super(name, value);
      this.drawFlag = drawFlag;
      this.pickFlag = pickFlag;
   }

   /**
    * Indicates whether this is DRAW rendering mode.
    */
   public boolean isDraw()
   {
      return drawFlag;
   }

   /**
    * Indicates whether this is DRAW or pick rendering mode.
    */
   public boolean isDrawOrPick()
   {
      // False only for UPDATE; every other mode either draws or picks.
      return drawFlag || pickFlag;
   }

   /**
    * Indicates whether this is PICK rendering mode.
    */
   public boolean isPick()
   {
      return pickFlag;
   }

   /**
    * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the lookup can
    * run inside the static initializer without a checked exception.
    */
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
