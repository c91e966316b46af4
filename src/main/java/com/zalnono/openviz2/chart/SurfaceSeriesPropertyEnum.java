package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Constants naming surface series properties. Ordinals follow declaration order from 1 to 8 with
 * ALL first, so a new constant would take 9. Loading the class registers EnumEditor for this type.
 */
public class SurfaceSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         SurfaceSeriesPropertyEnum.ownClass != null ? SurfaceSeriesPropertyEnum.ownClass : (SurfaceSeriesPropertyEnum.ownClass = classForName("com.zalnono.openviz2.chart.SurfaceSeriesPropertyEnum")),
         SurfaceSeriesPropertyEnum.enumEditorClass != null ? SurfaceSeriesPropertyEnum.enumEditorClass : (SurfaceSeriesPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** Use To Indicate All Properties */
   public static final SurfaceSeriesPropertyEnum ALL =
      new SurfaceSeriesPropertyEnum("ALL", 1);

   /** The input field. */
   public static final SurfaceSeriesPropertyEnum INPUT_FIELD =
      new SurfaceSeriesPropertyEnum("INPUT_FIELD", 2);

   /** The offset node index */
   public static final SurfaceSeriesPropertyEnum OFFSET_NODE_INDEX =
      new SurfaceSeriesPropertyEnum("OFFSET_NODE_INDEX", 3);

   /** The extrusion scale */
   public static final SurfaceSeriesPropertyEnum EXTRUSION_SCALE =
      new SurfaceSeriesPropertyEnum("EXTRUSION_SCALE", 4);

   /** Flag that indicates if grid is to be drawn on the surface or not */
   public static final SurfaceSeriesPropertyEnum SHOW_GRID =
      new SurfaceSeriesPropertyEnum("SHOW_GRID", 5);

   /** Flag that indicates if the surface is to have walls or not */
   public static final SurfaceSeriesPropertyEnum SHOW_WALLS =
      new SurfaceSeriesPropertyEnum("SHOW_WALLS", 6);

   /** Flag for generating texture coordinates. */
   public static final SurfaceSeriesPropertyEnum GENERATE_TEXTURE_COORDINATES =
      new SurfaceSeriesPropertyEnum("GENERATE_TEXTURE_COORDINATES", 7);

   /** The cell set index. */
   public static final SurfaceSeriesPropertyEnum CELL_SET_INDEX =
      new SurfaceSeriesPropertyEnum("CELL_SET_INDEX", 8);

   /**
    * Private, so these eight constants are the only instances this class builds.
    */
   private SurfaceSeriesPropertyEnum(String name, int ordinal) {
      super(name, ordinal);
   }

   /**
    * Left without initializers because the static block above assigns them first.
    */
   static Class ownClass;
   static Class enumEditorClass;

   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
