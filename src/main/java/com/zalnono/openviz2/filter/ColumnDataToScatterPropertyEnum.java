/*
 * Defines the property ids that ColumnDataToScatter.resetProperty accepts, as fixed instances
 * numbered 1 to 10, and registers a property editor for the type when the class loads.
 * resetProperty depends on these numbers. ALL (1) expands to the range INPUT_FIELD (2) through
 * OUTPUT_FIELD_TYPE (10). Each value minus 2 indexes its attribute table, so NUM_AXES (3) maps to
 * slot 1. The values must therefore stay consecutive and in this order.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Property enums.
 * 
 */
public class ColumnDataToScatterPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   static Class enumClass;
   static Class enumEditorClass;        

   static {
      // Static blocks run in source order, so the editor is registered before the constants below
      // are built.
      PropertyEditorManager.registerEditor(
         (enumClass==null ? (enumClass=class$("com.zalnono.openviz2.filter.ColumnDataToScatterPropertyEnum")) : enumClass),
         (enumEditorClass==null ? (enumEditorClass=class$("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
   }
   
   /**
    * ALL names no single property; resetProperty resets every id from INPUT_FIELD to
    * OUTPUT_FIELD_TYPE.
    */
   public final static ColumnDataToScatterPropertyEnum ALL = new ColumnDataToScatterPropertyEnum("ALL", 1);
   public final static ColumnDataToScatterPropertyEnum INPUT_FIELD = new ColumnDataToScatterPropertyEnum("INPUT_FIELD", 2);
   public final static ColumnDataToScatterPropertyEnum NUM_AXES = new ColumnDataToScatterPropertyEnum("NUM_AXES", 3);
   public final static ColumnDataToScatterPropertyEnum X_NODE_DATA_INDEX = new ColumnDataToScatterPropertyEnum("X_NODE_DATA_INDEX", 4);
   public final static ColumnDataToScatterPropertyEnum Y_NODE_DATA_INDEX = new ColumnDataToScatterPropertyEnum("Y_NODE_DATA_INDEX", 5);
   public final static ColumnDataToScatterPropertyEnum Z_NODE_DATA_INDEX = new ColumnDataToScatterPropertyEnum("Z_NODE_DATA_INDEX", 6);
   /**
    * Values 7 to 9 fall on null slots in resetProperty's attribute table, so resetting them clears
    * the matching axis map source instead.
    */
   public final static ColumnDataToScatterPropertyEnum X_AXIS_MAP = new ColumnDataToScatterPropertyEnum("X_AXIS_MAP", 7);
   public final static ColumnDataToScatterPropertyEnum Y_AXIS_MAP = new ColumnDataToScatterPropertyEnum("Y_AXIS_MAP", 8);
   public final static ColumnDataToScatterPropertyEnum Z_AXIS_MAP = new ColumnDataToScatterPropertyEnum("Z_AXIS_MAP", 9);
   public final static ColumnDataToScatterPropertyEnum OUTPUT_FIELD_TYPE = new ColumnDataToScatterPropertyEnum("OUTPUT_FIELD_TYPE", 10);

   /**
    * A private constructor means these ten constants are the only instances.
    */
   private ColumnDataToScatterPropertyEnum(String name, int index)
   {
      super(name, index);
   }

   /**
    * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so a
    * missing class stops class initialisation.
    */
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
